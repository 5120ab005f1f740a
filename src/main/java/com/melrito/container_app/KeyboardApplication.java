/*
 * Copies the string resources for ids, credentials, keyboard name and push sender into KbPrefs on
 * every process start. Application.onCreate runs before any activity or service of the process is
 * created.
 */
package com.melrito.container_app;

import android.app.Application;

import com.melrito.keyboardmodule.storage.KbPrefs;

/**
 * Stores the app's settings (res/values/settings.xml) in KbPrefs when the process starts, so the
 * container app and the keyboard service find the same ids and credentials.
 */
public class KeyboardApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Values are written again on each start, so a changed resource replaces what earlier
        // starts stored.
        KbPrefs prefs = KbPrefs.getInstance();
        prefs.putValue(this, KbPrefs.KEY_ID, getString(R.string.key_id));
        prefs.putValue(this, KbPrefs.KEY_SECRET, getString(R.string.key_secret));
        // Read back as "APP_ID_", the value of KbPrefs.APP_ID (KbPrefs.APP_ID_ is the user's app_id)
        prefs.putValue(this, KbPrefs.APP_ID, getString(R.string.app_id));
        prefs.putValue(this, KbPrefs.CONTAINER_APP_ID, getString(R.string.container_app_id));
        prefs.putValue(this, KbPrefs.KEYBOARD_NAME, getString(R.string.keyboard_name));
        prefs.putValue(this, KbPrefs.GCM_SENDER_ID, getString(R.string.gcm_sender_id));
    }
}
