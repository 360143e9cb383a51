/*
 * Runs as a service that opens one camera in onCreate, wraps it in a Preview and adds that view as
 * a small overlay window. A tap takes a picture, and the callback writes the JPEG under
 * Pictures/CameraW and restarts the preview. A long press calls stopSelf, and onDestroy removes
 * the window and releases the camera. Subclasses change only cameraId, which onCreate reads, so
 * they must set it in their constructor.
 */
package com.solvevik.cameraW;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A small window over other apps with the back camera's live preview: a tap captures into
 * Pictures/CameraW, a long press closes the window and stops the service.
 */
public class FloatingCamera extends Service {

    private static final String TAG = "CameraW";

    /** The camera this window opens: FloatingCameraSelfie sets its own. */
    int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    private WindowManager windowManager;
    private Camera mCamera;
    private Preview mPreview;

    /**
     * Taking a picture stops the camera's preview, so the finally block restarts it whether or not
     * the file was written.
     */
    private Camera.PictureCallback mPicture = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CameraW");
            // Names have second resolution, so two captures within one second write to the same
            // file.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File pictureFile = new File(mediaStorageDir, "IMG_" + timeStamp + ".JPEG");
            try {
                mediaStorageDir.mkdirs();
                FileOutputStream fos = new FileOutputStream(pictureFile);
                fos.write(data);
                fos.close();
                // Asks the media scanner to index the new file so galleries show it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(pictureFile)));
                Toast.makeText(getApplicationContext(), "CAPTURED", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Log.d(TAG, "Error accessing file: " + e.getMessage());
            } finally {
                camera.startPreview();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // A busy or missing camera leaves mCamera null; the window is still added, and taps
            // then do nothing.
            mCamera = Camera.open(cameraId);
        } catch (Exception e) {
            Log.d(TAG, "Camera Is Not Available Now: " + e);
        }
        mPreview = new Preview(this, mCamera);
        mPreview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mCamera != null) {
                    // The shutter and raw callbacks are null; only mPicture receives the JPEG
                    // bytes.
                    mCamera.takePicture(null, null, mPicture);
                }
            }
        });
        mPreview.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                // stopSelf leads to onDestroy, which undoes both the window and the camera setup.
                stopSelf();
                return true;
            }
        });

        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // The window is sized from the min_width and min_height dimensions; FLAG_NOT_FOCUSABLE
        // leaves key input to the app underneath while the window still gets touches.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.min_width),
                getResources().getDimensionPixelSize(R.dimen.min_height),
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(mPreview, params);
    }

    @Override
    public void onDestroy() {
        // The view added in onCreate is removed before the camera it shows is released.
        windowManager.removeView(mPreview);
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onDestroy();
    }
}
