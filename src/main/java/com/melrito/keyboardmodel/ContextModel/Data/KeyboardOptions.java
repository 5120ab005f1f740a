/*
 * Carries keyboard store links and share texts as plain strings, with separate Android and iOS
 * fields.
 */
package com.melrito.keyboardmodel.ContextModel.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyboardOptions {

    /**
     * Stored as given; nothing checks that the link is a well-formed URL.
     */
    @SerializedName("keyboardAndroidAppStoreLink")
    @Expose
    private String keyboardAndroidAppStoreLink;
    @SerializedName("keyboardAndroidShareText")
    @Expose
    private String keyboardAndroidShareText;
    @SerializedName("keyboardIOSAppStoreLink")
    @Expose
    private String keyboardIOSAppStoreLink;
    /**
     * Unlike the other three keys, this one names no platform; the code gives it no fallback role,
     * so callers choosing between it and keyboardAndroidShareText decide for themselves.
     */
    @SerializedName("keyboardShareText")
    @Expose
    private String keyboardShareText;

    /**
     * Returns null when the key is missing, so callers need their own default before showing it.
     */
    public String getKeyboardAndroidAppStoreLink() {
        return keyboardAndroidAppStoreLink;
    }

    public void setKeyboardAndroidAppStoreLink(String keyboardAndroidAppStoreLink) {
        this.keyboardAndroidAppStoreLink = keyboardAndroidAppStoreLink;
    }

    public String getKeyboardAndroidShareText() {
        return keyboardAndroidShareText;
    }

    public void setKeyboardAndroidShareText(String keyboardAndroidShareText) {
        this.keyboardAndroidShareText = keyboardAndroidShareText;
    }

    public String getKeyboardIOSAppStoreLink() {
        return keyboardIOSAppStoreLink;
    }

    public void setKeyboardIOSAppStoreLink(String keyboardIOSAppStoreLink) {
        this.keyboardIOSAppStoreLink = keyboardIOSAppStoreLink;
    }

    public String getKeyboardShareText() {
        return keyboardShareText;
    }

    public void setKeyboardShareText(String keyboardShareText) {
        this.keyboardShareText = keyboardShareText;
    }

}
