/*
 * Shows FullBack's upper capture button when the "shutter" preference is on or unset and hides it
 * when off; FullBack runs it once in onCreate.
 */
package com.solvevik.cameraW;

import android.view.View;

class ShutterRunnable implements Runnable {
    final FullBack fullBack;

    ShutterRunnable(FullBack fullBack) {
        this.fullBack = fullBack;
    }

    public void run() {
        if (!fullBack.sharedPref.getBoolean("shutter", true)) {
            fullBack.capturing.setVisibility(View.INVISIBLE);
        } else if (fullBack.sharedPref.getBoolean("shutter", true)) {
            fullBack.capturing.setVisibility(View.VISIBLE);
        }
    }
}
