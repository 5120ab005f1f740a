/*
 * Static helpers for the write-external-storage permission: checking whether it is granted, either
 * requesting it or showing a two-button explanation dialog, and opening the app's system settings
 * page.
 */
package com.melrito.keyboardmodule.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.melrito.keyboardmodule.R;
import com.melrito.keyboardmodule.Utils.DialogUtils;

public class PermissionHelper {

    /**
     * The activity that receives onRequestPermissionsResult must compare the result against this
     * request code.
     */
    public final static int STORAGE_PERMISSION_CODE = 23;

    public static boolean isWriteStorageAllowed(Context context) {
        int writeStorage= ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return writeStorage == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestWriteStoragePermission(Activity context) {
        // After the user has denied the permission once, a dialog explaining why it is needed is
        // shown instead, and the system prompt is not raised in that branch.
        if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            DialogUtils.showAletDialogWithTwoButtons(context,true,
                    context.getResources().getString(R.string.write_storage_permission_denied_message),
                    context.getResources().getString(R.string.dialog_title));
        }else{
            ActivityCompat.requestPermissions(context, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION_CODE);
        }
    }

    public static void sendUserToAppSettingScreen(Context context) {

        if(context != null) {
            Intent settingsIntent = new Intent();
            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not
            // an Activity.
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            settingsIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package" URI built from this app's package name opens this app's details page
            // in settings.
            settingsIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(settingsIntent);
        }
    }
}
