/*
 * Launches SmallMainActivity as a small application when the small-app SDK reports API level 2 or
 * higher, and otherwise shows a not-supported toast.
 */
package com.solvevik.cameraW;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sony.smallapp.SdkInfo;
import com.sony.smallapp.SmallAppNotFoundException;
import com.sony.smallapp.SmallApplicationManager;

public class OpenSmallApp extends Activity {
    @Override
    protected void onCreate(Bundle Saved) {
        super.onCreate(Saved);
        if (SdkInfo.VERSION.API_LEVEL >= 2) {

            try {
                Intent intent = new Intent(OpenSmallApp.this, SmallMainActivity.class);
                SmallApplicationManager.startApplication(this, intent);
            } catch (SmallAppNotFoundException e) {
                System.out.println(e);
                Toast.makeText(getApplicationContext(), "Device Not Supported: \n" + e, Toast.LENGTH_SHORT).show();
            } finally {
                // This activity only launches: it closes whether the start succeeded or threw
                // SmallAppNotFoundException.
                finish();
            }

        } else {
            Toast.makeText(getApplicationContext(), "Device Not Supported", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
