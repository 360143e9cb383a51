/*
 * Full-screen camera screen for the back camera: it shows a live preview, takes still pictures and
 * records video, and keeps its flash mode and picture size in the private preference files
 * "FlashModes" and "PicSize". A capture starts from the upper button, a tap or long press on the
 * capture view, a zero proximity reading or a spoken "cheese", and each path runs Capture or
 * CaptureShare, which set camera parameters and call takePicture. The picture callbacks write a
 * JPEG under Pictures/CameraW, rotated 90 degrees when the screen is in portrait, while
 * getOutputMediaFile posts a delayed rename to ".JPEG" and a media scan. onCreate reads
 * preferences and wires recording, onStart sets the static context and the capture listeners, and
 * onResume opens the camera and reapplies size and flash; onPause releases the camera and closes
 * the screen. The capture view's enabled flag marks a capture under way and is set again 750 ms
 * after each task's onPostExecute.
 */
package com.solvevik.cameraW;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FullBack extends Activity implements SensorEventListener {
    private static final String TAG = "CameraW";
    /**
     * Opened by onResume and again by prepareMediaRecorder, and set to null by releaseCamera and
     * onPause; the capture, flash and size methods all work on whatever instance it holds when
     * they run.
     */
    private Camera mCamera;
    /**
     * Built in onResume around mCamera; prepareMediaRecorder takes its holder's surface, so the
     * recording is shown in the same view.
     */
    private Preview mPreview;
    /**
     * Non-null only from prepareMediaRecorder until releaseMediaRecorder, which uses the null
     * check to do nothing when no recorder exists.
     */
    private MediaRecorder mMediaRecorder;
    /**
     * capturing is the upper capture button that ShutterRunnable shows or hides; record and stop
     * trade visibility so that one of them shows at a time.
     */
    Button capturing, record, stop, count;
    /**
     * The default preferences; this class reads the keys voicesw, tap, shutter, sound, saveloc,
     * autoMod and voicecmd from them, each with its own default at the point of use.
     */
    SharedPreferences sharedPref;
    int stillCount = 0;
    boolean b = false;
    boolean BIT = false;
    /**
     * Replaced by a new Coordinates in onStart and on every call of gpsc or setCoordinates.
     */
    Coordinates gps;
    File geo;
    /**
     * Absolute path, without extension, of the file last named by getOutputMediaFile; the delayed
     * rename and sendImgUri each append ".JPEG" to whatever value it holds when they run.
     */
    String mCurrentPhotoPath;
    /**
     * Set by prepareMediaRecorder and handed to the media scanner when the stop button is pressed.
     */
    String mVideoPath;
    /**
     * Flash button: it opens flashMod's menu, and its background shows the current flash mode.
     */
    Button shutter;
    /**
     * Lists the supported picture sizes in the order getSupportedPictureSizes returns them, so a
     * position is also an index into that list for setRatio and for the saved "picSize" value.
     */
    private Spinner spinner;
    /**
     * Full capture view; its enabled flag works as a busy flag, cleared when a capture starts and
     * set again 750 ms after the task's onPostExecute, and the proximity and voice paths start a
     * capture only while it is set.
     */
    private View capture;

    protected static final int RESULT_SPEECH = 1;
    /**
     * Created only when "voicesw" is on, and null otherwise; VoiceListener restarts it with intent
     * after results and errors.
     */
    private SpeechRecognizer sr;
    /**
     * Recognizer request built once in onCreate and reused for each restart of listening.
     */
    Intent intent;

    /**
     * Both are looked up only when "tap" is on, and onStart and onStop register and unregister
     * only under the same preference check.
     */
    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * Static application context set in onStart; getCameraInstance shows its error toast with it.
     */
    static Context context;

    /** The camera this screen opens and the screen its switch leads to: FullFront sets its own. */
    int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    Class<?> switchTo = FullFront.class;

    /**
     * These select the name pattern in getOutputMediaFile; any other value makes it return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    public static final String EXTRA_VOICE_REPLY = "extra_voice_reply";

    /**
     * Passed to autoFocus by autofeature; the focus result is not used.
     */
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean arg0, Camera arg1) {
        }
    };

    /**
     * Portrait captures keep the rotated JPEG here after writing it to the file; landscape
     * captures leave it unchanged.
     */
    byte[] pictureBytes;

    /**
     * Passed to takePicture only when the "sound" preference is on, with null in its place
     * otherwise; its body is empty.
     */
    private Camera.ShutterCallback shutterCB = new Camera.ShutterCallback() {
        public void onShutter() {
        }
    };

    /**
     * Saves each Capture result; the file name comes from getOutputMediaFile, which also posts the
     * ".JPEG" rename, and the preview is restarted on every path that reaches a write.
     */
    private PictureCallback mPicture = new PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);

            // getOutputMediaFile returns null when the CameraW folder cannot be created; this
            // callback then closes the screen, while mPictureDelay only logs.
            if (pictureFile == null) {
                finish();
                return;
            }

            // Orientation is read when the picture arrives, not when the capture was requested.
            if (getResources().getConfiguration()
                    .orientation == Configuration.ORIENTATION_PORTRAIT) {
                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                int w = bm.getWidth();
                int h = bm.getHeight();

                Matrix mtx = new Matrix();
                mtx.setRotate(90);
                // With filtering on, rotating the full source by 90 degrees swaps its sides, so a
                // 4000x3000 picture becomes a 3000x4000 bitmap.
                bm = Bitmap.createBitmap(bm, 0, 0, w, h, mtx, true);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Re-encoded at quality 100, the highest JPEG setting.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                pictureBytes = bos.toByteArray();

                try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                    fos.write(pictureBytes);
                } catch (FileNotFoundException e) {
                    Log.d(TAG, "File not found: " + e.getMessage());
                } catch (IOException e) {
                    Log.d(TAG, "Error accessing file: " + e.getMessage());
                } finally {
                    // The camera stops its preview after takePicture, so it is restarted here,
                    // inside finally so that a failed write still restarts it.
                    mCamera.startPreview();
                }
            } else {
                // In landscape the camera's JPEG bytes are written as they arrive, with no decode
                // or rotation.
                try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                    fos.write(data);
                } catch (FileNotFoundException e) {
                    Log.d(TAG, "File not found: " + e.getMessage());
                } catch (IOException e) {
                    Log.d(TAG, "Error accessing file: " + e.getMessage());
                } finally {
                    mCamera.startPreview();
                }
            }
        }
    };

    // Saves the picture and then hands it over to the share screen
    private PictureCallback mPictureDelay = new PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);

            // On a missing file this returns before restarting the preview or opening the share
            // screen.
            if (pictureFile == null) {
                Log.d(TAG, "Error creating media file, check storage permissions: ");
                return;
            }

            if (getResources().getConfiguration()
                    .orientation == Configuration.ORIENTATION_PORTRAIT) {
                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                int w = bm.getWidth();
                int h = bm.getHeight();

                Matrix mtx = new Matrix();
                mtx.postRotate(90);
                mtx.setRotate(90);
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
                    // The share screen opens from the finally block, so it opens whether or not
                    // the write succeeded. The preview restarts for the next capture.
                    mCamera.startPreview();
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
                    mCamera.startPreview();
                    sendImgUri();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle Saved) {
        super.onCreate(Saved);
        setContentView(R.layout.full_back);

        // Must be read before ShutterRunnable runs, since that class checks "shutter" through this
        // field.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Assigned before ShutterRunnable runs, because that class changes this button's
        // visibility.
        capturing = findViewById(R.id.capture);
        // The "shutter" preference shows or hides the button.
        new ShutterRunnable(this).run();

        // Listening starts here, once per activity, and continues only through VoiceListener's
        // restarts.
        if (sharedPref.getBoolean("voicesw", false)) {
            sr = SpeechRecognizer.createSpeechRecognizer(this);
            sr.setRecognitionListener(new VoiceListener());
            intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "com.voice.voiceinput");
            // Up to five candidates are asked for; onResults tests only the first one for the
            // command word.
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
            sr.startListening(intent);
            System.out.println("Start Listening for Voice Command");
        }

        // Only the lookup happens here; onStart registers the listener.
        if (sharedPref.getBoolean("tap", false)) {
            mSensorManager = (SensorManager) getSystemService(Activity.SENSOR_SERVICE);
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        record = findViewById(R.id.record);
        stop = findViewById(R.id.stop);

        // Recording needs landscape; in portrait only a toast shows and nothing else changes.
        record.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // initialize video camera

                        if (getResources().getConfiguration()
                                .orientation == Configuration.ORIENTATION_PORTRAIT) {
                            Toast.makeText(getApplicationContext(), "Set Orientation to Landscape", Toast.LENGTH_LONG).show();
                        } else {
                            // The preview camera is released first because prepareMediaRecorder
                            // opens the camera again through getCameraInstance and hands that new
                            // instance to the recorder.
                            releaseCamera();
                            if (!prepareMediaRecorder()) {
                                Toast.makeText(getApplicationContext(), "Fail in prepareMediaRecorder()!\n - Ended -", Toast.LENGTH_LONG).show();
                                // A failed prepare closes the screen after the toast.
                                finish();
                                return;
                            }
                            // Runs only after prepare succeeded; the buttons are swapped
                            // afterwards, so stop appears only once recording has begun.
                            mMediaRecorder.start();

                            record.setVisibility(View.GONE);
                            stop.setVisibility(View.VISIBLE);// inform the user that recording has started
                        }

                    }
                }
        );

        stop.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This expects a started recorder in mMediaRecorder; releaseMediaRecorder
                        // then relocks the camera, and SetGallery asks the media scanner to index
                        // the finished file.
                        mMediaRecorder.stop();  // stop the recording
                        releaseMediaRecorder(); // release the MediaRecorder object
                        SetGallery(mVideoPath);

                        // inform the user that recording has stopped
                        record.setVisibility(View.VISIBLE);
                        stop.setVisibility(View.GONE);
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Create the Preview view and add it to the preview frame.
        mCamera = getCameraInstance();
        // Without a camera (busy or missing) the screen closes after the toast of getCameraInstance.
        if (mCamera == null) {
            finish();
            return;
        }
        // A new Preview is built on every resume around the camera just opened.
        mPreview = new Preview(this, mCamera);
        FrameLayout preview = findViewById(R.id.previewFrame);
        preview.addView(mPreview);

		/* Picture Size */
        try {
            // Entries follow the order of getSupportedPictureSizes, and setRatio looks sizes up by
            // the same index, so the two lists must stay in step.
            spinner = findViewById(R.id.supportedpicturesizesX);
            Camera.Parameters cameraParameters = mCamera.getParameters();
            List<Camera.Size> pictureSizes = cameraParameters
                    .getSupportedPictureSizes();
            List<String> pictureSizesList = new ArrayList<String>();
            for (int i = 0; i < pictureSizes.size(); i++) {
                // Each entry reads width*height, for example "4000*3000".
                String strSize = "" + pictureSizes.get(i).width + "*"
                        + pictureSizes.get(i).height;
                pictureSizesList.add(strSize);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, pictureSizesList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            // The saved position defaults to 0, the first supported size.
            SharedPreferences getPicSize = getSharedPreferences("PicSize", Context.MODE_PRIVATE);
            int P = getPicSize.getInt("picSize", 0);
            spinner.setSelection(P);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> arg0, View arg1, int P, long arg3) {
                    try {
                        System.out.println("Spinner Selection: " + P);
                        // The size is applied before the position is saved, so a position that
                        // makes setRatio throw is not stored.
                        setRatio(mCamera, P);
                        SharedPreferences sharedpreferences = getSharedPreferences("PicSize", Context.MODE_PRIVATE);
                        sharedpreferences.edit().putInt("picSize", P).apply();
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        } catch (Exception e) {
            System.out.println("ERROR GET PARAMETER: " + e);
        }
	/* Picture Size */

        shutter = findViewById(R.id.Shutter);

        // The saved mode defaults to "auto" and is matched with contains in the order torch, on,
        // auto, off; "torch", for example, takes the first branch, and a value matching none
        // changes neither the icon nor the flash.
        SharedPreferences getFlash = getSharedPreferences("FlashModes", Context.MODE_PRIVATE);
        if (getFlash.getString("flashPref", "auto").contains("torch")) {
            shutter.setBackgroundResource(R.drawable.ic_torch);
            flashTorch(mCamera);
        } else if (getFlash.getString("flashPref", "auto").contains("on")) {
            shutter.setBackgroundResource(R.drawable.ic_on_torch);
            flashON(mCamera);
        } else if (getFlash.getString("flashPref", "auto").contains("auto")) {
            shutter.setBackgroundResource(R.drawable.ic_auto_flash);
            flashAuto(mCamera);
        } else if (getFlash.getString("flashPref", "auto").contains("off")) {
            shutter.setBackgroundResource(R.drawable.ic_off);
            flashOff(mCamera);
        }

    }

    @Override
    protected void onStop() {
        // releaseMediaRecorder must run before releaseCamera because it locks mCamera, which
        // releaseCamera then releases and clears; any exception is swallowed so super.onStop still
        // runs.
        try {
            releaseMediaRecorder();
            releaseCamera();
            // Unregistering and destroying depend on the same preferences that set these objects
            // up.
            if (sharedPref.getBoolean("tap", false))
                mSensorManager.unregisterListener(this);
            if (sharedPref.getBoolean("voicesw", false)) if (sr != null) sr.destroy();
        } catch (Exception e) {
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Both release methods check for null first, so after onStop has cleared the fields these
        // calls do nothing.
        releaseMediaRecorder();
        releaseCamera();
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For the proximity sensor the first value is the distance in centimetres.
        float p = event.values[0];
        System.out.println("Proximity >> " + p);
        // A proximity reading of 0 means something covers the sensor and starts a capture. A
        // capture under way has disabled the capture view, and the reading is then ignored.
        if (p == 0 && capture.isEnabled()) {
            capture.setEnabled(false);
            try {
                Capture take = new Capture();
                take.execute();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // context must be set before getCameraInstance runs in onResume, because that
        // method uses it for its error toast. onStart always precedes onResume.
        context = getApplicationContext();
        gps = new Coordinates(FullBack.this);

        if (sharedPref.getBoolean("tap", false)) {
            try {
                // Registered at the fastest rate, so each reading the sensor gives passes through
                // onSensorChanged as soon as it arrives.
                mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_FASTEST);
                System.out.println("Proximity Registered");
            } catch (Exception e) {
                System.out.println(e);
            }
        }

        shutter = findViewById(R.id.Shutter);
        // Tapping the flash button opens the popup built by flashMod.
        shutter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                flashMod(v);
            }
        });

        capturing = findViewById(R.id.capture);
        capturing.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        // Both views are disabled because Capture.onPostExecute enables both again
                        // after its delay.
                        capture.setEnabled(false);
                        capturing.setEnabled(false);
                        try {
                            Capture take = new Capture();
                            take.execute();
                        } catch (Exception e) {
                            System.out.println(e);
                            Toast.makeText(getApplicationContext(),
                                    "PROCESS ERROR:\n" + e, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });

        // onSensorChanged and VoiceListener.onResults both read this view's enabled flag.
        capture = findViewById(R.id.CaptureView);

        capture.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                    /*LOWER BUTTON*/
                        if (!sharedPref.getBoolean("shutter", true)) {
                            capture.setEnabled(false);
                            try {
                                Capture take = new Capture();
                                take.execute();
                            } catch (Exception e) {
                                System.out.println(e);
                                Toast.makeText(getApplicationContext(),
                                        "PROCESS ERROR:\n" + e, Toast.LENGTH_SHORT)
                                        .show();
                            }
                    }
                     /*UPPER BUTTON*/
                        else if (sharedPref.getBoolean("shutter", true)) {
                            autofeature(mCamera);
                    }
                    }
                });

		/* CAPTURE BUTTON ENDS */

        capture.setOnLongClickListener(
                new View.OnLongClickListener() {
                    // A long press always captures for sharing, whatever the "shutter" preference,
                    // and returning true consumes the press so the tap listener does not also run.
                    @Override
                    public boolean onLongClick(View v) {
                        // Disabled like a tap's capture, until CaptureShare.onPostExecute.
                        capture.setEnabled(false);
                        try {
                            CaptureShare takeShare = new CaptureShare();
                            takeShare.execute();
                        } catch (Exception e) {
                            System.out.println(e);
                            Toast.makeText(getApplicationContext(),
                                    "PROCESS ERROR:\n" + e, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        return true;
                    }
                });

		/* Menu */

        ImageButton menumode = findViewById(R.id.menumode);

        menumode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the menu built in onCreateOptionsMenu, with its focus, camera switch and
                // settings items.
                openOptionsMenu();
            }
        });

		/* Menu Ends */

		/* Switch */

        ImageButton switchButton = findViewById(R.id.sw);

        switchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                // The other camera's screen is started 100 ms after finish(), from a posted task,
                // rather than inside the same click.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Intent s = new Intent(FullBack.this, switchTo);
                        startActivity(s);
                    }
                }, 100);
            }
        });

		/* Switch Ends */

		/* Floating View */

        ImageButton toFloat = findViewById(R.id.toFloat);
        // The floating-view button is hidden whenever the screen starts.
        toFloat.setVisibility(View.GONE);
        toFloat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Intent F = new Intent(FullBack.this, FloatingCamera.class);
                        startService(F);
                    }
                }, 50);

            }
        });

		/* Floating View Ends */

		/* Spinner */

        RelativeLayout spin = findViewById(R.id.rl);

        spin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Tapping the surrounding row opens the size spinner's dropdown.
                spinner.performClick();
            }
        });

		/* Spinner Ends */
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.small_main, menu);
        MenuItem getF = menu.findItem(R.id.swF);
        // The floating-camera item is hidden from the menu.
        getF.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Focus runs autofeature, so it does nothing when "autoMod" is off.
        if (id == R.id.focus) {
            autofeature(mCamera);
        } else if (id == R.id.sw) {
            finish();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent s = new Intent(FullBack.this, switchTo);
                    startActivity(s);
                }
            }, 100);
        } else if (id == R.id.swF) {
            finish();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent F = new Intent(FullBack.this, FloatingCamera.class);
                    startService(F);
                }
            }, 50);
        } else if (id == R.id.setting) {
            // The settings screen starts and this one closes, so a later FullBack goes through
            // onCreate again and reads the changed preferences.
            Intent i = new Intent(this, SettingGUI.class);
            startActivity(i);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (mCamera != null) {
            // A recording is released first, while its camera is still there to lock.
            releaseMediaRecorder();
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            // A paused screen that held a camera is closed rather than kept, so coming back needs
            // a fresh start, whose onResume opens the camera again.
            finish();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /** A safe way to get an instance of the Camera object. */
    public Camera getCameraInstance() {
        Camera c = null;
        try {
            c = Camera.open(cameraId);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Camera Is Not Available Now\n" + e, Toast.LENGTH_SHORT).show();
        }
        // Callers get null when the camera is busy or missing.
        return c; // returns null if camera is unavailable
    }

    /**
     * Create a File for saving an image or video
     */
    private Uri getOutputMediaFileUri(int type) {
        // Calls getOutputMediaFile, so it also posts the delayed rename for the new path.
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Create a File for saving an image or video
     */
    private File getOutputMediaFile(int type) {
        File mediaFile;
        // Folder "CameraW" under the public Pictures directory; mkdirs runs only when the folder
        // does not exist yet.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CameraW");
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d(TAG, "failed to create directory");
            return null;
        }
        // Image names get no extension here; the delayed rename adds ".JPEG", so "IMG_" plus the
        // yyyyMMdd_HHmmss stamp ends up with ".JPEG" on the end.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String timeStampshort = new SimpleDateFormat("_HHmmss").format(new Date());
        if (type == MEDIA_TYPE_IMAGE) {
            if (sharedPref.getBoolean("saveloc", false)) {
                // With "saveloc" on, the name is the _HHmmss stamp, a hyphen and gpsc's
                // latitude_longitude, for example "_142530-0.0_0.0" when no location is available.
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + timeStampshort + "-" + gpsc());
            } else {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp);
            }
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }

        // Stored for galleryAddPic, galleryAddPicPort and sendImgUri, which all work from this
        // path.
        mCurrentPhotoPath = mediaFile.getAbsolutePath();

        // Wait 300ms before renaming the file and adding it to the gallery
        new Handler().postDelayed(new Runnable() {
            public void run() {
                galleryAddPic();
            }
        }, 300);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                galleryAddPicPort();
            }
        }, 300);
        return mediaFile;
    }

    private void releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            // clear recorder configuration
            mMediaRecorder.reset();
            // release the recorder object
            mMediaRecorder.release();
            // Cleared so a second call, from onStop and then onDestroy, does nothing.
            mMediaRecorder = null;
            // Lock camera for later use i.e taking it back from MediaRecorder
            mCamera.lock();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // release the camera for other applications
            mCamera.stopPreview();
            mCamera.release();
            // Cleared so repeated calls do nothing.
            mCamera = null;
        }
    }

    /**
     * In landscape only, renames the extension-less capture to the same path plus ".JPEG" and asks
     * the media scanner to index the new name.
     */
    private void galleryAddPic() {
        File temp = new File(mCurrentPhotoPath);
        if (getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE) {
            String NewFile = mCurrentPhotoPath + ".JPEG";
            File New = new File(NewFile);
            temp.renameTo(New);

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(NewFile);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            this.getApplicationContext().sendBroadcast(mediaScanIntent);
        }
    }

    /**
     * The portrait counterpart of galleryAddPic, with the same rename and scan.
     */
    private void galleryAddPicPort() {
        File temp = new File(mCurrentPhotoPath);
        if (getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_PORTRAIT) {
            String NewFile = mCurrentPhotoPath + ".JPEG";
            File New = new File(NewFile);
            temp.renameTo(New);

            Intent mediaScanIntentPort = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File fPort = new File(NewFile);
            Uri contentUriPort = Uri.fromFile(fPort);
            mediaScanIntentPort.setData(contentUriPort);
            this.getApplicationContext().sendBroadcast(mediaScanIntentPort);
        }
    }

    public void sendImgUri() {
        Intent i = new Intent(FullBack.this, ShareHandler.class);
        // Points at the ".JPEG" name that the delayed rename gives the last capture.
        String lastURI = "file:///" + mCurrentPhotoPath + ".JPEG";
        i.putExtra("photoURI", lastURI);
        // CLEAR_TOP together with NEW_TASK means a share screen already in the task is brought
        // forward, with the screens above it removed.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The ".JPEG" rename was posted with the same delay before this, so the file exists when
        // the share screen opens.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startActivity(i);
            }
        }, 300);
    }

    public void autofeature(Camera Cam) {
        // Reads "autoMod", default true, on each call; when it is off, no parameter changes and no
        // focus run happen.
        boolean SwitchPref = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("autoMod", true);
        if (SwitchPref) {
            Camera.Parameters params = Cam.getParameters();
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            params.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
            // The white-balance lock is written with the other settings and stays in the camera's
            // parameters after this call.
            params.setAutoWhiteBalanceLock(true);
            Cam.setParameters(params);
            // autoFocus starts asynchronously and returns at once; its callback does nothing.
            Cam.autoFocus(autoFocusCB);
        }
    }

    /**
     * Each flash method reads the camera's current parameters, changes only the flash mode and
     * writes them back, so settings such as picture size and GPS tags are kept.
     */
    public void flashAuto(Camera Cam) {
        Parameters params = Cam.getParameters();
        params.setFlashMode(Parameters.FLASH_MODE_AUTO);
        Cam.setParameters(params);

    }

    public void flashON(Camera Cam) {
        Parameters params = Cam.getParameters();
        params.setFlashMode(Parameters.FLASH_MODE_ON);
        Cam.setParameters(params);
    }


    public void flashTorch(Camera Cam) {
        Parameters params = Cam.getParameters();
        params.setFlashMode(Parameters.FLASH_MODE_TORCH);
        Cam.setParameters(params);

    }


    public void flashOff(Camera Cam) {
        Parameters params = Cam.getParameters();
        params.setFlashMode(Parameters.FLASH_MODE_OFF);
        Cam.setParameters(params);
    }

    /**
     * P indexes the supported-size list; with [4000x3000, 1920x1080], for example, a P of 1 sets
     * 1920x1080, and a P past the end throws, which every caller here catches.
     */
    public void setRatio(Camera Cam, int P) throws Exception {
        Camera.Parameters params = Cam.getParameters();
        List<Camera.Size> picSizes = params.getSupportedPictureSizes();
        int H = picSizes.get(P).height;
        System.out.println("Height: " + H);
        int W = picSizes.get(P).width;
        System.out.println("Width: " + W);
        params.setPictureSize(W, H);
        Cam.setParameters(params);
    }

    public void setCoordinates(Camera cam) throws Exception {
        // Runs only with "saveloc" on; the toast shows gpsc's string, and the GPS fields are set
        // on the camera only when a location is available, otherwise the settings alert is shown.
        if (sharedPref.getBoolean("saveloc", false)) {
            Toast.makeText(getApplicationContext(), gpsc(), Toast.LENGTH_LONG).show();
            gps = new Coordinates(FullBack.this);
            if (gps.canGetLocation) {
                Camera.Parameters params = cam.getParameters();
                // The camera stores these values in the EXIF header of the JPEGs it takes
                // afterwards.
                params.setGpsLatitude(gps.getLatitude());
                params.setGpsLongitude(gps.getLongitude());
                cam.setParameters(params);

            } else {
                gps.showSettingsAlert();
            }
        }

    }

    /* Flash Mode Menu */

    public void flashMod(View V) {
        SharedPreferences sharedpreferences = getSharedPreferences("FlashModes", Context.MODE_PRIVATE);
        final SharedPreferences.Editor flashPref = sharedpreferences.edit();

        // The popup is anchored to the tapped view; its four checkable items have ids 0 to 3, and
        // the one matching the saved mode is checked while the button icon is reset to that mode.
        PopupMenu popup = new PopupMenu(FullBack.this, V);

        if (sharedpreferences.getString("flashPref", "auto").contains("torch")) {

            popup.getMenu().add(0, 0, 0, "Torch").setCheckable(true).setChecked(true);
            shutter.setBackgroundResource(R.drawable.ic_torch);

            popup.getMenu().add(0, 1, 0, "On").setCheckable(true);

            popup.getMenu().add(0, 2, 0, "Auto").setCheckable(true);

            popup.getMenu().add(0, 3, 0, "Off").setCheckable(true);

        } else if (sharedpreferences.getString("flashPref", "auto").contains("on")) {

            popup.getMenu().add(0, 0, 0, "Torch").setCheckable(true);

            popup.getMenu().add(0, 1, 0, "On").setCheckable(true).setChecked(true);
            shutter.setBackgroundResource(R.drawable.ic_on_torch);

            popup.getMenu().add(0, 2, 0, "Auto").setCheckable(true);

            popup.getMenu().add(0, 3, 0, "Off").setCheckable(true);

        } else if (sharedpreferences.getString("flashPref", "auto").contains("auto")) {

            popup.getMenu().add(0, 0, 0, "Torch").setCheckable(true);

            popup.getMenu().add(0, 1, 0, "On").setCheckable(true);

            popup.getMenu().add(0, 2, 0, "Auto").setCheckable(true).setChecked(true);
            shutter.setBackgroundResource(R.drawable.ic_auto_flash);

            popup.getMenu().add(0, 3, 0, "Off").setCheckable(true);

        } else if (sharedpreferences.getString("flashPref", "auto").contains("off")) {

            popup.getMenu().add(0, 0, 0, "Torch").setCheckable(true);

            popup.getMenu().add(0, 1, 0, "On").setCheckable(true);

            popup.getMenu().add(0, 2, 0, "Auto").setCheckable(true);

            popup.getMenu().add(0, 3, 0, "Off").setCheckable(true).setChecked(true);
            shutter.setBackgroundResource(R.drawable.ic_off);

        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Ids map 0 to torch, 1 to on, 2 to auto and 3 to off; each choice saves the mode,
                // applies it to mCamera and changes the icon, in that order.
                switch (menuItem.getItemId()) {
                    case 0:
                        flashPref.putString("flashPref", "torch").apply();
                        flashTorch(mCamera);
                        shutter.setBackgroundResource(R.drawable.ic_torch);
                        return false;
                    case 1:
                        flashPref.putString("flashPref", "on").apply();
                        flashON(mCamera);
                        shutter.setBackgroundResource(R.drawable.ic_on_torch);
                        return false;
                    case 2:
                        flashPref.putString("flashPref", "auto").apply();
                        flashAuto(mCamera);
                        shutter.setBackgroundResource(R.drawable.ic_auto_flash);
                        return true;
                    case 3:
                        flashPref.putString("flashPref", "off").apply();
                        flashOff(mCamera);
                        shutter.setBackgroundResource(R.drawable.ic_off);
                        return true;
                    default:
                        break;
                }
                return true;
            }
        });

        popup.show();

    }

    /* Flash Mode Menu */

    public String gpsc() {
        gps = new Coordinates(FullBack.this);
        double latitude = 0;
        double longitude = 0;
        // Without a location both values stay 0, so the result is "0.0_0.0" and the settings alert
        // is shown.
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            gps.showSettingsAlert();
        }
        String lLat = String.valueOf(latitude);
        String lLong = String.valueOf(longitude);
        // Joined as latitude, underscore, longitude, the form getOutputMediaFile puts into file
        // names.
        String location = lLat + "_" + lLong;
        return location;
    }

    public void Save(String content) {
        // Appends to the private app file ".CameraW"; each call adds the bytes of content with no
        // separator, and failures are only printed.
        try (FileOutputStream fOut = openFileOutput(".CameraW", Context.MODE_APPEND)) {
            fOut.write(content.getBytes());

            System.out.println(".CameraW Generated Successfully");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        }
    }

    private boolean prepareMediaRecorder() {
        boolean bool = true;
        // A new camera is opened here, the earlier one having been released by the record button's
        // handler.
        mCamera = getCameraInstance();
        mMediaRecorder = new MediaRecorder();

        // Unlocking lets the recorder take control of the camera before setCamera hands it over.
        mCamera.unlock();
        mMediaRecorder.setCamera(mCamera);

        // The sources must be set before setProfile, which then applies the profile's format and
        // encoders to them.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        // The opened camera's QUALITY_HIGH sets the output format, encoders, bitrates and frame
        // size in one call, so none of them are set separately.
        mMediaRecorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH));

        // Each recording gets its own file, named by its start time, and is handed to the media
        // scanner once the stop button has finished it.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Videos go to the root of /sdcard, not to the Pictures/CameraW folder used for photos.
        mVideoPath = "/sdcard/CameraW_Video_" + timeStamp + ".mp4";

        mMediaRecorder.setOutputFile(mVideoPath);

        // The recorder stops at whichever limit comes first: 60000 ms, one minute, or 10,000,000
        // bytes.
        mMediaRecorder.setMaxDuration(60000 * 1);
        mMediaRecorder.setMaxFileSize(10000000); // Approximately 10 megabytes

        mMediaRecorder.setPreviewDisplay(mPreview.getHolder().getSurface());

        try {
            mMediaRecorder.prepare();
        } catch (IllegalStateException | IOException e) {
            releaseMediaRecorder();
            bool = false;
        }
        return bool;
    }

    /**
     * Asks the media scanner to index the given path, so the file appears in gallery apps.
     */
    public void SetGallery(String NewFile) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(NewFile);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.getApplicationContext().sendBroadcast(mediaScanIntent);
    }

    /**
     * onPreExecute runs on the main thread and sets focus, the saved size and GPS tags;
     * doInBackground only calls takePicture, which returns before mPicture gets the image, so
     * onPostExecute's toast and 750 ms timer start from the request, not from the saved file.
     */
    public class Capture extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            autofeature(mCamera);
            SharedPreferences getPicSize = getSharedPreferences("PicSize", Context.MODE_PRIVATE);
            int P = getPicSize.getInt("picSize", 0);
            try {
                setRatio(mCamera, P);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                setCoordinates(mCamera);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("PreEXE");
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

            Toast.makeText(getApplicationContext(), "CAPTURED",
                    Toast.LENGTH_SHORT).show();

            // The 750 ms delay keeps both capture views disabled a little longer before the next
            // capture can start.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    capture.setEnabled(true);
                    capturing.setEnabled(true);
                }
            }, 750);

        }
    }

    public class CaptureShare extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // Unlike Capture, no GPS tags are set. The result goes to mPictureDelay, which opens
            // the share screen.
            SharedPreferences getPicSize = getSharedPreferences("PicSize", Context.MODE_PRIVATE);
            int P = getPicSize.getInt("picSize", 0);
            try {
                setRatio(mCamera, P);
            } catch (Exception e) {
                e.printStackTrace();
            }
            autofeature(mCamera);
            System.out.println("PreEXE");
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (sharedPref.getBoolean("sound", false)) {
                mCamera.takePicture(shutterCB, null, mPictureDelay);
            } else {
                mCamera.takePicture(null, null, mPictureDelay);
            }
            System.out.println("Captured doInBackground");
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {

            Toast.makeText(getApplicationContext(), "CAPTURED",
                    Toast.LENGTH_SHORT).show();
            // Only the capture view is enabled again, since the long press disabled only that
            // view.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    capture.setEnabled(true);
                }
            }, 750);
        }
    }

	/* Speech Recognizer */

    private class VoiceListener implements RecognitionListener {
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

        /**
         * The recognizer stops after an error, so listening is restarted for every error code
         * other than -1.
         */
        public void onError(int error) {
            if (error != -1) {
                sr.startListening(intent);
            }
        }

        /**
         * A result leads anywhere only when "voicecmd" is "1": if the first candidate contains
         * "cheese", for example "say cheese", and the capture view is enabled, a Capture starts,
         * and listening restarts on every path under that check; with any other value, listening
         * is not restarted.
         */
        public void onResults(Bundle results) {
            String str = new String();
            ArrayList data = results
                    .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            for (int i = 0; i < data.size(); i++) {
                str += data.get(i);
            }

            if (PreferenceManager.getDefaultSharedPreferences(FullBack.this).getString("voicecmd", "NULL").equals("1")) {
                if (data.get(0).toString().contains("cheese") && capture.isEnabled()) {
                    capture.setEnabled(false);
                    System.out.println("Recognize Text Contains: " + data.get(0).toString());
                    try {
                        Capture take = new Capture();
                        take.execute();
                    } catch (Exception e) {
                        System.out.println(e);
                    } finally {
                        // Listening restarts in finally, so a capture that fails to start still
                        // leaves the recognizer running.
                        sr.startListening(intent);
                    }
                } else {
                    sr.startListening(intent);
                }
            }
        }

        public void onPartialResults(Bundle partialResults) {
        }

        public void onEvent(int eventType, Bundle params) {
        }
    }

	/* Speech Recognizer */

}
