package com.solvevik.cameraW;

import android.content.Context;
import android.hardware.Camera;

/**
 * SmallShareCapture's live preview: the same as Preview.
 */
public class PreviewShare extends Preview {

    public PreviewShare(Context context, Camera camera) {
        super(context, camera);
    }
}
