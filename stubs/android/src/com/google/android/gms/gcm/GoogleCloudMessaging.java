// Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (Google Play services push
// messaging, which no registry serves as a usable jar): only the token scope name.
package com.google.android.gms.gcm;

/**
 * No getInstance or send here, unlike the library class.
 */
public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
