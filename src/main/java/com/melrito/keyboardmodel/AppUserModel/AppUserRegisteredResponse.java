package com.melrito.keyboardmodel.AppUserModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A registered app user as read by Gson. Unlike AppUser, it has messenger_pref, fanId, links and
 * timestamps, but it has no country, device name, language or app version. It is not Parcelable.
 */
public class AppUserRegisteredResponse {

    @SerializedName("timezone")
    @Expose
    private String timezone;

    /**
     * The JSON uses snake_case for "messenger_pref", "platform_id" and "app_id" but camelCase for
     * the device fields. SerializedName keeps each Java field name separate from its wire key.
     */
    @SerializedName("messenger_pref")
    @Expose
    private String messengerPref;

    @SerializedName("deviceCarrier")
    @Expose
    private String deviceCarrier;

    @SerializedName("deviceScreenDimensions")
    @Expose
    private String deviceScreenDimensions;

    @SerializedName("deviceManufacturer")
    @Expose
    private String deviceManufacturer;

    @SerializedName("deviceModel")
    @Expose
    private String deviceModel;

    @SerializedName("deviceOS")
    @Expose
    private String deviceOS;

    @SerializedName("deviceOSVersion")
    @Expose
    private String deviceOSVersion;

    @SerializedName("locale")
    @Expose
    private String locale;

    @SerializedName("fanId")
    @Expose
    private String fanId;

    @SerializedName("platform_id")
    @Expose
    private String platformId;

    @SerializedName("app_id")
    @Expose
    private String appId;

    /**
     * This parses into AppUserLinks, which has no fields. It is an empty object when the key is
     * present and null when the key is absent.
     */
    @SerializedName("links")
    @Expose
    private AppUserLinks links;

    /**
     * createdAt and updatedAt stay as raw strings. Nothing in this class parses them as dates.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;

    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;

    @SerializedName("id")
    @Expose
    private String id;

    /**
     *
     * @return
     * The timezone
     */
    public String getTimezone() {
        return timezone;
    }

    /**
     *
     * @param timezone
     * The timezone
     */
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     *
     * @return
     * The messengerPref
     */
    public String getMessengerPref() {
        return messengerPref;
    }

    /**
     *
     * @param messengerPref
     * The messenger_pref
     */
    public void setMessengerPref(String messengerPref) {
        this.messengerPref = messengerPref;
    }

    /**
     *
     * @return
     * The deviceCarrier
     */
    public String getDeviceCarrier() {
        return deviceCarrier;
    }

    /**
     *
     * @param deviceCarrier
     * The deviceCarrier
     */
    public void setDeviceCarrier(String deviceCarrier) {
        this.deviceCarrier = deviceCarrier;
    }

    /**
     *
     * @return
     * The deviceScreenDimensions
     */
    public String getDeviceScreenDimensions() {
        return deviceScreenDimensions;
    }

    /**
     *
     * @param deviceScreenDimensions
     * The deviceScreenDimensions
     */
    public void setDeviceScreenDimensions(String deviceScreenDimensions) {
        this.deviceScreenDimensions = deviceScreenDimensions;
    }

    /**
     *
     * @return
     * The deviceManufacturer
     */
    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    /**
     *
     * @param deviceManufacturer
     * The deviceManufacturer
     */
    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    /**
     *
     * @return
     * The deviceModel
     */
    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     *
     * @param deviceModel
     * The deviceModel
     */
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     *
     * @return
     * The deviceOS
     */
    public String getDeviceOS() {
        return deviceOS;
    }

    /**
     *
     * @param deviceOS
     * The deviceOS
     */
    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    /**
     *
     * @return
     * The deviceOSVersion
     */
    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    /**
     *
     * @param deviceOSVersion
     * The deviceOSVersion
     */
    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }

    /**
     *
     * @return
     * The locale
     */
    public String getLocale() {
        return locale;
    }

    /**
     *
     * @param locale
     * The locale
     */
    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     *
     * @return
     * The fanId
     */
    public String getFanId() {
        return fanId;
    }

    /**
     *
     * @param fanId
     * The fanId
     */
    public void setFanId(String fanId) {
        this.fanId = fanId;
    }

    /**
     *
     * @return
     * The platformId
     */
    public String getPlatformId() {
        return platformId;
    }

    /**
     *
     * @param platformId
     * The platform_id
     */
    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    /**
     *
     * @return
     * The appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     *
     * @param appId
     * The app_id
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     *
     * @return
     * The links
     */
    public AppUserLinks getLinks() {
        return links;
    }

    /**
     *
     * @param links
     * The links
     */
    public void setLinks(AppUserLinks links) {
        this.links = links;
    }

    /**
     *
     * @return
     * The createdAt
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     *
     * @param createdAt
     * The createdAt
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     *
     * @return
     * The updatedAt
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     *
     * @param updatedAt
     * The updatedAt
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     *
     * @return
     * The id
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(String id) {
        this.id = id;
    }

}
