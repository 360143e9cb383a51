/*
 * Hosts a camera add-on mode screen built on the CapturingModeSelector library. onCreate builds
 * the selector inside the modeselector container; if the library class is absent the selector
 * stays null, the mode button is hidden and every later selector call is skipped. The launch then
 * depends on the clipboard: the exact text "XPERIA666" keeps this screen, opens the selector when
 * the intent's "mode" extra is "OPEN" and overwrites the clipboard 20 ms later; any other text
 * hands off to SwitchCamera and closes. While started, an orientation listener rotates the button
 * and selector UI, and the back key closes an open selector before leaving.
 */
package com.solvevik.cameraW;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.sonymobile.camera.addon.capturingmode.CapturingModeSelector;

public class AddOn extends Activity
{

    /**
     * Mode name passed to open(), both on the "OPEN" launch path and from the mode button.
     */
    public static final String MODE_NAME = "cameraw";

    /**
     * ARGB value: black with alpha 0x66 (about 40% opaque), laid over the button only while it is
     * pressed.
     */
    private static final int PRESSED_COLOR_FILTER = 0x66000000;

    private CapturingModeSelector mCapturingModeSelector;
    private ImageButton mModeSelectorButton;
    private OrientationEventListener mOrientationEventListener;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        setContentView(R.layout.addon);

        mModeSelectorButton = findViewById(R.id.button);
        mModeSelectorButton.setOnClickListener(new ModeSelectorButtonClickListener());
        mModeSelectorButton.setOnTouchListener(new ModeSelectorButtonTouchListener());

        ViewGroup modeSelectorContainer = findViewById(R.id.modeselector_container);
        // The library class is resolved at run time, so its absence surfaces here as
        // NoClassDefFoundError; the field then stays null and the GONE branch below runs.
        try {
            mCapturingModeSelector =
                new CapturingModeSelector(this, modeSelectorContainer);
        } catch (NoClassDefFoundError e){
            // happens if a non-Xperia device is used
        }


        if (mCapturingModeSelector != null) {
            mCapturingModeSelector.setOnModeSelectListener(new MyOnModeSelectListener());
            mCapturingModeSelector.setOnModeFinishListener(new MyOnModeFinishListener());

            AnimationUtils.loadAnimation(this, R.anim.actanim);
            mModeSelectorButton.setVisibility(View.VISIBLE);
        } else {
            mModeSelectorButton.setVisibility(View.GONE);
        }


        // A copy of the launch intent; its "mode" extra decides below whether the selector opens
        // at once.
        Intent myCamera = new Intent(getIntent());
        final ClipboardManager clip =  (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);

