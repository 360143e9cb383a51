/*
 * Robolectric tests for the full-screen FullBack and FullFront activities, with the
 * Phone.JpegCamera shadow in place of the camera and Phone.setUp run before each test. Each test
 * opens a screen through open() and drives it with clicks, menu items, sensor events or speech
 * results. It then checks the saved photos, shared preferences, camera parameters and the next
 * started intent. Video tests first switch to landscape and register a QUALITY_HIGH profile,
 * because recording is refused in portrait.
 */
package com.solvevik.cameraW;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The full-screen cameras. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.JpegCamera.class)
public class FullCameraTest {

    @Before
    public void setUp() {
        Phone.setUp();
    }

    private static <T extends FullBack> T open(Class<T> screen) {
        // setup() takes the screen through create, start and resume before the test touches it.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Turns the phone to landscape and gives the back camera a 640x480 QUALITY_HIGH profile. */
    private static void landscapeWithABackVideoProfile() {
        // Adds the landscape qualifier, so screens opened afterwards see a landscape
        // configuration.
        RuntimeEnvironment.setQualifiers("+land");
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(0, 1, 2, 1, 30, 1000, 640, 480, 1, 1000, 1, 44100));
    }

    private static String started() {
        Intent next = Phone.nextStarted();
        // Returns null when nothing was started, so a test can assert that no screen opened.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void captureButtonSavesARotatedBackPhoto() {
        FullBack screen = open(FullBack.class);
        Phone.click(screen.findViewById(R.id.capture));
        File photo = Phone.onlyPhoto();
        // The name pattern is IMG_, eight date digits, an underscore, six time digits, then .JPEG.
        assertTrue(photo.getName().matches("IMG_\\d{8}_\\d{6}\\.JPEG"));
        // As the test name says, the back photo is saved rotated; Phone.size reports 30x40.
        assertEquals("30x40", Phone.size(photo));
    }

