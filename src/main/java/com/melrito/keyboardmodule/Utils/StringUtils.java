/*
 * Encodes text as single-line Base64, using the platform default charset.
 */
package com.melrito.keyboardmodule.Utils;

import android.util.Base64;

public class StringUtils {

    public static String encodeStringToBase64(String text) {

        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }
}
