/*
 * Runs a camera inside a floating small-app window. onStart opens the camera, shows its preview
 * and wires up the capture view, the flash (shutter) button and the header menu. A capture can be
 * started by a tap, by a zero proximity reading when "tap" is on, or by a spoken keyword when
 * "voicesw" is on; each path starts a Capture task. Capture may focus first, then takes a picture;
 * mPicture writes it to a timestamped file in the public Pictures folder, minimizes the window and
 * hands the file to ShareHandler after short delays. mCurrentPhotoPath carries the file path
 * between these steps, and the enabled state of the capture view keeps captures from overlapping.
 */
package com.solvevik.cameraW;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Toast;

import com.sony.smallapp.SmallAppWindow;
import com.sony.smallapp.SmallApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements SensorEventListener so that proximity readings can start a capture; the listener is
 * registered in onStart and unregistered in onStop.
 */
public class SmallShareCapture extends SmallApplication implements SensorEventListener {
    private Sensor mSensor;
    private SensorManager mSensorManager;

    public static final String EXTRA_VOICE_REPLY = "extra_voice_reply";
    protected static final int RESULT_SPEECH = 1;
    /**
     * sr is the recognizer and intent is the request that every restart of listening reuses; both
     * are set only when voice control is on.
     */
    private SpeechRecognizer sr;
    Intent intent;

    private Camera mCamera;
    SharedPreferences sharedPref;
    /**
     * Built in onStart for the camera opened there; the window-state listener removes and re-adds
     * this same view.
     */
    private PreviewShare mPreview;
    private static final String TAG = "CameraW";
    private MediaRecorder mMediaRecorder;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    Button shutter;

    /**
     * Path of the last file made by getOutputMediaFile, without an extension; the delayed renames
     * and sendImgUri all append ".jpg" to it.
     */
    String mCurrentPhotoPath;
    /**
     * Holds the re-encoded JPEG of the last portrait capture; it is only written in mPicture.
     */
    byte pictureBytes[];

    @Override
    protected void onCreate() {
        super.onCreate();

        sharedPref = PreferenceManager.getDefaultSharedPreferences(SmallShareCapture.this);

        // mSensorManager and mSensor stay null unless "tap" is on. onStart reads the same key
        // before it registers the listener; onStop unregisters it whenever mSensorManager is
        // set.
        if (sharedPref.getBoolean("tap", false)) {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }

        // Without "preview" on, no state listener is set, and the preview stays attached while the
        // window is minimized.
        if (sharedPref.getBoolean("preview", false)) {
            getWindow().getWindowState();

            getWindow().setOnWindowStateChangeListener(new SmallAppWindow.OnWindowStateChangeListener() {
                @Override
                public void onWindowStateChanged(SmallAppWindow.WindowState newState) {
                    getWindow().getWindowState();

                    // Minimizing removes the preview view. Returning to NORMAL or FITTED adds it
                    // back; if the view is still attached, for example when going from NORMAL to
                    // FITTED, addView throws and the catch only logs it.
                    if (newState == SmallAppWindow.WindowState.MINIMIZED) {
                        try {
                            FrameLayout preview = (FrameLayout) findViewById(R.id.previewFrame);
                            preview.removeView(mPreview);
                        } catch (Exception ex) {
                            System.out.println(ex);
                        }
                    }

                    getWindow().getWindowState();
                    if (newState == SmallAppWindow.WindowState.NORMAL ||
                            newState == SmallAppWindow.WindowState.FITTED) {
                        try {
                            FrameLayout preview = (FrameLayout) findViewById(R.id.previewFrame);
                            preview.addView(mPreview);
                        } catch (Exception ex) {
                            System.out.println(ex);
                        }
                    }
                }
            });
        }
    }

