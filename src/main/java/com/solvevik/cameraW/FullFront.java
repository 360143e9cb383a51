package com.solvevik.cameraW;

import android.hardware.Camera;

/**
 * FullBack with the front camera; its switch leads back to FullBack.
 */
public class FullFront extends FullBack {

    public FullFront() {
        cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        switchTo = FullBack.class;
    }
}
