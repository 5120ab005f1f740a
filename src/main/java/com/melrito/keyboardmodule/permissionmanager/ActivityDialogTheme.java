/*
 * Shows a dialog-styled screen without a title bar. Its button handler closes the screen, opens
 * the app settings screen through PermissionHelper and then ends this app's process.
 */
package com.melrito.keyboardmodule.permissionmanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.melrito.keyboardmodule.R;
import com.melrito.keyboardmodule.helper.PermissionHelper;

public class ActivityDialogTheme extends Activity {
    Button dialogButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_theme);
        dialogButton = (Button) findViewById(R.id.alert_activity_dialog_button);
    }

    /**
     * The order is: finish this activity, launch the settings screen, then kill the current
     * process by its own pid.
     */
    public void clickOnButton(View v) {
        finish();
        PermissionHelper.sendUserToAppSettingScreen(this);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
