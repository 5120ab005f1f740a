/*
 * Wraps one private SharedPreferences file, named by KB_PREFS, behind a lazily created single
 * instance. Strings are written one key at a time with a synchronous commit and read back with a
 * fixed text default, and booleans default to false. An AppUser is saved and loaded as one string
 * key per field. A freshly built user can be checked against the stored one, field by field, to
 * detect a change. Reads and writes depend on a non-null Context, since the preference file is
 * obtained from it on every call.
 */
package com.melrito.keyboardmodule.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.melrito.keyboardmodel.AppUserModel.AppUser;

/**
 * This class abstracts reading and writing to shared preferences so that no other part of the app, besides this class, accesses
 * shared preference funcitonallity directly
 */
public class KbPrefs {

    /**
     * Constants for storage
     **/
    public static final String KB_PREFS = "keyboard_preference";
    /**
     * These keys name the AppUser fields that getStoredUserData and setStoredUserData read and
     * write.
     */
    public static final String PLATFORM_ID = "platformId";
    public static final String APP_USER_ID = "appUserId";
    /**
     * APP_ID holds the text "APP_ID_", while APP_ID_ holds "app_id"; the AppUser app id is stored
     * under APP_ID_.
     */
    public static final String APP_ID = "APP_ID_";
    public static final String APP_ID_ = "app_id";
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String TIMEZONE = "timezone";
    public static final String DEVICE_CARRIER = "deviceCarrier";
    public static final String DEVICE_SCREEN_DIMENSIONS = "deviceScreenDimensions";
    public static final String DEVICE_MANUFACTURER = "deviceManufacturer";
    public static final String DEVICE_MODEL = "deviceModel";
    public static final String DEVICE_NAME = "deviceName";
    public static final String DEVICE_OS = "deviceOS";
    public static final String DEVICE_OS_VERSION = "deviceOSVersion";
    public static final String LOCALE = "locale";
    public static final String COUNTRY = "country";
    public static final String LANGUAGE = "language";
    public static final String APP_VERSION = "appVersion";
    public static final String KEY_SECRET = "KEY_SECRET";
    public static final String KEY_ID = "KEY_ID";
    public static final String GCM_SENDER_ID = "GCM_SENDER_ID";
    public static final String HAS_OPENED_CONTAINER = "has opened containerApp";
    public static final String BOT_WELCOME_STATE = "WELCOME_STATE";
    /**
     * get returns this text, not null, for a missing key, so callers must test against it to
     * detect an absent value.
     */
    public static final String DEFAULT_VALUE_SHARED_PREFS = "no value found";
    public static final String BOT_ID = "BOT_ID";
    public static final String CONTAINER_APP_ID = "CONTAINER_APP_ID";
    public static final String PRIVACY_URL = "PRIVACY_URL";
    public static final String KEYBOARD_NAME = "KEYBOARD_NAME";

    public static final String APP_CONTEXT_JSON_RESPONSE = "appContext_json";

    public static final String CONTAINER_APP_JSON_RESPONSE = "container_json";

    /**
     * Keys
     */
    public static final String LAST_SELECTED_EMOJI_POSITION = "last_selected_emoji_position";
    public static final String LAST_SELECTED_SUB_CAT = "last selected sub cat";


    /**
     * Stays null until the first getInstance call creates the instance.
     */
    private static KbPrefs mKbPrefsInstance = null;

    /**
     * Return singleton instance of the KbPrefs class
     */
    public static KbPrefs getInstance() {
        if (mKbPrefsInstance == null) {
            mKbPrefsInstance = new KbPrefs();
        }
        return mKbPrefsInstance;
    }

    /**
     * Prevent public instantiation
     */
    private KbPrefs() {

    }


