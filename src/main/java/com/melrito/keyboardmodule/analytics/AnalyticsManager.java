/*
 * Builds keyboard analytics events, stamps them with the stored user and platform ids, and passes
 * them to AnalyticsHelper for sending. A single eagerly created instance is reached through
 * getInstance, and the private constructor keeps other instances from being made.
 */
package com.melrito.keyboardmodule.analytics;

import android.content.Context;

import com.melrito.keyboardmodel.Events.EventProperties;
import com.melrito.keyboardmodel.Events.KeyboardEventsRequestModel;
import com.melrito.keyboardmodule.helper.AnalyticsHelper;
import com.melrito.keyboardmodule.storage.KbPrefs;

public class AnalyticsManager {

    private static AnalyticsManager instance = new AnalyticsManager();
    private String className = AnalyticsManager.class.getCanonicalName();

    private AnalyticsManager() {

    }


    public static AnalyticsManager getInstance() {
        return instance;
    }


    /**
     * A null assetId or eventProperties leaves that field unset on the request, while the event
     * name is always set.
     */
    public void sendKeyboardEvents(Context context, String eventName, String assetId, EventProperties eventProperties) {
        KeyboardEventsRequestModel keyboardEventsModel = new KeyboardEventsRequestModel();

        if (assetId != null)
            keyboardEventsModel.setAssetId(assetId);
        if (eventProperties != null)
            keyboardEventsModel.setEventProperties(eventProperties);

        keyboardEventsModel.setEventName(eventName);

        sendWithUserInfo(context, keyboardEventsModel);
    }

    private KeyboardEventsRequestModel sendWithUserInfo(Context context, KeyboardEventsRequestModel keyboardEventsModel) {
        // Both ids are read from KbPrefs on each call, so a change to the stored values applies
        // from the next event on.
        String userId = KbPrefs.getInstance().get(context, "appUserId");
        String platformId = KbPrefs.getInstance().get(context, "platformId");

        keyboardEventsModel.setAppUserId(userId);
        keyboardEventsModel.setPlatform(platformId);

        new AnalyticsHelper(context).sendKeyboardEventsAPI(keyboardEventsModel);

        return keyboardEventsModel;
    }


}