        // Only an exact match keeps this activity; any other clipboard content, or none, takes the
        // else branch to SwitchCamera.
        if (clip.hasText() && clip.getText().toString().equals("XPERIA666")) {
	        if (myCamera.getExtras() != null){
	            if ("OPEN".equals(myCamera.getStringExtra("mode"))){
	                if (mCapturingModeSelector != null) {
	                    mCapturingModeSelector.open(AddOn.MODE_NAME);
	                    // The button stays hidden while the selector is open and is shown again by
	                    // the back key or a mode selection.
	                    mModeSelectorButton.setVisibility(View.INVISIBLE);
	                    mModeSelectorButton.clearColorFilter();
	                }
                }
	        }
            // 20 ms later the clipboard is set to a single space, so the next launch no longer
            // matches and goes to SwitchCamera.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    clip.setText(" ");
                }
            }, 20);
        }  else {
            // Hands off to SwitchCamera with "switch" set to "toBack", and finish() removes this
            // activity so back does not return to it.
            Intent myCamera1 = new Intent(this, SwitchCamera.class);
            myCamera1.putExtra("switch", "toBack");
            startActivity(myCamera1);
            finish();
        }
	}

    @Override
    protected void onResume() {
    	super.onResume();
    }

	@Override
    protected void onPause() {
    	super.onPause();
    }
	
	@Override
    protected void onStart() {
    	super.onStart();
    	
        // A new listener is made on every start and dropped in onStop, so orientation changes are
        // tracked only between onStart and onStop.
        mOrientationEventListener = new ExtendedOrientationEventListener(this);
        mOrientationEventListener.enable();
    }
    
    @Override
    protected void onStop() {
    	// Disabling stops further callbacks before the activity stops; nulling lets onStart build
    	// a fresh one.
    	mOrientationEventListener.disable();
        mOrientationEventListener = null;
    	super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    	// Only onCreate builds the selector, so it is kept until the activity is destroyed and
    	// the button and back key still find it after a pause.
    	if (mCapturingModeSelector != null) {
            mCapturingModeSelector.release();
            mCapturingModeSelector = null;
        }
    	
        mModeSelectorButton.setOnClickListener(null);
        mModeSelectorButton.setOnTouchListener(null);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open selector and animates the button back in; only with no
        // selector open does the activity handle back normally.
        if (mCapturingModeSelector != null && mCapturingModeSelector.isOpened()) {
            mCapturingModeSelector.close();
            final Animation anim = AnimationUtils.loadAnimation(this, R.anim.actanim);
            mModeSelectorButton.startAnimation(anim);
            mModeSelectorButton.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Maps the display's Surface rotation constant to degrees, e.g. ROTATION_270 gives 270;
     * ROTATION_0 and any unlisted value give 0.
     */
    private int getDisplayRotation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                // Landscape
                return 90;
            case Surface.ROTATION_180:
                // Portrait (180)
                return 180;
            case Surface.ROTATION_270:
                // Landscape (SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                return 270;
            default:
                break;
        }
        // Portrait (0) and others.
        return 0;
    }

    // OnOrientationChangeListener to handle UI orientation
    private class ExtendedOrientationEventListener extends OrientationEventListener {

        public ExtendedOrientationEventListener(final Context context) {
            super(context);
        }

        // Override from OrientationEventListener
        @Override
        public void onOrientationChanged(final int orientation) {
            // Reported when no orientation can be determined; returning keeps the current layout
            // unchanged.
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                // NoOp
                return;
            }

            // Calculate the effective UI orientation
            final int totalRotation = (getDisplayRotation() + orientation) % 360;
            // The outer band 30..150 and inner band 60..119 act as hysteresis: display 90 with
            // sensor 350 gives 440 % 360 = 80, so value 1 is set and the button turns to 270;
            // sensor 45 or 135 with display 0 lies between the bands and keeps whatever was set
            // last; 200 falls outside, giving value 2 and button rotation 0.
            if ((30 <= totalRotation) && (totalRotation <= 150)) {
                // Only the inner band switches to the rotated layout
                if ((60 <= totalRotation) && (totalRotation < 120)) {
                    if (mCapturingModeSelector != null) {
                        mCapturingModeSelector.setUiOrientation(1);
                    }

                    mModeSelectorButton.setRotation(270);
                }
            } else {
                if (mCapturingModeSelector != null) {
                    mCapturingModeSelector.setUiOrientation(2);
                }

                mModeSelectorButton.setRotation(0);
            }
        }
    }

    // Touch listener for mode selector button
    private class ModeSelectorButtonTouchListener implements View.OnTouchListener {

        /**
         * The event is forwarded to the button so it keeps its pressed state and still fires the
         * click listener; returning true stops the view from handling the same event a second
         * time.
         */
        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            // Tell button view to handle touch event
            mModeSelectorButton.onTouchEvent(event);

            // Change background (color filter) of the button view depends on it's pressed state
            if (mModeSelectorButton.isPressed()) {
                mModeSelectorButton.setColorFilter(PRESSED_COLOR_FILTER);
            } else {
                mModeSelectorButton.clearColorFilter();
            }
            return true;
        }

    }

    // Listener to open mode selector UI
    private class ModeSelectorButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            // Open mode selector
            if (mCapturingModeSelector != null) {
                // With no selector library this does nothing, and the button is GONE in that case
                // anyway.
                mCapturingModeSelector.open(AddOn.MODE_NAME);
                mModeSelectorButton.setVisibility(View.INVISIBLE);
                mModeSelectorButton.clearColorFilter();
            }
        }
    }

    // Closes the mode selector when a mode is selected
    private class MyOnModeSelectListener implements CapturingModeSelector.OnModeSelectListener {

        @Override
        public void onModeSelect(final String modeId) {
            if (mCapturingModeSelector != null) {
                // Selecting a mode closes the selector and shows the button again; the chosen
                // modeId is not used here.
                mCapturingModeSelector.close();

                AnimationUtils.loadAnimation(AddOn.this, R.anim.actanim);
                mModeSelectorButton.setVisibility(View.VISIBLE);
            }
        }

    }

    // Callback when mode finished
    private class MyOnModeFinishListener implements CapturingModeSelector.OnModeFinishListener {

        @Override
        public void onModeFinish() {
            // Close mode selector
            if (mCapturingModeSelector != null) {
                // Closing before finish() leaves no open selector UI; onDestroy then releases it.
                mCapturingModeSelector.close();
            }

            // Finish our camera mode plugin
        	finish();
        }

    }

}
