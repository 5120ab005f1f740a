/*
 * Static view helpers: a toast that any thread can request, and conversions between dp and pixels
 * using either a given scale or the system display density.
 */
package com.melrito.keyboardmodule.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.Toast;

/**
 * API for common view utilities such as popups
 *
 */
public class ViewUtil {
    private static ViewUtil ourInstance = new ViewUtil();

    public static ViewUtil getInstance() {
        return ourInstance;
    }

    /**
     * Posts the toast to the main looper, so a worker thread can call this; the toast shows later,
     * not before the method returns.
     */
    public static void notifyToast(final Context context, final String msg, final int time) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, time).show();
            }
        });

    }

    private ViewUtil() {
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating: 3 dp at scale 1.5 gives 4.5, which
     * becomes 5.
     */
    public static int dps_to_pix(int dps, float scale) {
        return (int) (dps * scale + 0.5f);
    }

    /**
     * Truncates instead of rounding, so 3 dp at density 1.5 gives 4, unlike dps_to_pix.
     */
    public static int dpToPixels(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (int)(dp*metrics.density);
    }


    /**
     * Inverse of dpToPixels; it also truncates, so 5 px at density 1.5 gives 3.
     */
    public static int pixelsToDp(float px) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (int)(px / metrics.density);
    }



}