    /**
     * The recorder goes first because releaseMediaRecorder locks the camera and needs it still
     * open. The catch swallows every failure, so super.onStop is always reached.
     */
    @Override
    protected void onStop() {
        try {
            releaseMediaRecorder();       // if you are using MediaRecorder, release it first
            releaseCamera();              // release the camera immediately


            // What was set up is released, even if its preference has changed since.
            if (mSensorManager != null) mSensorManager.unregisterListener(this);

            if (sr != null) {
                sr.destroy();
            }
        } catch (Exception e) {
        }
        super.onStop();
    }

    /**
     * Repeats the releases made in onStop; both methods null their fields, so a second call
     * changes nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseMediaRecorder();       // if you are using MediaRecorder, release it first
        releaseCamera();              // release the camera immediately
    }

    /**
     * Rebuilds the whole window on every start: layout, header menu, voice and proximity input,
     * window size, camera, preview and button listeners. The camera has to be opened here again
     * because onStop released it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setContentView(R.layout.activity_small_main);
        MenuMod();

        // The picture-size spinner in this layout is kept hidden in this window.
        Spinner settext = ((Spinner) findViewById(R.id.supportedpicturesizesX));
        settext.setVisibility(View.INVISIBLE);

        // Voice control runs only when "voicesw" is on. The listener restarts listening after
        // every result and error, so recognition keeps looping until sr is destroyed in onStop;
        // the next start makes a new one.
        if (sharedPref.getBoolean("voicesw", false)) {
            sr = SpeechRecognizer.createSpeechRecognizer(this);
            sr.setRecognitionListener(new VoiceListener());
            // Asks for free-form recognition with up to five candidates; onResults tests only the
            // first candidate.
            intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                    "com.voice.voiceinput");
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
            sr.startListening(intent);
            System.out.println("Start Listening for Voice Command");
        }

        // mSensorManager and mSensor were set in onCreate under the same "tap" key.
        if (sharedPref.getBoolean("tap", false)) {
            try {
                mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_FASTEST);
                System.out.println("Proximity Registered");
            } catch (Exception e) {
                System.out.println(e);
            }
        }

        // Sets the window's starting size and the smallest size it can be resized to, all from
        // dimension resources.
        SmallAppWindow.Attributes attr = getWindow().getAttributes();
        attr.width = getResources()
                .getDimensionPixelSize(R.dimen.width);
        attr.height = getResources()
                .getDimensionPixelSize(R.dimen.height);
        attr.minWidth = getResources().getDimensionPixelSize(R.dimen.min_width);
        attr.minHeight = getResources().getDimensionPixelSize(R.dimen.min_height);

        // Small app window flags
        attr.flags |= 2;
        attr.flags |= 1;
        attr.flags |= 4;
        getWindow().setAttributes(attr);


        // Create an instance of Camera. Without one (busy or missing) the window closes.
        mCamera = getCameraInstance();
        if (mCamera == null) {
            finish();
            return;
        }
        // Create our Preview view and set it as the content of our activity.
        mPreview = new PreviewShare(this, mCamera);
        FrameLayout preview = (FrameLayout) findViewById(R.id.previewFrame);
        preview.addView(mPreview);

        // The shutter button opens the flash menu, and its background shows the flash mode last
        // chosen there.
        shutter = ((Button) findViewById(R.id.Shutter));
        shutter.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flashMod(v);
                    }
                }
        );
        // Set a listener for the button
        View myButton = findViewById(R.id.CaptureView);
        myButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // A new task is made for each tap; Capture itself drops the tap if
                            // another capture is still running.
                            Capture take = new Capture();
                            take.execute();
                        } catch (Exception e) {
                            System.out.println(e);
                            Toast.makeText(getApplicationContext(),
                                    "PROCESS ERROR:\n" + e,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
        // Sets the layout that is shown while the window is minimized.
        setMinimizedView(R.layout.miniview);
    }

    @Override
    public boolean onSmallAppConfigurationChanged(Configuration newConfig) {
        super.onSmallAppConfigurationChanged(newConfig);

        return false; // use minimized view information set in this method
    }

    /**
     * Turns the camera's mounting angle and the display rotation into a preview rotation. Back
     * camera with orientation 90 and displayRotation 270: (90 - 270 + 360) % 360 = 180. Front
     * camera with orientation 270 and displayRotation 90: (270 + 90) % 360 = 0, then (360 - 0) %
     * 360 = 0.
     */
    private static int getCameraDisplayOrientation(int displayRotation, int cameraId) {

        Log.d(TAG, "getCameraDisplayOrientation");
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + displayRotation) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - displayRotation + 360) % 360;
        }
        return result;
    }

    /**
     * Camera.open() with no argument opens the first back-facing camera. On failure the stack
     * trace is printed and null is returned, and onStart treats null as a reason to finish.
     */
    public static Camera getCameraInstance() {
        Camera c = null;
        try {
            c = Camera.open(); // attempt to get a Camera instance
        } catch (Exception e) {
            e.printStackTrace();

            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }


    /**
     * Wraps the file from getOutputMediaFile in a file URI.
     */
    private Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Builds the target file in Pictures/CameraW and returns null if that directory cannot be made
     * or if type is neither MEDIA_TYPE_IMAGE nor MEDIA_TYPE_VIDEO. It also stores the path in
     * mCurrentPhotoPath and schedules the renames, so each call has side effects beyond returning
     * a File.
     */
    private File getOutputMediaFile(int type) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "CameraW");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("CameraW", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            // Image names get no extension here; ".jpg" is added later by the delayed rename.
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "IMG_" + timeStamp);
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }

        // This is set for video files as well, even though the renames and sendImgUri add ".jpg".
        mCurrentPhotoPath = mediaFile.getAbsolutePath();

        // Both renames are posted with the same delay, and each checks the orientation when it
        // runs: galleryAddPic acts only in landscape and galleryAddPicPort only in portrait. Both
        // handlers are created in the picture callback, and the callback writes the file before
        // they run.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                galleryAddPic();
            }
        }, 250);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                galleryAddPicPort();
            }
        }, 250);

        return mediaFile;


    }

    /**
     * Resets the recorder and releases it, then nulls the field so a second call does nothing. The
     * camera is locked again so it returns to this app's control.
     */
    private void releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();   // clear recorder configuration
            mMediaRecorder.release(); // release the recorder object
            mMediaRecorder = null;
            mCamera.lock();           // lock camera for later use
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();        // release the camera for other applications
            mCamera = null;
        }
    }

    /**
     * Runs when the JPEG is ready. In portrait the image is decoded, rotated 90 degrees and
     * re-encoded at quality 100; in landscape the camera bytes are written unchanged. In both
     * cases the finally block minimizes the window and calls sendImgUri, even if the write failed.
     */
    private Camera.PictureCallback mPicture = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // The view is enabled again before the file is made, so a failure to create the file
            // still leaves capture usable.
            findViewById(R.id.CaptureView).setEnabled(true);
            File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
            if (pictureFile == null) {
                Log.d(TAG, "Error creating media file, check storage permissions: ");
                return;
            }

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                int w = bm.getWidth();
                int h = bm.getHeight();

                Matrix mtx = new Matrix();
                mtx.postRotate(90);

                mtx.setRotate(90);
                // Rotating by 90 degrees swaps the dimensions, so a 4000x3000 picture becomes
                // 3000x4000; true turns on filtering while drawing.
                bm = Bitmap.createBitmap(bm, 0, 0, w, h, mtx, true);

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                pictureBytes = bos.toByteArray();
                try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                    fos.write(pictureBytes);
                } catch (FileNotFoundException e) {
                    Log.d(TAG, "File not found: " + e.getMessage());
                } catch (IOException e) {
                    Log.d(TAG, "Error accessing file: " + e.getMessage());
                } finally {
                    getWindow().setWindowState(SmallAppWindow.WindowState.MINIMIZED);
                    sendImgUri();
                }
            } else {
                try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                    fos.write(data);
                } catch (FileNotFoundException e) {
                    Log.d(TAG, "File not found: " + e.getMessage());
                } catch (IOException e) {
                    Log.d(TAG, "Error accessing file: " + e.getMessage());
                } finally {
                    getWindow().setWindowState(SmallAppWindow.WindowState.MINIMIZED);
                    sendImgUri();
                }
            }
        }
    };

    /**
     * When the window is in landscape, adds ".jpg" to the file named by mCurrentPhotoPath and
     * broadcasts a media-scan request so the gallery indexes the new name.
     */
    private void galleryAddPic() {

        File temp = new File(mCurrentPhotoPath);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            String NewFile = mCurrentPhotoPath + ".jpg";
            File New = new File(NewFile);
            temp.renameTo(New);


            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(NewFile);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            getApplicationContext().sendBroadcast(mediaScanIntent);
        }
    }

    /**
     * Same rename and scan request as galleryAddPic, but it acts only when the window is in
     * portrait.
     */
    private void galleryAddPicPort() {

        File temp = new File(mCurrentPhotoPath);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            String NewFile = mCurrentPhotoPath + ".jpg";
            File New = new File(NewFile);
            temp.renameTo(New);


            Intent mediaScanIntentPort = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File fPort = new File(NewFile);
            Uri contentUriPort = Uri.fromFile(fPort);
            mediaScanIntentPort.setData(contentUriPort);
            getApplicationContext().sendBroadcast(mediaScanIntentPort);
        }
    }

    public void sendImgUri() {

        Intent i = new Intent(this, ShareHandler.class);
        // This path exists only after the rename posted 250 ms after file creation, so the share
        // screen is started with the same delay, after that rename.
        String lastURI = "file:///" + mCurrentPhotoPath + ".jpg";
        // The path goes to ShareHandler under the "photoURI" extra, as a string rather than as
        // intent data.
        i.putExtra("photoURI", lastURI);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startActivity(i);
            }
        }, 250);
    }

    /**
     * The focus result is ignored; Capture calls takePicture without waiting for this callback.
     */
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
        }
    };

    /**
     * Empty; Capture passes it to takePicture only when "sound" is on and passes null otherwise.
     */
    private Camera.ShutterCallback shutterCB = new Camera.ShutterCallback() {
        public void onShutter() {
        }
    };

    /**
     * Runs one capture. onPreExecute, on the UI thread, guards against overlap and may focus.
     * doInBackground calls takePicture and returns at once, while the picture arrives later in
     * mPicture. onPostExecute restarts the preview and shows a toast.
     */
    public class Capture extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // A tap, reading or word while a capture is under way is dropped: that capture has
            // disabled the capture view until its picture arrives in mPicture.
            View capture = findViewById(R.id.CaptureView);
            if (!capture.isEnabled()) {
                // Cancelling before the task starts means doInBackground never runs and
                // onCancelled is called instead of onPostExecute, so no picture is taken.
                cancel(false);
                return;
            }
            capture.setEnabled(false);
            autofeature(mCamera);
            System.out.println("Focused PreEXE");
        }

        @Override
        protected Void doInBackground(Void... params) {

            if (sharedPref.getBoolean("sound", false)) {
                mCamera.takePicture(shutterCB, null, mPicture);
            } else {
                mCamera.takePicture(null, null, mPicture);
            }
            System.out.println("Captured doInBackground");
            return null;
        }


        @Override
        protected void onPostExecute(Void res) {
            try {
                mCamera.startPreview();
            } catch (Exception e) {
                System.out.println(e);
            }

            Toast.makeText(getApplicationContext(), "CAPTURED", Toast.LENGTH_SHORT).show();
            System.out.println("StartPre PostEXE");
        }

    }


    /**
     * Acts only when "autoMod" is on, reading the preference again on each call. It sets auto
     * focus and auto scene mode, locks auto white balance and starts a focus run with the empty
     * autoFocusCB. It is called before each capture and by the FOCUS menu item.
     */
    public void autofeature(Camera Cam) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SmallShareCapture.this);
        if (sharedPref.getBoolean("autoMod", false)) {
            Camera.Parameters params = Cam.getParameters();
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            params.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
            params.setAutoWhiteBalanceLock(true);
            Cam.setParameters(params);
            Cam.autoFocus(autoFocusCB);
        }
    }


    /**
     * With "hdr" on, sets auto focus and the HDR scene mode, without starting a focus run.
     */
    public void HDR(Camera Cam) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SmallShareCapture.this);
        if (sharedPref.getBoolean("hdr", false)) {
            Camera.Parameters params = Cam.getParameters();
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            params.setSceneMode(Camera.Parameters.SCENE_MODE_HDR);
            Cam.setParameters(params);

        }
    }


    /**
     * Each flash method reads the current parameters, changes only the flash mode and writes them
     * back, so other settings made earlier are kept.
     */
    public void flashAuto(Camera Cam) {
        Camera.Parameters params = Cam.getParameters();
        params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        Cam.setParameters(params);
    }

    public void flashON(Camera Cam) {
        Camera.Parameters params = Cam.getParameters();
        params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        Cam.setParameters(params);
    }

    /**
     * Torch mode keeps the light on continuously, not just during the capture.
     */
    public void flashTorch(Camera Cam) {
        Camera.Parameters params = Cam.getParameters();
        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        Cam.setParameters(params);
    }

    public void flashOff(Camera Cam) {
        Camera.Parameters params = Cam.getParameters();
        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        Cam.setParameters(params);
    }

    /**
     * Inflates the header, sets it as the window's header view and makes its option button open a
     * menu. The popup menu is built anew on each click.
     */
    @SuppressLint("InflateParams")
    public void MenuMod() {
        final View header = LayoutInflater.from(this).inflate(R.layout.header, null);
        final View optionMenu = header.findViewById(R.id.option_menu);

        optionMenu.setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {

                        PopupMenu popup = new PopupMenu(SmallShareCapture.this, optionMenu);
                        popup.getMenu().add(0, 0, 0, "FOCUS");
                        popup.getMenu().add(0, 1, 0, "Settings");
                        popup.show();

                        popup.setOnMenuItemClickListener(
                                new PopupMenu.OnMenuItemClickListener() {

                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {

                                        // Item 0 runs autofeature, which does nothing unless
                                        // "autoMod" is on; item 1 opens SettingGUI in a new task.
                                        switch (item.getItemId()) {
                                            case 1:
                                                Intent set = new Intent(SmallShareCapture.this, SettingGUI.class);
                                                set.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(set);
                                                break;
                                            case 0:
                                                autofeature(mCamera);
                                                break;
                                        }

                                        return true;
                                    }
                                }
                        );
                    }
                }
        );

        getWindow().setHeaderView(header);
    }


    /**
     * A new menu is built on each tap. The chosen mode stays visible only through the shutter's
     * background, not through the check marks.
     */
    public void flashMod(View V) {

        PopupMenu popup = new PopupMenu(this, V);

        popup.getMenu().add(0, 0, 0, "Torch").setCheckable(true);
        popup.getMenu().add(0, 1, 0, "On").setCheckable(true);
        popup.getMenu().add(0, 2, 0, "Auto").setCheckable(true);
        popup.getMenu().add(0, 3, 0, "Off").setCheckable(true);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Item ids 0 to 3 select torch, on, auto and off; each one sets the camera's flash
                // mode and the matching shutter icon.
                switch (item.getItemId()) {
                    case 0:
                        item.setChecked(true);
                        flashTorch(mCamera);
                        shutter.setBackgroundResource(R.drawable.ic_torch);
                        break;

                    case 1:
                        item.setChecked(true);
                        flashON(mCamera);
                        shutter.setBackgroundResource(R.drawable.ic_on_torch);
                        break;

                    case 2:
                        item.setChecked(true);
                        flashAuto(mCamera);
                        shutter.setBackgroundResource(R.drawable.ic_auto_flash);

                        break;

                    case 3:
                        item.setChecked(true);
                        flashOff(mCamera);
                        shutter.setBackgroundResource(R.drawable.ic_off);
                        break;


                }
                return true;
            }
        });

        popup.show(); //showing popup menu
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For a proximity sensor, values[0] is the distance in centimeters.
        float value = event.values[0];
        System.out.println("Proximity >> " + value);

        // Only an exact 0 reading starts a capture. A sensor that reports a non-zero near distance
        // never triggers, and a 0 reading during a capture is dropped by Capture.
        if (value == 0) {
            try {
                Capture take = new Capture();
                take.execute();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * Logs some recognizer callbacks. Only onError and onResults restart listening, and they keep
     * recognition running.
     */
    private class VoiceListener implements RecognitionListener

    {

        public void onReadyForSpeech(Bundle params) {
            System.out.println("Ready");
        }


        public void onBeginningOfSpeech() {
            System.out.println("Begin");
        }


        public void onRmsChanged(float rmsdB) {

        }


        public void onBufferReceived(byte[] buffer) {
            System.out.println("onBufferReceived: " + buffer);
        }


        public void onEndOfSpeech() {
            System.out.println("End");
        }


        public void onError(int error) {
            // Any error code other than -1 restarts listening with the same intent; -1 leaves the
            // recognizer idle.
            if (error != -1) {

                sr.startListening(intent);


            }
        }

        public void onPartialResults(Bundle partialResults) {
        }


        /**
         * The "voicecmd" preference picks the keyword: "1" capture, "2" cheese, "3" shoot. Only
         * the top candidate is checked, with a case-sensitive contains, so "capture now" matches
         * under "1" but "Capture" does not. Any other value, including the default "NULL",
         * restarts nothing, so listening stops after this result.
         */
        public void onResults(Bundle results) {
            String text = new String();

            ArrayList data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            for (int i = 0; i < data.size(); i++) {
                text = text + data.get(i);
            }

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SmallShareCapture.this);
            String LaunchCMD = sharedPref.getString("voicecmd", "NULL");

            if (LaunchCMD.equals("1")) {
                if (data.get(0).toString().contains("capture")) {

                    System.out.println("Recognize Text Contains: " + data.get(0).toString());

                    // The finally block restarts listening whether or not starting the Capture
                    // task throws.
                    try {
                        Capture take = new Capture();
                        take.execute();
                    } catch (Exception e) {
                        System.out.println(e);
                    } finally {
                        sr.startListening(intent);
                    }
                } else {
                    sr.startListening(intent);
                }

            } else if (LaunchCMD.equals("2")) {
                if (data.get(0).toString().contains("cheese")) {

                    System.out.println("Recognize Text Contains: " + data.get(0).toString());

                    try {
                        Capture take = new Capture();
                        take.execute();
                    } catch (Exception e) {
                        System.out.println(e);
                    } finally {
                        sr.startListening(intent);
                    }
                } else {
                    sr.startListening(intent);
                }


            } else if (LaunchCMD.equals("3")) {
                if (data.get(0).toString().contains("shoot")) {

                    System.out.println("Recognize Text Contains: " + data.get(0).toString());

                    try {
                        Capture take = new Capture();
                        take.execute();
                    } catch (Exception e) {
                        System.out.println(e);
                    } finally {
                        sr.startListening(intent);
                    }
                } else {
                    sr.startListening(intent);
                }

            }
        }

        public void onEvent(int eventType, Bundle params) {
        }

    }

}
