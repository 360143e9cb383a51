/*
 * Reads the "switch" extra and starts FloatingCameraSelfie for "toFrontFloat" or FloatingCamera
 * for "toBackFloat", then finishes at once; any other value starts no service.
 */
package com.solvevik.cameraW;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SwitchCameraFloat extends Activity {

    @Override
    protected void onCreate(Bundle Saved) {
        super.onCreate(Saved);

        String sw = getIntent().getStringExtra("switch");

        System.out.println(sw);
        // Matching is by exact, case-sensitive string.
        if (sw.equals("toFrontFloat")) {

            startService(new Intent(SwitchCameraFloat.this, FloatingCameraSelfie.class));
        } else if (sw.equals("toBackFloat")) {

            startService(new Intent(SwitchCameraFloat.this, FloatingCamera.class));
        }
        // Only the floating window is shown, so no empty screen stays behind it.
        finish();

    }
}
