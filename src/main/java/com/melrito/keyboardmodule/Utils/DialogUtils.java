/*
 * Builds and shows an AlertDialog with the given title and message. The positive button dismisses
 * the dialog and then hands the activity to PermissionHelper.sendUserToAppSettingScreen. The
 * negative button only dismisses. The cancelable flag decides whether back or an outside tap may
 * also close it.
 */
package com.melrito.keyboardmodule.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melrito.keyboardmodule.R;
import com.melrito.keyboardmodule.helper.PermissionHelper;

/**
 * Dialogs shown by the permission flow.
 */
public class DialogUtils {

    /**
     * One button takes the user to this app's settings screen, the other closes the dialog.
     */
    public static void showAletDialogWithTwoButtons(final Activity activity, boolean cancelable, String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(R.string.dialog_settings_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing before leaving for settings means the dialog is already gone when the
                // user comes back from the settings screen.
                dialog.dismiss();
                PermissionHelper.sendUserToAppSettingScreen(activity);
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // show() creates and displays the dialog in one step. No reference is kept, so every call
        // puts up a new dialog.
        builder.show();
    }
}
