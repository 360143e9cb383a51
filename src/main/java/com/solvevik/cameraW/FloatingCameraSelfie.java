package com.solvevik.cameraW;

import android.hardware.Camera;

/**
 * FloatingCamera with the front camera.
 */
public class FloatingCameraSelfie extends FloatingCamera {

    public FloatingCameraSelfie() {
        cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    }
}
