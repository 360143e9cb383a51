/*
 * Takes one photo with camera cameraId without user input and offers follow-up actions on a paired
 * wearable. onCreate hides the manual controls, opens the camera into a Preview and posts a
 * Capture task delay ms later; Capture sets auto focus and optional GPS parameters, then calls
 * takePicture. The picture callback writes the JPEG, rotated 90° in portrait, to a file named by
 * getOutputMediaFile, which also stores mCurrentPhotoPath and schedules a rename to that path plus
 * ".JPEG" with a media scan. After another delay onPostExecute decodes the renamed file, and
 * voiceNotification posts it as notification 100 with replies routed to replyHandler.
 */
package com.solvevik.cameraW;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.RemoteInput;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AutoBack extends Activity {

    /**
     * Loaded from R.array.AWActions in onCreate and offered as reply choices; the handler
     * activities act on reply text containing "Delete", "Retry", "Switch" or "Nothing".
     */
    String[] replyChoices;
    SharedPreferences sharedPref;
    Coordinates gps;
    Camera mCamera;
    Preview mPreview;
    public static final int MEDIA_TYPE_IMAGE = 1;
    private static final String TAG = "CameraW";
    /**
     * Photo path without extension, set by getOutputMediaFile; the renames and onPostExecute
     * append ".JPEG", while the notification passes it unchanged as the "filepath" extra.
     */
    String mCurrentPhotoPath;
    /**
     * Holds the re-encoded portrait JPEG that is written to the file.
     */
    byte[] pictureBytes;
    /**
     * Milliseconds, used twice: from onCreate to capture and again from onPostExecute to the
     * notification, so at least 6 s pass before the notification appears.
     */
    int delay = 3000;
    /**
     * The handler activities cancel this same ID 100; posting under it replaces an earlier
     * notification with that ID.
     */
    private int notificationID = 100;

    // Key for the string that's delivered in the action's intent.
    public static final String EXTRA_VOICE_REPLY = "extra_voice_reply";

    String replyLabel = "";

    /** The camera to capture with, and the activity that gets the reply: AutoSelfie sets its own. */
    int cameraId = 0;
    Class<?> replyHandler = AWActionHandlerBack.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
        
        setContentView(R.layout.full_back);

        replyChoices = getResources().getStringArray(R.array.AWActions);

        // Preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //GPS
        gps = new Coordinates(AutoBack.this);
        
        Button rec = findViewById(R.id.record);
        rec.setVisibility(View.GONE);
        
        Button stp = findViewById(R.id.stop);
        stp.setVisibility(View.GONE);
        
        Button shut = findViewById(R.id.Shutter);
        shut.setVisibility(View.GONE);
        
        ImageButton tofloat = findViewById(R.id.toFloat);
        tofloat.setVisibility(View.GONE);
        
        ImageButton sw = findViewById(R.id.sw);
        sw.setVisibility(View.GONE);
        
        ImageButton menum = findViewById(R.id.menumode);
        menum.setVisibility(View.GONE);
        
        Spinner spring = findViewById(R.id.supportedpicturesizesX);
        spring.setVisibility(View.GONE);
        
        // getCameraInstance returns null when opening fails, and Preview receives that value as
        // is; the posted capture then closes the activity.
        mCamera = getCameraInstance();
        
        mPreview = new Preview(this, mCamera);
        FrameLayout preview = findViewById(R.id.previewFrame);
        preview.addView(mPreview);
        
        // Capture starts delay ms (3 s) after onCreate, posted on the main thread's looper. Without
        // a camera, because it could not be opened or onPause released it, the activity closes.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
        	if (mCamera == null) {
        	    finish();
        	    return;
        	}
        
        	// An AsyncTask instance can be executed only once, so each capture builds a new one.
        	Capture take = new Capture();
            
        	take.execute();
        
            }
        }, delay);

    }
	
	Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
	    public void onAutoFocus(boolean success, Camera camera) {          
	    }
	}; 
	
	public void onPause() {
		super.onPause();
		releaseCamera();
	}
	
    public Camera getCameraInstance(){
    	Camera c = null;
    	try {
    		// Any failure opening camera cameraId, such as the camera being in use, yields null
    		// instead of an exception.
    		c = Camera.open(cameraId);
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	return c;
    }
    
    /**
     * Switches to auto focus and auto scene, locks auto white balance and starts a focus pass;
     * autoFocusCB is empty, so the capture does not wait on the focus result.
     */
    public void autofeature(Camera mCamera) {
        Camera.Parameters autoparams = mCamera.getParameters();
        autoparams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        autoparams.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
        autoparams.setAutoWhiteBalanceLock(true);
        mCamera.setParameters(autoparams);
        mCamera.autoFocus(autoFocusCB);
    }
    
    private Camera.ShutterCallback shutterCB = new Camera.ShutterCallback() {
		
		public void onShutter() {
			
		}
	};

    private Camera.PictureCallback mPicture = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            // A null file means the Pictures/CameraW folder could not be created, so the shot is
            // dropped and the activity closes.
            File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
            if (pictureFile == null) {
                finish();
                return;
            }
            // In portrait the JPEG is decoded, rotated 90° and re-encoded at quality 100, e.g.
            // 4000x3000 becomes 3000x4000; in landscape the camera bytes are written untouched.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                Bitmap bm= BitmapFactory.decodeByteArray(data, 0, data.length);

                // CREATE A MATRIX FOR THE MANIPULATION
                Matrix mtx = new Matrix();
                mtx.setRotate(90);

                // RECREATE THE NEW BITMAP
                bm = Bitmap.createBitmap(bm,
                        0, 0,
                        bm.getWidth(), bm.getHeight(),
                        mtx, true);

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
                    // takePicture stops the preview, and finally restarts it whether or not the
                    // write succeeded.
                    mCamera.startPreview();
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
                }

            }
        }
    };
    
    private Uri getOutputMediaFileUri(int type){
        return Uri.fromFile(getOutputMediaFile(type));
    }

    private File getOutputMediaFile(int type) {

    	// Photos go under CameraW in the public Pictures directory; if mkdirs fails, null is
    	// returned and the picture callback treats that as no file.
    	File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CameraW");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("CameraW", "failed to create directory");
                return null;
            }
        }

        File mediaFile = null;
        // Names carry no extension yet: with "saveloc" on, "_HHmmss-" plus gpsc(), e.g.
        // "_093015-0.0_0.0" when no location is available; otherwise "IMG_" plus yyyyMMdd_HHmmss.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String timeStampshort = new SimpleDateFormat("_HHmmss").format(new Date());

        if (type == MEDIA_TYPE_IMAGE){
        	if (sharedPref.getBoolean("saveloc", false)){
        		mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                        timeStampshort + "-" + gpsc());
        	} else {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                        "IMG_" + timeStamp);

        	}
            mCurrentPhotoPath = mediaFile.getAbsolutePath();
            // Both renames are posted 300 ms later on the calling thread's looper; each checks the
            // current orientation, so at most one of them renames and scans the file.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    galleryAddPic();
                }
            }, 300);
            final Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                public void run() {
                    galleryAddPicPort();
                }
            }, 300);
        } else {
            return null;
        }

        return mediaFile;
    }
    
    private void releaseCamera(){
        if (mCamera != null){
            // Preview is stopped before release; the null left in mCamera is what the posted
            // capture runnable checks after onPause.
            mCamera.stopPreview();
            mCamera.release();        // release the camera for other applications
            mCamera = null;
        }
    }    
	
    private void galleryAddPic() {
        File temp = new File(mCurrentPhotoPath);

        // Only in landscape: renames the extensionless file to path plus ".JPEG" and asks the
        // media scanner to index it; galleryAddPicPort does the same in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            String newFilePath = mCurrentPhotoPath + ".JPEG";
            File newFile = new File(newFilePath);
            temp.renameTo(newFile);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(newFilePath);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            getApplicationContext().sendBroadcast(mediaScanIntent);
        }
    }

    private void galleryAddPicPort() {
        File temp = new File(mCurrentPhotoPath);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            String newFilePath = mCurrentPhotoPath + ".JPEG";
            File newFile = new File(newFilePath);
            temp.renameTo(newFile);
            Intent mediaScanIntent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f1 = new File(newFilePath);
            Uri contentUri1 = Uri.fromFile(f1);
            mediaScanIntent1.setData(contentUri1);
            getApplicationContext().sendBroadcast(mediaScanIntent1);
        }
    }

