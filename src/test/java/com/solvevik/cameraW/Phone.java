package com.solvevik.cameraW;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.PopupMenu;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.sony.smallapp.SmallApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests' phone has: a back camera (0) and a front camera (1) whose photos are JPEGs of 40x30
 * and 36x24, the CAMERA permission, and helpers to look at what the app left behind.
 */
public final class Phone {

    /**
     * A camera that, like a real one, hands takePicture a JPEG on the looper of the thread that opened it,
     * and refuses (counting it in refused) another takePicture until startPreview follows the last one.
     * While busy, another app holds every camera and open fails.
     */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @RealObject
        Camera realCamera;
        int cameraId;
        boolean taking;
        final Looper looper = Looper.myLooper();

        static Camera last;
        static boolean busy;
        static int refused;

        @Implementation
        protected static Camera open(int cameraId) {
            if (busy) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            last = ShadowCamera.open(cameraId);
            ((JpegCamera) Shadow.extract(last)).cameraId = cameraId;
            return last;
        }

        @Implementation
        protected static Camera open() {
            return open(0);
        }

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (taking) {
                refused++;
                throw new RuntimeException("takePicture failed");
            }
            taking = true;
            byte[] photo = cameraId == 0 ? jpeg(40, 30) : jpeg(36, 24);
            new Handler(looper).post(() -> {
                if (shutter != null) {
                    shutter.onShutter();
                }
                jpeg.onPictureTaken(photo, realCamera);
            });
        }

        @Implementation
        @Override
        protected void startPreview() {
            super.startPreview();
            taking = false;
        }
    }

    private Phone() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Cameras 0 (back) and 1 (front), free, the CAMERA permission, and AsyncTasks run on the caller's thread. */
    static void setUp() {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        JpegCamera.busy = false;
        JpegCamera.refused = 0;
    }

    static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Clicks the view and lets a capture's callbacks and delayed renames run. */
    static void click(View view) {
        view.performClick();
        idle(1000);
    }

    /** The one photo saved in Pictures/CameraW. */
    static File onlyPhoto() {
        List<File> photos = photos();
        org.junit.Assert.assertEquals(1, photos.size());
        return photos.get(0);
    }

    static File pictures() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CameraW");
    }

    /** The files saved in Pictures/CameraW. */
    static List<File> photos() {
        File[] files = pictures().listFiles();
        List<File> list = new ArrayList<>();
        if (files != null) {
            for (File f : files) {
                list.add(f);
            }
        }
        return list;
    }

    /** The photo's width and height, as "WxH". */
    static String size(File photo) {
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath());
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    /** The windows shown over other apps: Small Apps' and floating cameras'. */
    static List<View> windows() {
        WindowManager windowManager = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /** The window shown for the given Small App or service, or null. */
    static View windowOf(Context owner) {
        for (View window : windows()) {
            if (window.getContext() == owner) {
                return window;
            }
        }
        return null;
    }

    /** Picks the item with the given id in the popup menu shown last, which then closes. */
    static void pick(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        popup.dismiss();
    }

    /** The sensor manager, with a proximity sensor added. */
    static SensorManager proximitySensor() {
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        return sensors;
    }

    static void pref(String key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app()).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    /** The resource a view's background was made from. */
    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The running Small App of the given class. */
    static <T extends SmallApplication> T smallApp(Class<T> type) {
        for (View window : windows()) {
            if (type.isInstance(window.getContext())) {
                return type.cast(window.getContext());
            }
        }
        return null;
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Lets time pass until the app starts the share screen, and checks that the photo it offers is there by then. */
    static Intent shared() {
        for (int waited = 0; waited < 1000; waited += 10) {
            Intent next = nextStarted();
            if (next != null) {
                String uri = next.getStringExtra("photoURI");
                org.junit.Assert.assertTrue(uri, new File(uri.substring("file://".length())).exists());
                return next;
            }
            idle(10);
        }
        throw new AssertionError("nothing shared");
    }
}
