/*
 * Requests the camera permission on start and, when the first result is a grant, launches
 * SmallMainActivity as a Small App. A refusal or an empty result just closes the screen, because
 * finish runs at the end of the permission callback in every case.
 */
package com.solvevik.cameraW;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.sony.smallapp.SmallAppNotFoundException;
import com.sony.smallapp.SmallApplicationManager;

/**
 * Asks for the CAMERA permission; once it is granted the back-camera Small App opens again.
 */
public class CheckPoint extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 0 is not checked in the callback, so any result that arrives there is
        // treated as this request.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array is handled like a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                SmallApplicationManager.startApplication(this, new Intent(this, SmallMainActivity.class));
            } catch (SmallAppNotFoundException e) {
                // Startup fails when the device lacks the Small App framework; the exception text
                // goes into the toast.
                Toast.makeText(getApplicationContext(), "Device Not Supported: \n" + e, Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
