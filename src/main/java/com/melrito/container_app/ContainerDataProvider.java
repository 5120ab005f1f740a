/*
 * Implemented by the hosting activity, which ContainerFragment casts its context to in onAttach.
 * The fragments read data from it and hand clicks back to it rather than switching screens
 * themselves.
 */
package com.melrito.container_app;

import android.graphics.Bitmap;
import android.view.View;

import com.melrito.keyboardmodel.AppUserModel.AppUserResponse;
import com.melrito.keyboardmodel.ContainerModel.ContainerApp;
import com.melrito.keyboardmodel.ContextModel.AppDataResponse;
import com.melrito.keyboardmodel.DictionaryManager;

import java.util.HashMap;

/**
 * What the container screens read from and report to their activity. Images are keyed by screen
 * and button names such as "landing screen" or "share active".
 */
public interface ContainerDataProvider {

    DictionaryManager getDictionaryManager();

    ContainerApp getContainerApp();

    HashMap<String, byte[]> getAssetBytes();

    /**
     * Read again on every showImage and showButton call, so bitmaps added later only reach screens
     * built after that.
     */
    HashMap<String, Bitmap> getBitmaps();

    boolean isKeyboardEnabled();

    void onLandingClicked();

    View.OnTouchListener getMenuTouchListener();

    void onShareClicked();

    void onCloseClicked();

    AppDataResponse getAppData();

    AppUserResponse getUserResponse();

    boolean hasShareImage();
}
