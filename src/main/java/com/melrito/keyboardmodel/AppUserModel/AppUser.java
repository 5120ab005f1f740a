/*
 * Holds one app user's identifiers and device and locale details as sixteen string fields. Gson
 * fills these from the JSON keys given in the annotations, and Android can pass the object between
 * components as a Parcel. writeToParcel and the Parcel constructor handle the fields in one shared
 * fixed order, and CREATOR rebuilds instances through that constructor. The no-argument
 * constructor leaves every field null until Gson or the setters fill it.
 */
package com.melrito.keyboardmodel.AppUserModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppUser implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * The JSON key is snake case ("app_id") while most device keys are camelCase, so the
     * annotation, not the field name, decides the mapping.
     */
    @SerializedName("app_id")
    @Expose
    private String appId;

    @SerializedName("platform_id")
    @Expose
    private String platformId;

    @SerializedName("notification_id")
    @Expose
    private String notificationId;

    @SerializedName("timezone")
    @Expose
    private String timezone;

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

    @SerializedName("country")
    @Expose
    private String country;

    @SerializedName("deviceName")
    @Expose
    private String deviceName;

    /**
     * The JSON key is "lang" even though the field and its accessors are named language.
     */
    @SerializedName("lang")
    @Expose
    private String language;

    @SerializedName("appVersion")
    @Expose
    private String appVersion;

    /**
     * The accessors are named with platform_id while the field is platformId; Gson maps through
     * the field annotation, so renaming these methods does not change the JSON.
     */
    public String getPlatform_id() {
        return platformId;
    }

    public void setPlatform_id(String platform_id) {
        this.platformId = platform_id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getDeviceCarrier() {
        return deviceCarrier;
    }

    public void setDeviceCarrier(String deviceCarrier) {
        this.deviceCarrier = deviceCarrier;
    }

    public String getDeviceScreenDimensions() {
        return deviceScreenDimensions;
    }

    public void setDeviceScreenDimensions(String deviceScreenDimensions) {
        this.deviceScreenDimensions = deviceScreenDimensions;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings, so no special contents such as file
        // descriptors need flagging.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel strings carry no keys, only position. The Parcel constructor reads them back in
        // exactly this order, so any added or reordered field must be changed in both places. Null
        // fields survive, because writeString accepts null and readString returns it.
        dest.writeString(this.id);
        dest.writeString(this.appId);
        dest.writeString(this.platformId);
        dest.writeString(this.notificationId);
        dest.writeString(this.timezone);
        dest.writeString(this.deviceCarrier);
        dest.writeString(this.deviceScreenDimensions);
        dest.writeString(this.deviceManufacturer);
        dest.writeString(this.deviceModel);
        dest.writeString(this.deviceOS);
        dest.writeString(this.deviceOSVersion);
        dest.writeString(this.locale);
        dest.writeString(this.country);
        dest.writeString(this.deviceName);
        dest.writeString(this.language);
        dest.writeString(this.appVersion);
    }

    /**
     * Android looks up this public static CREATOR field by name when unmarshalling, so it must
     * keep this name and signature.
     */
    public static final Parcelable.Creator<AppUser> CREATOR = new Parcelable.Creator<AppUser>() {
        @Override
        public AppUser createFromParcel(Parcel parcel) {
            return new AppUser(parcel);

        }

        @Override
        public AppUser[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the Parcel fills it
            // when unparcelling arrays of AppUser.
            return new AppUser[size];
        }
    };

    /**
     * Reads the strings in the same order writeToParcel wrote them. For example, swapping the
     * timezone and notificationId reads would put the written timezone into notificationId with no
     * error.
     */
    public AppUser(Parcel in){
        this.id = in.readString();
        this.appId = in.readString();
        this.platformId = in.readString();
        this.notificationId = in.readString();
        this.timezone = in.readString();
        this.deviceCarrier = in.readString();
        this.deviceScreenDimensions = in.readString();
        this.deviceManufacturer = in.readString();
        this.deviceModel = in.readString();
        this.deviceOS = in.readString();
        this.deviceOSVersion = in.readString();
        this.locale = in.readString();
        this.country = in.readString();
        this.deviceName = in.readString();
        this.language = in.readString();
        this.appVersion = in.readString();
    }

    /**
     * Gson and manual setup use this constructor; no field gets a default value.
     */
    public AppUser(){
    }
}