    /**
     * Write to shared preferences
     */
    public void putValue(final Context ctx, String key, String value) {
        // Each call opens an editor on the private KB_PREFS file and commits synchronously, and
        // the commit result is ignored. Passing a null value removes the key, so a later get
        // returns the default text.
        SharedPreferences.Editor editor = getKeyboardSharedPreference(ctx).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Get the storage shared preference (context needed to access shared preference)
     *
     * @return The storage shared preference
     */
    private SharedPreferences getKeyboardSharedPreference(final Context ctx) {
        // A null context yields null here instead of a preferences object.
        if (ctx != null) {
            return ctx.getSharedPreferences(KbPrefs.KB_PREFS, Context.MODE_PRIVATE);
        }
        return null;
    }


    /**
     * Read from shared preference
     */
    public String get(final Context ctx, String key) {
        // A missing key yields DEFAULT_VALUE_SHARED_PREFS rather than null.
        return getKeyboardSharedPreference(ctx).getString(key, DEFAULT_VALUE_SHARED_PREFS);
    }

    public boolean getBool(final Context ctx, String key) {
        // A missing key yields false.
        return getKeyboardSharedPreference(ctx).getBoolean(key, false);
    }

    /**
     * Get stored AppUser data from local shared preferences
     *
     * @return appUser
     */
    public AppUser getStoredUserData(@NonNull Context ctx) {
        // Each field is read with get, so a field never stored comes back as "no value found".
        AppUser appUser = new AppUser();

        appUser.setId(get(ctx, APP_USER_ID));
        appUser.setPlatform_id(get(ctx, PLATFORM_ID));
        appUser.setAppId(get(ctx, APP_ID_));
        appUser.setNotificationId(get(ctx, NOTIFICATION_ID));
        appUser.setTimezone(get(ctx, TIMEZONE));
        appUser.setDeviceCarrier(get(ctx, DEVICE_CARRIER));
        appUser.setDeviceScreenDimensions(get(ctx, DEVICE_SCREEN_DIMENSIONS));
        appUser.setDeviceManufacturer(get(ctx, DEVICE_MANUFACTURER));
        appUser.setDeviceName(get(ctx, DEVICE_NAME));
        appUser.setDeviceModel(get(ctx, DEVICE_MODEL));
        appUser.setDeviceOS(get(ctx, DEVICE_OS));
        appUser.setDeviceOSVersion(get(ctx, DEVICE_OS_VERSION));
        appUser.setLocale(get(ctx, LOCALE));
        appUser.setCountry(get(ctx, COUNTRY));
        appUser.setLanguage(get(ctx, LANGUAGE));
        appUser.setAppVersion(get(ctx, APP_VERSION));

        return appUser;
    }

    /**
     * store app user data to local shared preferences
     */
    public void setStoredUserData(@NonNull Context ctx, AppUser appUser) {


        // Sixteen fields are written, each through its own synchronous commit, and a null getter
        // result removes that key.
        putValue(ctx, APP_USER_ID, appUser.getId());
        putValue(ctx, PLATFORM_ID, appUser.getPlatform_id());
        putValue(ctx, APP_ID_, appUser.getAppId());
        putValue(ctx, NOTIFICATION_ID, appUser.getNotificationId());
        putValue(ctx, TIMEZONE, appUser.getTimezone());
        putValue(ctx, DEVICE_CARRIER, appUser.getDeviceCarrier());
        putValue(ctx, DEVICE_SCREEN_DIMENSIONS, appUser.getDeviceScreenDimensions());
        putValue(ctx, DEVICE_MANUFACTURER, appUser.getDeviceManufacturer());
        putValue(ctx, DEVICE_NAME, appUser.getDeviceName());
        putValue(ctx, DEVICE_MODEL, appUser.getDeviceModel());
        putValue(ctx, DEVICE_OS, appUser.getDeviceOS());
        putValue(ctx, DEVICE_OS_VERSION, appUser.getDeviceOSVersion());
        putValue(ctx, LOCALE, appUser.getLocale());
        putValue(ctx, COUNTRY, appUser.getCountry());
        putValue(ctx, LANGUAGE, appUser.getLanguage());
        putValue(ctx, APP_VERSION, appUser.getAppVersion());

    }

    /**
     * Compares AppUser object with local shared preference values
     */
    public boolean compareAppUserData(Context ctx, AppUser currentUser) {

        // The stored side comes from getStoredUserData, so any missing stored field holds the
        // default text.
        AppUser storedAppUser = getStoredUserData(ctx);

        // The thirteen joined fields are compared with equals, called on the stored value; device
        // name, country and language are not part of the result. A stored "no value found" differs
        // from any real current value, so a user never saved compares as false.
        boolean storedUserDataEquals =
                storedAppUser.getId().equals(currentUser.getId()) &&
                        storedAppUser.getPlatform_id().equals(currentUser.getPlatform_id()) &&
                        storedAppUser.getAppId().equals(currentUser.getAppId()) &&
                        storedAppUser.getNotificationId().equals(currentUser.getNotificationId()) &&
                        storedAppUser.getTimezone().equals(currentUser.getTimezone()) &&
                        storedAppUser.getDeviceCarrier().equals(currentUser.getDeviceCarrier()) &&
                        storedAppUser.getDeviceScreenDimensions().equals(currentUser.getDeviceScreenDimensions()) &&
                        storedAppUser.getDeviceManufacturer().equals(currentUser.getDeviceManufacturer()) &&
                        storedAppUser.getDeviceModel().equals(currentUser.getDeviceModel()) &&
                        storedAppUser.getDeviceOS().equals(currentUser.getDeviceOS()) &&
                        storedAppUser.getDeviceOSVersion().equals(currentUser.getDeviceOSVersion()) &&
                        storedAppUser.getLocale().equals(currentUser.getLocale()) &&
                        storedAppUser.getAppVersion().equals(currentUser.getAppVersion());

        return storedUserDataEquals;
    }
}
