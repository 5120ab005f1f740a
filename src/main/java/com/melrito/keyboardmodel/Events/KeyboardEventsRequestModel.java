/*
 * Gson body of one keyboard event request: the event name, the asset and app user involved, the
 * platform, and optional extra properties. Callers fill it through setters and serialize it, since
 * there are no getters.
 */
package com.melrito.keyboardmodel.Events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyboardEventsRequestModel {

    @SerializedName("eventName")
    @Expose
    private String eventName;
    @SerializedName("assetId")
    @Expose
    private String assetId;
    @SerializedName("appUserId")
    @Expose
    private String appUserId;
    @SerializedName("platform")
    @Expose
    private String platform;
    /**
     * Null unless setEventProperties is called, in which case Gson by default leaves the key out.
     */
    @SerializedName("eventProperties")
    @Expose
    private EventProperties eventProperties;

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setEventProperties(EventProperties eventProperties) {
        this.eventProperties = eventProperties;
    }

}
