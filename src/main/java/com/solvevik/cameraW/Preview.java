package com.solvevik.cameraW;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows a camera's live preview on its surface. The camera may be null when it could not be opened;
 * the preview then stays empty.
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraW";
    private final Camera mCamera;

    public Preview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        getHolder().addCallback(this);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            Log.d(TAG, "No preview to stop: " + e);
        }
        startPreview(holder);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // The screen that owns the camera releases it.
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.d(TAG, "Error starting camera preview: " + e);
        }
    }
}
