/*
 * Reads the "switch" extra and starts the front-camera or back-camera small app in place of this
 * activity. "toFront" launches SelfieSmallMain and "toBack" launches SmallMainActivity, each only
 * when the small-app API level is at least 2. Otherwise, or when the launch throws
 * SmallAppNotFoundException, a "Device Not Supported" toast is shown.
 */
package com.solvevik.cameraW;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sony.smallapp.SdkInfo;
import com.sony.smallapp.SmallAppNotFoundException;
import com.sony.smallapp.SmallApplicationManager;

public class SwitchCamera extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String sw = getIntent().getStringExtra("switch");
        System.out.println(sw);

        // Any other value of the extra starts nothing and does not finish this activity.
        if (sw.equals("toFront")) {
            if (SdkInfo.VERSION.API_LEVEL >= 2) {
                try {
                    Intent intent = new Intent(SwitchCamera.this, SelfieSmallMain.class);
                    // Launch SelfieSmallMain.class onto a SmallAppArea.
                    SmallApplicationManager.startApplication(SwitchCamera.this, intent);
                } catch (SmallAppNotFoundException e) {
                    System.out.println(e);
                    Toast.makeText(getApplicationContext(), "Device Not Supported: \n" + e, Toast.LENGTH_SHORT).show();
                } finally {
                    // finally closes this activity whether or not the launch worked.
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Device Not Supported", Toast.LENGTH_SHORT).show();
                finish();
            }

        } else if (sw.equals("toBack")) {
            if (SdkInfo.VERSION.API_LEVEL >= 2) {
                try {
                    Intent intent = new Intent(SwitchCamera.this, SmallMainActivity.class);
                    // Launch SmallMainActivity.class onto a SmallAppArea.
                    SmallApplicationManager.startApplication(SwitchCamera.this, intent);
                } catch (SmallAppNotFoundException e) {
                    System.out.println(e);
                    Toast.makeText(getApplicationContext(), "Device Not Supported: \n" + e, Toast.LENGTH_SHORT).show();
                } finally {
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Device Not Supported", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
