/*
 * Runs a camera in a floating Small App window: it opens the camera in onStart, shows a live
 * preview with a picture-size spinner and a flash menu, and captures photos from a tap, a long
 * press, a proximity reading of 0 or a spoken "cheese". Each capture runs a Capture or
 * CaptureShare task that calls takePicture. The JPEG then reaches mPicture or mPictureDelay, which
 * write it to a file named by getOutputMediaFile. That method records mCurrentPhotoPath and
 * schedules a rename to ".JPEG" plus a media scan; mPictureDelay also opens ShareHandler with that
 * path. Preferences decide which inputs and extras are active, and onStop releases the camera,
 * sensor listener and recognizer that onStart set up.
 */
package com.solvevik.cameraW;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import java.util.List;

public class SmallMainActivity extends SmallApplication implements SensorEventListener {

    /** The camera this Small App opens and where its switch item leads: SelfieSmallMain sets its own. */
    int cameraId = 0;
    String switchTo = "toFront";
    private static final String TAG = "CameraW";

    /**
     * Recognizer intent built once in onStart and passed again on every restart of listening in
     * VoiceListener.
     */
    Intent intent;
    SharedPreferences sharedPref;
    int stillCount=0;
    boolean b=false;
    boolean BIT=false;
    /**
     * Holds the JPEG re-encoded by the last portrait capture; each portrait capture overwrites it,
     * and landscape captures leave it unchanged.
     */
    byte[] pictureBytes;

    private Sensor mSensor;
    private SensorManager mSensorManager;

    Button count;
    Button shutter;
    private Camera mCamera;
    private Preview mPreview;
    private MediaRecorder mMediaRecorder;
    SmallAppWindow.Attributes attr;
    private View capture;
    private Spinner spinner;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    private SpeechRecognizer sr;
    protected static final int RESULT_SPEECH = 1;

    /**
     * Absolute path of the latest output file, without the ".JPEG" suffix that the gallery helpers
     * and sendImgUri append. It is set in getOutputMediaFile and read later by posted runnables,
     * so they use whatever path is current when they run.
     */
    String mCurrentPhotoPath;
    Coordinates gps;
    /**
     * Static application context set in onStart before getCameraInstance, which uses it for its
     * failure toast.
     */
    static Context context;
    File geo;

    public static final String EXTRA_VOICE_REPLY = "extra_voice_reply";

