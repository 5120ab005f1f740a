/*
 * Wraps Android's Log so verbose, error and debug messages are written only when DEBUG is true.
 * With DEBUG false, as set here, every call does nothing.
 */
package com.melrito.logger;

import android.util.Log;

public class Logger {
    public static final boolean DEBUG = false;

    public static void verbose(String tag, String message) {
        if (DEBUG)
            Log.v(tag, message);
    }

    public static void error(String tag, String message) {
        if (DEBUG)
            Log.e(tag, message);
    }

    public static void debug(String tag, String message) {
        if (DEBUG)
            Log.d(tag, message);
    }
}
