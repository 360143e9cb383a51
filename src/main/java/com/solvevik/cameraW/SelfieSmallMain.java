package com.solvevik.cameraW;

/**
 * The back-camera Small App with the front camera; its switch item leads back to the back camera.
 */
public class SelfieSmallMain extends SmallMainActivity {

    public SelfieSmallMain() {
        cameraId = 1;
        switchTo = "toBack";
    }
}