    /**
     * Passed to autoFocus by autofeature; it does nothing, so no capture waits for focusing to
     * finish.
     */
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera){      //This callback is triggered when the camera auto focus action is finished.
        }
    };

    /**
     * Empty, and passed to takePicture only when the "sound" preference is on; otherwise the
     * capture tasks pass null.
     */
    private Camera.ShutterCallback shutterCB = new Camera.ShutterCallback()
    {
        public void onShutter()
        {
        }
    };

    /**
     * Saves the JPEG from a Capture task. In portrait the image is decoded, rotated 90 degrees,
     * re-encoded at quality 100 and written; in landscape the camera's bytes are written
     * unchanged. If no output file could be made, the window closes.
     */
    private Camera.PictureCallback mPicture = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Besides naming the file, this call sets mCurrentPhotoPath and posts the ".JPEG"
            // rename; the posted runnables run only after this callback returns, so the write
            // below is done first.
            File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
            if (pictureFile == null) {
                finish();
            } else {
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                    int w = bm.getWidth();
                    int h = bm.getHeight();
                    Matrix mtx = new Matrix();
                    // With a 90 degree rotation, createBitmap swaps the dimensions: a 4000x3000
                    // frame becomes 3000x4000.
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
                    }finally {
                        // The camera stops its preview after takePicture; restarting it here keeps
                        // the live view running whether the write worked or failed.
                        mCamera.startPreview();
                    }

                }else {
                    try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                        fos.write(data);
                    } catch (FileNotFoundException e) {
                        Log.d(TAG, "File not found: " + e.getMessage());
                    } catch (IOException e) {
                        Log.d(TAG, "Error accessing file: " + e.getMessage());
                    }finally {
                        mCamera.startPreview();
                    }
                }
            }
        }
    };

    /**
     * Same save as mPicture, used by the long-press share. It differs in two ways: a missing file
     * only logs instead of closing the window, and the finally block also hands the photo to
     * ShareHandler.
     */
    private Camera.PictureCallback mPictureDelay = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
            if (pictureFile == null){
                Log.d(TAG, "Error creating media file, check storage permissions: "); }
            else{
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                    int w = bm.getWidth();
                    int h = bm.getHeight();
                    Matrix mtx = new Matrix();
                    // setRotate replaces the matrix, so the postRotate before it has no effect and
                    // the result is a single 90 degree rotation.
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
                    }finally {
                        // This runs right after the write, whether the write worked or not. The
                        // preview restarts for the next capture.
                        mCamera.startPreview();
                        sendImgUri();
                    }
                }else{
                    try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                        fos.write(data);
                    } catch (FileNotFoundException e) {
                        Log.d(TAG, "File not found: " + e.getMessage());
                    } catch (IOException e) {
                        Log.d(TAG, "Error accessing file: " + e.getMessage());
                    }finally {
                        mCamera.startPreview();
                        // Landscape captures are shared the same way, after the camera's bytes are
                        // written unchanged.
                        sendImgUri();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate() {
        super.onCreate();
        // Layout shown while the Small App window is minimized.
        setMinimizedView(R.layout.miniview);
    int API = Build.VERSION.SDK_INT;
        System.out.println("API: " +API);
        // The runtime permission check runs only on API 23 and later. Without CAMERA permission it
        // opens CheckPoint and closes this window, and the return skips the preference and sensor
        // setup below.
        if (API > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int hasPermission = ActivityCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.CAMERA);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                Intent permission = new Intent(getApplicationContext(),CheckPoint.class);
                permission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(permission);
                finish();
                return;
            }
        }

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The sensor is only looked up here. onStart registers the listener under the same "tap"
        // preference, and onStop unregisters it whenever mSensorManager is set.
        if(sharedPref.getBoolean("tap",false)){
            //ENABLE PROXIMITY SENSOR
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }

        //_______________LIVE VIEW PREVIEW_______________//_______________LIVE VIEW PREVIEW_______________//

        if(sharedPref.getBoolean("preview",false)) {
            getWindow().getWindowState();

            getWindow().setOnWindowStateChangeListener(new SmallAppWindow.OnWindowStateChangeListener() {
                @Override
                public void onWindowStateChanged(SmallAppWindow.WindowState windowState) {

                    getWindow().getWindowState();

                    if (windowState == SmallAppWindow.WindowState.MINIMIZED) {
                        try {
                            FrameLayout preview = (FrameLayout) findViewById(R.id.previewFrame);
                            preview.removeView(mPreview);
                        } catch (Exception e) {
                            System.out.println(e);
                        }
                    }


                    if (windowState == SmallAppWindow.WindowState.NORMAL || windowState == SmallAppWindow.WindowState.FITTED) {
                        try {
                            FrameLayout preview = (FrameLayout) findViewById(R.id.previewFrame);
                            preview.addView(mPreview);
                        } catch (Exception e) {
                            System.out.println(e);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onStop() {
        // Release the recorder before the camera: releaseMediaRecorder calls mCamera.lock(), which
        // needs mCamera to still be set. The catch lets super.onStop run even if a step throws.
        try {
        releaseMediaRecorder();       // if you are using MediaRecorder, release it first
        releaseCamera();              // release the camera immediately
        // What was set up is released, even if its preference has changed since.
        if(mSensorManager != null){
            mSensorManager.unregisterListener(this);
        }
        if (sr != null) {
            sr.destroy();
        }
        }catch(Exception e){
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {        // if you are using MediaRecorder, release it first
        releaseMediaRecorder();
        releaseCamera();              // release the camera immediately
        super.onDestroy();
    }

    /**
     * Called for each proximity reading once onStart has registered this listener at the fastest
     * rate.
     */
    public void onSensorChanged(SensorEvent event) {
        float p = event.values[0];
        System.out.println("Proximity >> " + p);

        // Proximity values are distances. Only an exact reading of 0 starts a capture, and only
        // while no capture is under way: that one has disabled the capture view.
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

    public void onAccuracyChanged(Sensor sensor, int accuracy){

    }

    /**
     * Keeps the recognizer listening in a loop and starts a Capture when the top result contains
     * "cheese".
     */
    private class VoiceListener implements RecognitionListener
    {
        public void onReadyForSpeech(Bundle params)
        {
            System.out.println("Ready");
        }
        public void onBeginningOfSpeech()
        {
            System.out.println("Begin");
        }
        public void onRmsChanged(float rmsdB)
        {
        }
        public void onBufferReceived(byte[] buffer)
        {
            System.out.println("onBufferReceived: " +buffer);
        }
        public void onEndOfSpeech()
        {
            System.out.println("End");
        }
        public void onError(int error)
        {
            // Restarts listening after any error code other than -1, so timeouts and no-match
            // results do not end the loop.
            if (error != -1)
                sr.startListening(intent);
        }
        /**
         * Only the first hypothesis is checked, as a case-sensitive substring match. The loop
         * continues only while "voicecmd" is "1"; an unset value reads as "NULL", so with the
         * option off listening stops after this result. For example, a top result "say cheese"
         * while capture is enabled starts a Capture and then restarts listening.
         */
        public void onResults(Bundle results)
        {
            String str = new String();
            ArrayList data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            for (int i = 0; i < data.size(); i++) {
                str += data.get(i);
            }
            if(PreferenceManager.getDefaultSharedPreferences(SmallMainActivity.this).getString("voicecmd","NULL").equals("1")) {
                if (data.get(0).toString().contains("cheese") && capture.isEnabled()) {
                    capture.setEnabled(false);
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


        public void onPartialResults(Bundle partialResults)
        {}
        public void onEvent(int eventType, Bundle params)
        {}
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Inflating the content view on every start rebuilds the preview frame and buttons each
        // time the window starts.
        setContentView(R.layout.activity_small_main);

        MenuMod();

        // Must come before getCameraInstance, whose failure toast reads this field.
        context = getApplicationContext();

        gps = new Coordinates(this);

        // The recognizer is made here because onStop destroys it.
        if(sharedPref.getBoolean("voicesw",false)) {
            sr = SpeechRecognizer.createSpeechRecognizer(this);
            sr.setRecognitionListener(new VoiceListener());
            intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            intent.putExtra("calling_package", "com.voice.voiceinput");
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
            sr.startListening(intent);
            System.out.println("Start Listening for Voice Command");
        }

        // This relies on onCreate having looked up mSensorManager under the same preference. If
        // the preference was switched on after onCreate, mSensorManager is null, and the exception
        // is caught and printed.
        if(sharedPref.getBoolean("tap",false)){
            try{
                //ENABLE PROXIMITY SENSOR
                mSensorManager.registerListener(this,mSensor, SensorManager.SENSOR_DELAY_FASTEST);
                System.out.println("Proximity Registered");
            }catch(Exception e){
                System.out.println(e);
            }
        }

        //** RESTRICT SIZE FOR WINDOW **//
        attr = getWindow().getAttributes();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            attr.width = getResources().getDimensionPixelSize(R.dimen.widthL);
            attr.height = getResources().getDimensionPixelSize(R.dimen.heightL);
            attr.minWidth = getResources().getDimensionPixelSize(R.dimen.min_widthL);
            attr.minHeight = getResources().getDimensionPixelSize(R.dimen.min_heightL);
            attr.flags |= 2;
            attr.flags |= 1;
            attr.flags |= 4;
            getWindow().setAttributes(attr);
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            attr.width = getResources().getDimensionPixelSize(R.dimen.width);
            attr.height = getResources().getDimensionPixelSize(R.dimen.height);
            attr.minWidth = getResources().getDimensionPixelSize(R.dimen.min_width);
            attr.minHeight = getResources().getDimensionPixelSize(R.dimen.min_height);
            attr.flags |= 2;
            attr.flags |= 1;
            attr.flags |= 4;
            getWindow().setAttributes(attr);
        }

        //** CREATE AN INSTANCE OF CAMERA **//
        mCamera = getCameraInstance();
        // Without a camera (busy or missing) the window closes after the toast of getCameraInstance.
        if (mCamera == null) {
            finish();
            return;
        }

        // Create our Preview view and set it as the content of our activity.
        mPreview = new Preview(this, mCamera);
        // The preview view goes into the same frame that the window-state listener from onCreate
        // removes and re-adds.
        FrameLayout preview = (FrameLayout) findViewById(R.id.previewFrame);
        preview.addView(mPreview);

        count = (Button)findViewById(R.id.count);
        // The count button is visible only with the "count" preference on; otherwise it is GONE
        // and takes no space.
        if(sharedPref.getBoolean("count",false)){
            count.setVisibility(View.VISIBLE);
        }else{
            count.setVisibility(View.GONE);
        }
        shutter = (Button)findViewById(R.id.Shutter);
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The shutter button does not capture; it opens the flash mode menu, whose choice
                // also changes this button's icon.
                flashMod(v);
            }
        });

        capture = findViewById(R.id.CaptureView);
        capture.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Disabling the view blocks overlapping captures from further taps,
                        // proximity or voice, since those check isEnabled. Capture.onPostExecute
                        // enables it again 750 ms later.
                        capture.setEnabled(false);
                        try {
                            Capture take = new Capture();
                            take.execute();
                        }catch(Exception e) {
                            System.out.println(e);
                            Toast.makeText(getApplicationContext(), "PROCESS ERROR:\n" + e, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        capture.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Disabled like a tap's capture, until CaptureShare.onPostExecute.
                        capture.setEnabled(false);
                        try {
                            CaptureShare takeShare = new CaptureShare();
                            takeShare.execute();
                        } catch (Exception e) {
                            System.out.println(e);
                            Toast.makeText(getApplicationContext(), "PROCESS ERROR:\n" + e, Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                }
        );

        // Lists the camera's supported picture sizes as "WxH" strings in the order the camera
        // reports them. setRatio looks up the same list by position, so the spinner's order must
        // match it.
        try {
            // Spinner
            spinner = (Spinner) findViewById(R.id.supportedpicturesizesX);
            Camera.Parameters cameraParameters = mCamera.getParameters();
            List < Camera.Size > pictureSizes = cameraParameters.getSupportedPictureSizes();
            List < String > stringPictureSizes = new ArrayList < String > ();

            // For example, reported sizes 4000x3000 and 1920x1080 give entries "4000x3000" and
            // "1920x1080", and selecting position 1 sets a 1920x1080 picture size.
            for (int i = 0; i < pictureSizes.size(); i++) {
                String strSize = "";
                strSize += String.valueOf(pictureSizes.get(i).width);
                strSize += "x";
                strSize += String.valueOf(pictureSizes.get(i).height);
                stringPictureSizes.add(strSize);
            }
            ArrayAdapter < String > adapter = new ArrayAdapter < String > (this, android.R.layout.simple_spinner_item, stringPictureSizes);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView. OnItemSelectedListener () {
                @Override
                public void onItemSelected(AdapterView <?> parent, View view, int position,
                                           long id) {
                    try{
                        // Errors from setRatio, such as parameters the camera rejects, are
                        // printed, and the previous size stays in effect.
                        setRatio(mCamera, position);
                    }catch(Exception e){
                        System.out.println(e);
                    }
                }
                @Override
                public void onNothingSelected(AdapterView <?> parent) {}
            });
        }
        catch (Exception e) {
            System.out.println("ERROR GET PARAMETER: " + e);
        }
    }

     /**
      * Passes the change to the superclass and always returns false.
      */
     public boolean onSmallAppConfigurationChanged(Configuration configuration)
        {
            super.onSmallAppConfigurationChanged(configuration);
            return false;
        }

    /**
     * onPreExecute runs on the UI thread before doInBackground. takePicture returns before the
     * picture arrives, so the toast and re-enable timer in onPostExecute start before mPicture has
     * saved the file.
     */
    public class Capture extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {
            autofeature(mCamera);

            try{
                // Location errors are ignored so the shot is still taken without GPS parameters.
                setCoordinates(mCamera);
            }catch(Exception e){
            }
            System.out.println("Focused PreEXE");
        }

        @Override
        protected Void doInBackground(Void... params) {

            if(sharedPref.getBoolean("sound",false)){
                mCamera.takePicture(shutterCB, null, mPicture);
            }else {
                mCamera.takePicture(null, null, mPicture);
            }
            System.out.println("Captured doInBackground");
            return null;

        }

        @Override
        protected void onPostExecute(Void res) {
            Toast.makeText(getApplicationContext(), "CAPTURED",Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Ends the lockout that the capture triggers set by disabling the view.
                        capture.setEnabled(true);
                    }
                }, 750);
        }
    }

    /**
     * Same flow as Capture, but it sets no location parameters and saves through mPictureDelay,
     * which then opens ShareHandler with the photo.
     */
    public class CaptureShare extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {
            autofeature(mCamera);
            System.out.println("PreEXE");
        }

        @Override
        protected Void doInBackground(Void... params) {

            if(sharedPref.getBoolean("sound",false)){
                mCamera.takePicture(shutterCB, null, mPictureDelay);
            }else {
                mCamera.takePicture(null, null, mPictureDelay);
            }

            System.out.println("Captured doInBackground");
            return null;

        }
        @Override
        protected void onPostExecute(Void res) {
            Toast.makeText(getApplicationContext(), "CAPTURED",Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    capture.setEnabled(true);
                }
            }, 750);
        }
    }

    /**
     * A safe way to get an instance of the Camera object. */
    public Camera getCameraInstance(){
        Camera c = null;
        try {
            // cameraId is 0 here; a subclass can set another id before onStart runs.
            c = Camera.open(cameraId);
                 // attempt to get a Camera instance
        }
        catch (Exception e){
            // Camera is not available (in use or does not exist)
            e.printStackTrace();
            // The caller treats a null result as no camera: onStart closes the window.
            Toast.makeText(context, "Camera Is Not Available Now\n"+e,Toast.LENGTH_SHORT).show();
        }
        return c; // returns null if camera is unavailable
    }

    /** Create a file Uri for saving an image or video */
    private Uri getOutputMediaFileUri(int type){
        // Every call runs getOutputMediaFile with all its side effects: a new timestamped name, a
        // new mCurrentPhotoPath, the posted rename and, with "saveloc" on, a line appended by
        // Save.
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /** Create a File for saving an image or video */
    private File getOutputMediaFile(int type){

        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CameraW");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            // When the directory cannot be created, null is returned: mPicture then closes the
            // window and mPictureDelay only logs.
            if (! mediaStorageDir.mkdirs()){
                Log.d(TAG, "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String timeStampshort = new SimpleDateFormat("_HHmmss").format(new Date());      //If location is selected
        File mediaFile = null;

        if (type == MEDIA_TYPE_IMAGE){

            // Preferences are read again here, so a change to "saveloc" applies to the next
            // capture.
            sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

            if(!sharedPref.getBoolean("saveloc",false)) {

                // Gives "IMG_" plus yyyyMMdd_HHmmss with no extension; the ".JPEG" suffix is added
                // by the posted rename.
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp);  //THE REAL NAME WITHOUT LOCATION BASED ON DEFAULT SETTING
            }
            else if(sharedPref.getBoolean("saveloc",false)) {
                // For example, gpsc returning "12.5_-3.25" at 14:30:05 gives the file
                // "12.5_-3.25_143005", and that name plus a newline is appended by Save. Without a
                // location fix the coordinates read "0.0_0.0".
                try {
                    String geoPath = gpsc();           //LATTITUTE AND LONGTITUDE
                    String fullName = geoPath + timeStampshort;
                    mediaFile = new File(mediaStorageDir.getPath() + File.separator + fullName);          //THE REAL NAME WITH LOCATION BASED ON DEFAULT SETTING
                    Save(fullName + "\n");
                }catch(Exception e){
                    System.out.println(e);
                }
            }
        } else if(type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_"+ timeStamp + ".mp4");
        } else {
            return null;
        }
        // Stored without an extension; galleryAddPic, galleryAddPicPort and sendImgUri all append
        // ".JPEG" to this path.
        mCurrentPhotoPath = mediaFile.getAbsolutePath();

        // Both runnables are posted with the same delay, but each checks the orientation when it
        // runs, so in landscape or portrait exactly one renames the file and requests a scan.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                galleryAddPic();
            }
        }, 300);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                galleryAddPicPort();
            }
        }, 300);

        return mediaFile;
    }

    /**
     * Resets and releases the recorder if one is set, then relocks the camera; it needs mCamera to
     * still be set.
     */
    private void releaseMediaRecorder(){
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();   // clear recorder configuration
            mMediaRecorder.release(); // release the recorder object
            mMediaRecorder = null;
            mCamera.lock();           // lock camera for later use
        }
    }

    /**
     * Stops the preview, releases the camera and clears the field, so a second call, as from
     * onDestroy after onStop, does nothing.
     */
    private void releaseCamera(){
        if (mCamera != null){
            mCamera.stopPreview();
            mCamera.release();        // release the camera for other applications
            mCamera = null;
        }
    }

    /**
     * In landscape, renames the new file to its ".JPEG" name and broadcasts a media scan of that
     * name so the gallery lists it. The result of renameTo is not checked.
     */
    private void galleryAddPic() {
        File temp = new File(mCurrentPhotoPath);
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            String NewFile=mCurrentPhotoPath+".JPEG";
            File New = new File(NewFile);
            temp.renameTo(New);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(NewFile); //image path
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            getApplicationContext().sendBroadcast(mediaScanIntent);
        }
    }


    /**
     * Portrait counterpart of galleryAddPic, with the same rename and media-scan broadcast.
     */
    private void galleryAddPicPort() {
        File temp = new File(mCurrentPhotoPath);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            String NewFile = mCurrentPhotoPath + ".JPEG";
            File New = new File(NewFile);
            temp.renameTo(New);
            Intent mediaScanIntentPort = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File fPort = new File(NewFile); //image path
            Uri contentUriPort = Uri.fromFile(fPort);
            mediaScanIntentPort.setData(contentUriPort);
            getApplicationContext().sendBroadcast(mediaScanIntentPort);
        }
    }

    public void sendImgUri(){
        final Intent i = new Intent(this,ShareHandler.class);
        // The URI is built as a string from mCurrentPhotoPath plus ".JPEG", which is the name the
        // gallery rename produces.
        String lastURI = "file:///"+mCurrentPhotoPath+".JPEG";
        i.putExtra("photoURI",lastURI);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The ".JPEG" rename was posted with the same delay before this, so the file exists when
        // the share screen opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(i);
            }
        }, 300);
    }

    /**
     * Acts only while the "autoMod" preference is on: it sets auto focus and auto scene mode,
     * locks auto white balance, applies the parameters and starts one autofocus pass. Otherwise it
     * does nothing, which includes the FOCUS menu item.
     */
    public void autofeature(Camera Cam) {
        if (PreferenceManager.getDefaultSharedPreferences(SmallMainActivity.this).getBoolean("autoMod", false)) {

            Camera.Parameters params = Cam.getParameters();
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            params.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
            params.setAutoWhiteBalanceLock(true);
            Cam.setParameters(params);
            Cam.autoFocus(autoFocusCB);
        }
    }

    /**
     * Each flash helper reads the current parameters, changes only the flash mode and writes them
     * back.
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
     * position indexes the camera's supported picture-size list, which is the order the spinner
     * was filled in. A position outside that list throws, and the spinner listener catches it.
     */
    public void setRatio(Camera Cam, int position) throws Exception{

        Camera.Parameters params = Cam.getParameters();

        List<Camera.Size> picSizes = params.getSupportedPictureSizes();
        int H = picSizes.get(position).height;
        System.out.println("Height: " + H);
        int W = picSizes.get(position).width;
        System.out.println("Width: " + W);

        params.setPictureSize(W, H);
        Cam.setParameters(params);
    }

    /**
     * Acts only with "saveloc" on. gpsc shows the coordinates as a toast, or opens the settings
     * alert when no fix is possible. A new Coordinates is then made, and its latitude and
     * longitude become the camera's GPS parameters only when canGetLocation is true.
     */
    public void setCoordinates(Camera cam)throws Exception{		//CALL A FUNCTION CALLED gpsc TO GET Lattitude AND Longtitude AND SET THEM TO PARAMETER
        if(sharedPref.getBoolean("saveloc",false)) {
            String loc = gpsc();
            Toast.makeText(getApplicationContext(), loc,Toast.LENGTH_LONG).show();
            gps = new Coordinates(this);
            if (gps.canGetLocation) {
                Camera.Parameters params = cam.getParameters();
                params.setGpsLatitude(gps.getLatitude());
                params.setGpsLongitude(gps.getLongitude());
                cam.setParameters(params);    // set Coordinates
            } else {
                gps.showSettingsAlert();
            }
        }
    }

    /**
     * Puts an options button in the window header. FOCUS runs autofeature, Settings opens
     * SettingGUI, Selfie Camera hands switchTo to SwitchCamera, and Camera Modes copies a fixed
     * text to the clipboard and opens AddOn with mode "OPEN".
     */
    public void MenuMod() {     // Menu for FOCUS MODE, SETTINGS
        View headerView = LayoutInflater.from(this).inflate(R.layout.header, null);
        final View optionMenu = headerView.findViewById(R.id.option_menu);

        optionMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(SmallMainActivity.this, optionMenu);

                popup.getMenu().add(Menu.NONE, 0, 0, "FOCUS");
                popup.getMenu().add(Menu.NONE, 2, 0, "Settings");
                popup.getMenu().add(Menu.NONE, 3, 0, "Selfie Camera");
                popup.getMenu().add(Menu.NONE, 5, 0, "Camera Modes");

                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case 0:
                                autofeature(mCamera);
                                break;
                            case 2:
                                Intent set = new Intent(SmallMainActivity.this, SettingGUI.class);
                                set.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(set);
                                break;
                            case 3:
                                final Intent s = new Intent(SmallMainActivity.this,SwitchCamera.class);
                                s.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                s.putExtra("switch",switchTo);

                                // The window is closed before SwitchCamera starts, and the start
                                // is delayed by 50 ms on a handler.
                                finish();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(s);
                                    }
                                }, 50);

                                break;
                            case 5:
                                ClipboardManager MCopy = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                MCopy.setText("XPERIA666");
                                Intent m = new Intent(SmallMainActivity.this, AddOn.class);
                                m.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                m.putExtra("mode", "OPEN");
                                startActivity(m);
                                finish();
                                break;
                        }
                        return true;
                    }
                });
            }
        });
        getWindow().setHeaderView(headerView);
    }

    /**
     * Shows the four flash modes; picking one applies it to the camera and sets the matching icon
     * on the shutter button.
     */
    public void flashMod(final View view) {   //MENU FOR CHANGE FLASH MODE
        PopupMenu popup = new PopupMenu(SmallMainActivity.this, view);

        // The items are not in a group, so every item starts checked and picking one does not
        // uncheck the others.
        popup.getMenu().add(Menu.NONE, 0, 0, "Torch").setCheckable(true).setChecked(true);
        popup.getMenu().add(Menu.NONE, 1, 0, "On").setCheckable(true).setChecked(true);
        popup.getMenu().add(Menu.NONE, 2, 0, "Auto").setCheckable(true).setChecked(true);
        popup.getMenu().add(Menu.NONE, 3, 0, "Off").setCheckable(true).setChecked(true);



        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Stays false for Torch and On, so only Auto, Off and unknown ids report the click
                // as handled.
                boolean handled = false;
                // getItem looks up by index and findItem by id; index 0 is the Torch item because
                // it was added first.
                MenuItem itemZ = popup.getMenu().getItem(0);
                MenuItem itemO = popup.getMenu().findItem(1);
                MenuItem itemT = popup.getMenu().findItem(2);
                MenuItem itemTh = popup.getMenu().findItem(3);


                switch (item.getItemId()) {
                    case 0:
                        itemZ.setChecked(true);
                        flashTorch(mCamera);
                        shutter.setBackgroundResource(R.drawable.ic_torch);
                        break;

                    case 1:
                        itemO.setChecked(true);
                        flashON(mCamera);
                        shutter.setBackgroundResource(R.drawable.ic_on_torch);
                        break;

                    case 2:
                        itemT.setChecked(true);
                        flashAuto(mCamera);
                        shutter.setBackgroundResource(R.drawable.ic_auto_flash);
                        handled = true;
                        break;

                    case 3:
                        itemTh.setChecked(true);
                        flashOff(mCamera);
                        shutter.setBackgroundResource(R.drawable.ic_off);
                        handled = true;
                        break;

                    default:
                        handled = true;
                        break;
                }
                return handled;
            }
        });

        popup.show();
    }

    /**
     * Returns latitude and longitude joined by "_", such as "12.5_-3.25". When no location is
     * available the settings alert is shown and the result is "0.0_0.0".
     */
    public String gpsc() {
        gps = new Coordinates(this);
        double latitude = 0;
        double longitude = 0;

        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            gps.showSettingsAlert();
        }

        String lLat = String.valueOf(latitude);
        String lLong = String.valueOf(longitude);
        String location = lLat + "_" + lLong;
        return location;
    }

    /**
     * Appends content to the private app file ".CameraW"; MODE_APPEND keeps earlier lines, so each
     * location-named photo adds one line. Errors are printed and not raised.
     */
    public void Save(String content){				//SAVE NAME OF PHOTO AND LOCATION
        String filename = ".CameraW";
        try (FileOutputStream fOut = openFileOutput(filename, Context.MODE_PRIVATE | Context.MODE_APPEND)) {
            fOut.write(content.getBytes());
            System.out.println(filename+" Generated Successfully");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        }
    }



}
