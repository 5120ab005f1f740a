/*
 * Runs on the IntentService worker thread, where the blocking token request can wait for the
 * network. It reads the sender id from KbPrefs, asks InstanceID for a token and records in the
 * default preferences whether that worked. It then broadcasts the result locally.
 */
package com.melrito.container_app;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.melrito.keyboardmodule.storage.KbPrefs;

import java.io.IOException;

/**
 * Gets a push token for the GCM_SENDER_ID setting and broadcasts it locally as "GCM Token
 * Broadcast" / "GCM Token Key", where ContainerActivity registers the app user with it. Without a
 * token the broadcast still goes out, so the user is registered without one. "sentTokenToServer"
 * in the default preferences stops the keyboard from starting this service again.
 */
public class PushUserRegistration extends IntentService {

    private static final String TAG = "PushUserRegistration";

    public PushUserRegistration() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String token = null;
        try {
            String senderId = KbPrefs.getInstance().get(this, KbPrefs.GCM_SENDER_ID);
            token = InstanceID.getInstance(this).getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.d(TAG, "push token = " + token);
            // apply writes asynchronously, so the flag may not be on disk yet when the broadcast
            // goes out.
            preferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (IOException e) {
            Log.d(TAG, "no push token: " + e.getMessage());
            preferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        Intent tokenIntent = new Intent("GCM Token Broadcast");
        // token stays null when getToken throws, so receivers must accept a null extra.
        tokenIntent.putExtra("GCM Token Key", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(tokenIntent);
    }
}