public class Capture extends AsyncTask<Void, Void, Void> {

	/**
	 * Runs on the main thread before doInBackground; setCoordinates declares Exception, so a
	 * failure there is printed and capture continues without GPS parameters.
	 */
	@Override
    protected void onPreExecute() {        
        autofeature(mCamera);
        try {
			setCoordinates(mCamera);
		} catch (Exception e) {
			e.printStackTrace();
		}
        System.out.println("PreEXE");
    }
	
	@Override
	protected Void doInBackground(Void... arg0) {

        // The shutter callback is handed over only when the "sound" preference is on; the JPEG
        // always goes to mPicture.
        if (sharedPref.getBoolean("sound", false)){
            mCamera.takePicture(shutterCB, null, mPicture);
        } else {
            mCamera.takePicture(null, null, mPicture);
        }

        System.out.println("Captured doInBackground");
        
        return null;
	}

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // takePicture returns before the picture callback runs, so this waits another delay before
        // decoding path plus ".JPEG"; decodeFile returns null when the file is missing or cannot
        // be decoded.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath + ".JPEG");
        System.out.println("  >> " + mCurrentPhotoPath);
        voiceNotification(bitmap);
        finish();
            }
        },
                delay
        );
    }
}

    /**
     * Only with "saveloc" on: shows the gpsc() text as a toast, then writes latitude and longitude
     * into the camera parameters for the picture; without a location, the settings alert is shown
     * instead.
     */
    public void setCoordinates (Camera mCamera) throws Exception{
	    if (sharedPref.getBoolean("saveloc", false)){
	    	Toast.makeText(getApplicationContext(), gpsc(), Toast.LENGTH_LONG).show();
	    	gps = new Coordinates(AutoBack.this);

	        if(gps.canGetLocation){
	            Camera.Parameters params = mCamera.getParameters();
	            params.setGpsLatitude(gps.getLatitude());
	            params.setGpsLongitude(gps.getLongitude());
	            mCamera.setParameters(params);
	        } else {
	            // can't get location
	            // GPS or Network is not enabled
	            // Ask user to enable GPS/network in settings
	            gps.showSettingsAlert();
	        }
    	}
	}
    
    /**
     * Builds a fresh Coordinates on each call, replacing gps, and returns "lat_long"; without a
     * location both stay 0, giving "0.0_0.0", and the settings alert is shown.
     */
    public String gpsc (){
    	gps = new Coordinates(AutoBack.this);
        double latitude = 0;
        double longitude = 0;

        // check if GPS enabled
        if(gps.canGetLocation()){

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }

        String lLat = String.valueOf(latitude);
        String lLong = String.valueOf(longitude);

        String location =  lLat + "_" + lLong;

        return location;
    }

    /**
     * The remote input returns the picked choice under EXTRA_VOICE_REPLY, the key both handler
     * activities read.
     */
    protected void voiceNotification(Bitmap pic){
    // Create the remote input. Note that the factory method
    // takes the key, which you can use to retrieve the voice
    // input.

    RemoteInput remoteInput = new RemoteInput.Builder(EXTRA_VOICE_REPLY)
            .setLabel("Select...")
            .setChoices(replyChoices)
            .build();

    // replyHandler picks which handler activity gets the reply; "filepath" carries the
    // extensionless path. With request code 0 and FLAG_UPDATE_CURRENT, an existing pending intent
    // for the same target takes these new extras, so it points at the newest photo.
    Intent replyIntent = new Intent(this, replyHandler);
    replyIntent.putExtra("filepath", mCurrentPhotoPath);
    PendingIntent replyPendingIntent =
            PendingIntent.getActivity(this, 0, replyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    // Create the reply action and add the remote input.

    NotificationCompat.Action action = new NotificationCompat.Action.Builder(R.drawable.ic_launcher, "Options", replyPendingIntent).addRemoteInput(remoteInput).build();

    // The decoded photo becomes the wearable background, and the Options action is added through
    // the extender as a wearable action.
    NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender().setBackground(pic);
    // Build a notification, setting the initial notification
    // displayed to the user, the label to use as the hint text
    // when prompting for the reply, and the action to attach
    // the reply to.

    Notification newMessageNotification =
            new NotificationCompat.Builder(getApplicationContext())
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText("Swipe To Do More")
                    .setTicker(getResources().getString(R.string.app_name))
                    .setAutoCancel(true)
                    .extend(wearableExtender.addAction(action))
                    .build();


    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
    // Posting under ID 100 replaces the previous notification with that ID; finish() then closes
    // the capture screen.
    notificationManager.notify(notificationID, newMessageNotification);
    finish();

}



}
