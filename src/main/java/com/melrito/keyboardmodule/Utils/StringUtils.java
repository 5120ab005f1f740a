package com.melrito.keyboardmodule.Utils;

import android.util.Base64;

public class StringUtils {

    /**
     * Bytes use the default charset. NO_WRAP keeps the output on one line.
     */
    public static String encodeStringToBase64(String assetID) {

        String base64encodedString = Base64.encodeToString(assetID.getBytes(), Base64.NO_WRAP);
        return base64encodedString;
    }
}
