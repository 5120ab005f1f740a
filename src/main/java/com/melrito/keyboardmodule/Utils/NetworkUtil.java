/*
 * Reports whether the device has a usable network by asking the ConnectivityManager for its active
 * network. A missing service and a missing active network both count as offline.
 */
package com.melrito.keyboardmodule.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check used before network calls and shares.
 */
public class NetworkUtil {

    /**
     * True when the active network is connected or connecting.
     */
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Connecting counts as available, so a caller may try a request while the link is still
        // coming up.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