    @Test
    public void previewShowsTheCameraOnItsSurface() {
        FullBack screen = open(FullBack.class);
        Preview preview = (Preview) ((android.view.ViewGroup) screen.findViewById(R.id.previewFrame)).getChildAt(0);
        android.view.SurfaceHolder holder = preview.getHolder();
        // Calling surfaceCreated by hand on each registered callback makes Preview attach the
        // camera to this holder and start previewing.
        for (android.view.SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertTrue(shadowOf(Phone.JpegCamera.last).isPreviewing());
        assertSame(holder, shadowOf(Phone.JpegCamera.last).getPreviewDisplay());
    }

    @Test
    public void shutterPreferenceDecidesWhatThePreviewTapDoes() {
        FullBack screen = open(FullBack.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.capture).getVisibility());
        // With the shutter preference at its default, the capture button shows and a tap on the
        // preview only requests autofocus.
        Phone.click(screen.findViewById(R.id.CaptureView));
        assertEquals(0, Phone.photos().size());
        assertTrue(shadowOf(Phone.JpegCamera.last).hasRequestedAutoFocus());

        // With shutter off, the button is hidden and a preview tap takes the picture.
        Phone.pref("shutter", false);
        screen = open(FullBack.class);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.capture).getVisibility());
        Phone.click(screen.findViewById(R.id.CaptureView));
        assertEquals(1, Phone.photos().size());
    }

    @Test
    public void longPressSharesTheRotatedPhotoAndTheCameraCapturesOn() {
        FullBack screen = open(FullBack.class);
        screen.findViewById(R.id.CaptureView).performLongClick();
        Intent share = Phone.shared();
        assertEquals(ShareHandler.class.getName(), share.getComponent().getClassName());
        File photo = Phone.photos().get(0);
        assertEquals("file:///" + photo.getPath(), share.getStringExtra("photoURI"));
        assertEquals("30x40", Phone.size(photo));

        photo.delete();
        // One second after the share capture, the capture button must take a new photo, with
        // refused still 0.
        Phone.idle(1000);
        Phone.click(screen.findViewById(R.id.capture));
        assertEquals(0, Phone.JpegCamera.refused);
        assertEquals(1, Phone.photos().size());
    }

    @Test
    public void busyCameraClosesTheScreen() {
        // With busy set, opening the camera fails, which closes the screen with a toast.
        Phone.JpegCamera.busy = true;
        assertTrue(open(FullBack.class).isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Camera Is Not Available Now"));
    }

    @Test
    public void flashChoiceIsSavedAndRestored() {
        FullBack screen = open(FullBack.class);
        View shutter = screen.findViewById(R.id.Shutter);
        assertEquals(R.drawable.ic_auto_flash, Phone.background(shutter));
        shutter.performClick();
        // Entry 0 of the flash dialog is torch; entry 3, used below, is off.
        Phone.pick(0);
        assertEquals("torch", Phone.JpegCamera.last.getParameters().getFlashMode());
        // The mode is kept in the FlashModes preferences under flashPref, and the next screen
        // applies it again.
        assertEquals("torch", screen.getSharedPreferences("FlashModes", 0).getString("flashPref", null));

        screen = open(FullBack.class);
        assertEquals(R.drawable.ic_torch, Phone.background(screen.findViewById(R.id.Shutter)));
        assertEquals("torch", Phone.JpegCamera.last.getParameters().getFlashMode());
        screen.findViewById(R.id.Shutter).performClick();
        Phone.pick(3);
        assertEquals(R.drawable.ic_off, Phone.background(screen.findViewById(R.id.Shutter)));
        assertEquals("off", screen.getSharedPreferences("FlashModes", 0).getString("flashPref", null));
    }

    @Test
    public void pictureSizeIsSavedAndUsedForTheCapture() {
        FullBack screen = open(FullBack.class);
        Spinner sizes = screen.findViewById(R.id.supportedpicturesizesX);
        List<Camera.Size> supported = Phone.JpegCamera.last.getParameters().getSupportedPictureSizes();
        // Spinner entries read width*height, in the order of the supported sizes list.
        int last = supported.size() - 1;
        assertEquals(supported.get(last).width + "*" + supported.get(last).height, sizes.getItemAtPosition(last));
        sizes.setSelection(last);
        // The spinner's selection listener runs as a posted task, so idle(0) lets the choice be
        // saved as an index.
        Phone.idle(0);
        assertEquals(last, screen.getSharedPreferences("PicSize", 0).getInt("picSize", -1));

        screen = open(FullBack.class);
        assertEquals(last, ((Spinner) screen.findViewById(R.id.supportedpicturesizesX)).getSelectedItemPosition());
        Phone.click(screen.findViewById(R.id.capture));
        // The saved index sets the camera's picture size before the capture.
        assertEquals(supported.get(last), Phone.JpegCamera.last.getParameters().getPictureSize());
    }

    @Test
    public void videoRecordsInLandscapeOnlyWithTheOpenedCamerasProfile() {
        FullBack screen = open(FullBack.class);
        // In portrait, recording is refused with a toast.
        Phone.click(screen.findViewById(R.id.record));
        assertEquals("Set Orientation to Landscape", ShadowToast.getTextOfLatestToast());

        landscapeWithABackVideoProfile();
        screen = open(FullBack.class);
        View record = screen.findViewById(R.id.record);
        View stop = screen.findViewById(R.id.stop);
        record.performClick();
        assertEquals(View.GONE, record.getVisibility());
        assertEquals(View.VISIBLE, stop.getVisibility());
        // mMediaRecorder is private, so reflection reaches it to get its shadow.
        String video = shadowOf((MediaRecorder) ReflectionHelpers.getField(screen, "mMediaRecorder")).getOutputPath();
        assertTrue(video, video.matches("/sdcard/CameraW_Video_\\d{8}_\\d{6}\\.mp4"));
        // The media scanner learns of the video only once recording stops.
        assertFalse(scanned(video));
        stop.performClick();
        assertTrue(scanned(video));
        assertEquals(View.VISIBLE, record.getVisibility());
        assertEquals(View.GONE, stop.getVisibility());
        assertFalse(screen.isFinishing());

        // FullFront records with the front camera and that camera's own profile.
        ShadowCamcorderProfile.addProfile(1, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(0, 1, 2, 1, 30, 1000, 320, 240, 1, 1000, 1, 44100));
        FullFront front = open(FullFront.class);
        front.findViewById(R.id.record).performClick();
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(front, "mMediaRecorder"));
        // The recorder must use the camera the front screen opened, with the front profile's
        // 320x240 size.
        assertSame(Phone.JpegCamera.last, recorder.getCamera());
        assertEquals(320, recorder.getVideoWidth());
        assertEquals(240, recorder.getVideoHeight());
    }

    private static boolean scanned(String path) {
        for (Intent broadcast : shadowOf(Phone.app()).getBroadcastIntents()) {
            // Matches a scan broadcast by the path of its data URI.
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction()) && path.equals(broadcast.getData().getPath())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void leavingWhileRecordingStillStopsProximityAndVoice() {
        Phone.pref("tap", true);
        Phone.pref("voicesw", true);
        SensorManager sensors = Phone.proximitySensor();
        landscapeWithABackVideoProfile();
        ActivityController<FullBack> controller = Robolectric.buildActivity(FullBack.class).setup();
        controller.get().findViewById(R.id.record).performClick();
        // Pausing and stopping mid-recording must still unregister the proximity listener and
        // destroy the speech recognizer.
        controller.pause().stop();
        assertFalse(shadowOf(sensors).hasListener(controller.get()));
        assertTrue(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
    }

    @Test
    public void optionsMenuFocusesSwitchesAndOpensSettings() {
        FullBack screen = open(FullBack.class);
        // The focus menu item requests autofocus on the open camera.
        shadowOf(screen).clickMenuItem(R.id.focus);
        assertTrue(shadowOf(Phone.JpegCamera.last).hasRequestedAutoFocus());

        shadowOf(screen).clickMenuItem(R.id.sw);
        assertTrue(screen.isFinishing());
        // The switch starts the next screen only after a delay, which idle(100) lets pass.
        Phone.idle(100);
        assertEquals(FullFront.class.getName(), started());

        screen = open(FullBack.class);
        shadowOf(screen).clickMenuItem(R.id.setting);
        assertEquals(SettingGUI.class.getName(), started());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void frontCameraCapturesFromTheFrontAndSwitchesBack() {
        FullBack screen = open(FullBack.class);
        Phone.click(screen.findViewById(R.id.sw));
        assertEquals(FullFront.class.getName(), started());

        FullFront front = open(FullFront.class);
        Phone.click(front.findViewById(R.id.capture));
        // 24x36 shows the photo came from the front camera.
        assertEquals("24x36", Phone.size(Phone.photos().get(0)));
        Phone.click(front.findViewById(R.id.sw));
        // FullFront's switch finishes it and starts FullBack, its switchTo.
        assertTrue(front.isFinishing());
        assertEquals(FullBack.class.getName(), started());
    }

    @Test
    public void proximityAndVoiceCapture() {
        // With these preferences set, the screen listens for proximity events and speech results.
        Phone.pref("tap", true);
        Phone.pref("voicesw", true);
        Phone.pref("voicecmd", "1");
        SensorManager sensors = Phone.proximitySensor();
        open(FullBack.class);

        // A second reading while the first capture is under way is ignored.
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // A proximity reading of 0 means something is close to the sensor, which triggers a
        // capture.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{0}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{0}).build());
        Phone.idle(1000);
        assertEquals(0, Phone.JpegCamera.refused);
        assertEquals(1, Phone.photos().size());
        // Deleting the first photo lets the voice capture be counted on its own.
        Phone.photos().get(0).delete();

        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("cheese")));
        // The recognizer reports the word cheese, which must capture one more photo.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        Phone.idle(1000);
        assertEquals(1, Phone.photos().size());
    }
}
