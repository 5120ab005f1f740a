/*
 * Checks this app's input method against the system's list of enabled methods and its default
 * setting. Both public checks share one search that matches an enabled input method by package
 * name.
 */
package com.melrito.container_app;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

/**
 * Whether this app's input method is enabled, and whether it is the default one.
 */
public class InputMethodUtil {

    public static boolean isInputMethodEnabled(Context context, InputMethodManager imm) {
        return findEnabledInputMethod(context, imm) != null;
    }

    public static boolean isDefaultInputMethod(Context context, InputMethodManager imm) {
        InputMethodInfo info = findEnabledInputMethod(context, imm);
        // The setting holds the default method's id. If it is unset, the string is null and equals
        // returns false, so the check fails.
        String defaultId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        return info != null && info.getId().equals(defaultId);
    }

    private static InputMethodInfo findEnabledInputMethod(Context context, InputMethodManager imm) {
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            if (info.getPackageName().equals(context.getPackageName())) {
                return info;
            }
        }
        return null;
    }
}
