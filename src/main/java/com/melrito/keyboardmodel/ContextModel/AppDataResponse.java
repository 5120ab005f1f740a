/*
 * Gson model of an app context response. It is the event EmojiKeyboardFragment posts on EventBus
 * and the value ContextDataSingleton holds.
 */
package com.melrito.keyboardmodel.ContextModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the app context response: the whole payload sits under "app".
 */
public class AppDataResponse {

    @SerializedName("app")
    @Expose
    private App app;

    public App getApp() {
        return app;
    }

}
