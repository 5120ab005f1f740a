package com.melrito.keyboardmodule.Utils;

import android.util.Base64;

public class StringUtils {

    /**
     * Bytes use the default charset. NO_WRAP keeps the output on one line.
     */
    public static String encodeStringToBase64(String assetID) {

        return Base64.encodeToString(assetID.getBytes(), Base64.NO_WRAP);
    }
}
