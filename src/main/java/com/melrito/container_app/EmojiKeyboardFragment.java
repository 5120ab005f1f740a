/*
 * Hosts the shared emoji keyboard view in a container screen and feeds it the same data the input
 * method gets. onCreateView inflates the layout and sets up the view with a listener. That
 * listener appends typed keys to the GIF builder's text field and turns close into the provider's
 * close action. onViewCreated then posts the provider's app data and user on the default EventBus,
 * and onDestroyView lets the view release itself before the fragment's view goes away.
 */
package com.melrito.container_app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melrito.keyboardmodel.AppUserModel.AppUserResponse;
import com.melrito.keyboardmodel.ContextModel.AppDataResponse;
import com.melrito.keyboardmodel.ContextModel.Categories.Assets.Asset;
import com.melrito.keyboardmodule.keyboard.EmojiKeyboardListener;
import com.melrito.keyboardmodule.keyboard.EmojiKeyboardView;

import org.greenrobot.eventbus.EventBus;

/**
 * The keyboard inside the container app. It gets the container's app data and user as the input
 * method service would, through EventBus, and shares assets by intent itself.
 */
public class EmojiKeyboardFragment extends ContainerFragment {

    private EmojiKeyboardView keyboardView;

    public static EmojiKeyboardFragment newInstance() {
        return new EmojiKeyboardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emoji_keyboard, container, false);
        final EditText gifText = (EditText) view.findViewById(R.id.edt_gif_creator);
        keyboardView = (EmojiKeyboardView) view.findViewById(R.id.keyboard);
        keyboardView.setInputView(keyboardView);
        // initKeyboard gets the whole inflated layout, not just the keyboard view, together with
        // the listener below.
        keyboardView.initKeyboard(getActivity(), view, new EmojiKeyboardListener() {
            @Override
            public void typeCharacter(String character) {
                // Outside an input method the keys only type into the GIF builder.
                gifText.append(character);
            }

            @Override
            public void closeKeyboard() {
                provider.onCloseClicked();
            }

            // The view shares assets and handles enter and delete in the GIF builder itself.
            @Override
            public void sendAsset(Asset assetData) {
            }

            @Override
            public void submitText(String text) {
            }

            @Override
            public void delete() {
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted here, after initKeyboard has already run in onCreateView. Skipped while the
        // activity has no data yet, so no null value is posted.
        AppDataResponse appData = provider.getAppData();
        if (appData != null) {
            EventBus.getDefault().post(appData);
        }
        AppUserResponse userResponse = provider.getUserResponse();
        if (userResponse != null) {
            EventBus.getDefault().post(userResponse);
        }
    }

    @Override
    public void onDestroyView() {
        // keyboardView is assigned in onCreateView, so it is set whenever the view is destroyed.
        keyboardView.onDestroy();
        super.onDestroyView();
    }
}
