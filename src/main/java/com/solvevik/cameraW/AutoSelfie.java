package com.solvevik.cameraW;

/**
 * AutoBack with the front camera; the reply to its notification goes to AWActionHandlerSelfie.
 */
public class AutoSelfie extends AutoBack {

    public AutoSelfie() {
        cameraId = 1;
        replyHandler = AWActionHandlerSelfie.class;
    }
}
