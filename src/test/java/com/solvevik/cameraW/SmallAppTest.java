/*
 * Starts the Small App cameras the way the host does, through OpenSmallApp, SwitchCamera or
 * SmallApplicationManager. It finds each one by the window it adds to the window manager and then
 * drives its views, popup menus, proximity sensor and speech recognizer. Captures go through
 * Phone.JpegCamera, which posts a 40x30 back or 36x24 front JPEG. JpegCamera throws and counts
 * refused when takePicture is called again before startPreview, so refused staying 0 shows that
 * captures never overlapped. Preferences are written with Phone.pref before a window opens
 * whenever the test depends on a value read at start.
 */
package com.solvevik.cameraW;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;

import com.sony.smallapp.SmallAppWindow;
import com.sony.smallapp.SmallApplicationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Small App cameras, started by the host as OpenSmallApp and SwitchCamera start them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.JpegCamera.class)
public class SmallAppTest {

    @Before
    public void setUp() {
        Phone.setUp();
    }

    /**
     * OpenSmallApp launches the back-camera Small App, which is looked up by its window; null
     * means no window was added.
     */
    private SmallMainActivity openBack() {
        Robolectric.buildActivity(OpenSmallApp.class).setup();
        return Phone.smallApp(SmallMainActivity.class);
    }

    /**
     * Starts the share-capture Small App through the manager, as the host would, and returns it by
     * its window, or null.
     */
    private SmallShareCapture openShare() throws Exception {
        SmallApplicationManager.startApplication(Phone.app(), new Intent(Phone.app(), SmallShareCapture.class));
        return Phone.smallApp(SmallShareCapture.class);
    }

    @Test
    public void tapCapturesARotatedPhotoWithTheBackCamera() {
        SmallMainActivity app = openBack();
        // Phone.click idles 1000 ms, enough for the posted JPEG callback and any delayed rename.
        Phone.click(app.findViewById(R.id.CaptureView));
        File photo = Phone.onlyPhoto();
        assertTrue(photo.getName().matches("IMG_\\d{8}_\\d{6}\\.JPEG"));
        // The back camera reports orientation 90, so its 40x30 JPEG is expected saved turned to
        // 30x40.
        assertEquals("30x40", Phone.size(photo));
    }

    @Test
    public void longPressCapturesAndSharesThePhotoAndTheCameraCapturesOn() {
        SmallMainActivity app = openBack();
        // A long press both captures and starts ShareHandler. shared() waits up to 1000 ms in 10
        // ms steps and checks that the offered file already exists.
        app.findViewById(R.id.CaptureView).performLongClick();
        Intent share = Phone.shared();
        assertEquals(ShareHandler.class.getName(), share.getComponent().getClassName());
        String uri = share.getStringExtra("photoURI");
        assertTrue(uri, uri.startsWith("file:///") && uri.endsWith(".JPEG"));
        assertEquals(Phone.photos().get(0).getPath(), new File(uri.substring("file://".length())).getPath());

        // A second capture after the share shows that the camera was restarted. refused at 0 means
        // startPreview ran before the next takePicture.
        Phone.photos().get(0).delete();
        Phone.idle(1000);
        Phone.click(app.findViewById(R.id.CaptureView));
        assertEquals(0, Phone.JpegCamera.refused);
        assertEquals(1, Phone.photos().size());
    }

    @Test
    public void flashPopupSetsTheCameraAndTheShutterIcon() {
        SmallMainActivity app = openBack();
        View shutter = app.findViewById(R.id.Shutter);
        // Menu items 0 to 3 map to torch, on, auto and off, and each pick must set both the
        // shutter background and the camera's flash mode.
        int[][] choices = {{0, R.drawable.ic_torch}, {1, R.drawable.ic_on_torch}, {2, R.drawable.ic_auto_flash}, {3, R.drawable.ic_off}};
        String[] modes = {"torch", "on", "auto", "off"};
        for (int i = 0; i < choices.length; i++) {
            shutter.performClick();
            Phone.pick(choices[i][0]);
            assertEquals(choices[i][1], Phone.background(shutter));
            assertEquals(modes[i], Phone.JpegCamera.last.getParameters().getFlashMode());
        }
    }

    @Test
    public void pictureSizeSpinnerAndCountButtonFollowTheCameraAndPreference() {
        // count is written before opening because the count button's visibility is read when the
        // window starts; the later change only shows once the window is reopened.
        Phone.pref("count", true);
        SmallMainActivity app = openBack();
        assertEquals(View.VISIBLE, app.findViewById(R.id.count).getVisibility());
        android.widget.Spinner sizes = (android.widget.Spinner) app.findViewById(R.id.supportedpicturesizesX);
        List<Camera.Size> supported = Phone.JpegCamera.last.getParameters().getSupportedPictureSizes();
        assertEquals(supported.size(), sizes.getCount());
        // The last supported size is chosen. The spinner lists it as WxH, and after idle the
        // camera's picture size must equal it.
        Camera.Size last = supported.get(supported.size() - 1);
        assertEquals(last.width + "x" + last.height, sizes.getItemAtPosition(supported.size() - 1));
        sizes.setSelection(supported.size() - 1);
        Phone.idle(0);
        assertEquals(last, Phone.JpegCamera.last.getParameters().getPictureSize());

        Phone.pref("count", false);
        // Finishing the first window keeps openBack from finding the old one again.
        app.finish();
        assertEquals(View.GONE, openBack().findViewById(R.id.count).getVisibility());
    }

    @Test
    public void headerMenuOpensSettingsSelfieCameraAndCameraModes() {
        SmallMainActivity app = openBack();
        // The option menu is in the window header, so it is looked up on the window view rather
        // than through the app.
        View menu = Phone.windowOf(app).findViewById(R.id.option_menu);

        menu.performClick();
        Phone.pick(2);
        assertEquals(SettingGUI.class.getName(), Phone.nextStarted().getComponent().getClassName());

        menu.performClick();
        // Item 5 starts AddOn in OPEN mode, puts the clipboard word that AddOn reads, and closes
        // the Small App window.
        Phone.pick(5);
        Intent modes = Phone.nextStarted();
        assertEquals(AddOn.class.getName(), modes.getComponent().getClassName());
        assertEquals("OPEN", modes.getStringExtra("mode"));
        ClipboardManager clip = (ClipboardManager) Phone.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("XPERIA666", clip.getText().toString());
        assertNull(Phone.windowOf(app));

        app = openBack();
        Phone.windowOf(app).findViewById(R.id.option_menu).performClick();
        // Item 3 closes the back app at once, and within 50 ms SwitchCamera is started toward the
        // front.
        Phone.pick(3);
        assertNull(Phone.windowOf(app));
        Phone.idle(50);
        Intent toFront = Phone.nextStarted();
        assertEquals(SwitchCamera.class.getName(), toFront.getComponent().getClassName());
        assertEquals("toFront", toFront.getStringExtra("switch"));
    }

    @Test
    public void selfieCameraCapturesWithTheFrontCameraAndSwitchesBack() {
        // The front camera reports orientation 270, so its 36x24 JPEG is expected saved as 24x36.
        Robolectric.buildActivity(SwitchCamera.class, new Intent().putExtra("switch", "toFront")).setup();
        SelfieSmallMain app = Phone.smallApp(SelfieSmallMain.class);
        Phone.click(app.findViewById(R.id.CaptureView));
        assertEquals("24x36", Phone.size(Phone.photos().get(0)));

        Phone.windowOf(app).findViewById(R.id.option_menu).performClick();
        Phone.pick(3);
        Phone.idle(50);
        Intent toBack = Phone.nextStarted();
        // Replaying the intent from item 3 through SwitchCamera must bring back the back app and
        // leave no selfie window.
        Robolectric.buildActivity(SwitchCamera.class, toBack).setup();
        assertNotNull(Phone.smallApp(SmallMainActivity.class));
        assertNull(Phone.smallApp(SelfieSmallMain.class));
    }

    @Test
    public void savelocNamesThePhotoByLocationAndAddsItToTheFavourites() throws Exception {
        // With saveloc on, the GPS fix 48.1, 11.5 gives a name of 48.1_11.5_ plus six digits. The
        // same name without .JPEG, followed by a newline, must be written to the private .CameraW
        // file.
        Phone.pref("saveloc", true);
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) Phone.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.1);
        here.setLongitude(11.5);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Phone.click(openBack().findViewById(R.id.CaptureView));
        String name = Phone.photos().get(0).getName();
        assertTrue(name, name.matches("48\\.1_11\\.5_\\d{6}\\.JPEG"));
        assertEquals(name.replace(".JPEG", "") + "\n", favourites());
    }

    @Test
    public void savelocWithoutLocationUsesZerosAndAsksForTheSettings() throws Exception {
        // With both providers off, the name falls back to 0.0_0.0_, and a dialog's positive button
        // opens the location source settings.
        Phone.pref("saveloc", true);
        LocationManager locationManager = (LocationManager) Phone.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        Phone.click(openBack().findViewById(R.id.CaptureView));
        assertTrue( Phone.photos().get(0).getName().matches("0\\.0_0\\.0_\\d{6}\\.JPEG"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle(0);
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, Phone.nextStarted().getAction());
    }

    /**
     * Reads the whole private .CameraW file as UTF-8 text.
     */
    private static String favourites() throws Exception {
        FileInputStream in = Phone.app().openFileInput(".CameraW");
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        return text;
    }

    @Test
    public void coveredProximitySensorCaptures() {
        // tap turns on proximity capture; the sensor is added before the window opens so that the
        // app can find it at start.
        Phone.pref("tap", true);
        SensorManager sensors = Phone.proximitySensor();
        openBack();
        // A reading of 5 saves nothing, while readings of 0 count as covered.
        proximity(sensors, 5);
        assertEquals(0, Phone.photos().size());
        // A second reading while the first capture is under way is ignored.
        proximity(sensors, 0, 0);
        assertEquals(0, Phone.JpegCamera.refused);
        assertEquals(1, Phone.photos().size());
    }

    /**
     * Sends each distance as its own event, then idles 300 ms so that a capture's callbacks run.
     */
    private static void proximity(SensorManager sensors, float... distances) {
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        for (float distance : distances) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{distance}).build());
        }
        Phone.idle(300);
    }

    @Test
    public void smallAppsReleaseProximityAndVoiceOnStopAndListenAgainOnStart() throws Exception {
        Phone.pref("tap", true);
        Phone.pref("voicesw", true);
        SensorManager sensors = Phone.proximitySensor();
        SmallMainActivity back = openBack();
        // After onStop and onStart, the latest recognizer must be alive and listening again.
        back.onStop();
        back.onStart();
        assertFalse(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
        assertNotNull(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent());
        back.finish();

        // Settings changed while the window is open do not keep the sensor or recognizer alive.
        SmallShareCapture share = openShare();
        Phone.pref("tap", false);
        Phone.pref("voicesw", false);
        share.finish();
        assertFalse(shadowOf(sensors).hasListener(share));
        assertTrue(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
    }

    @Test
    public void voiceCommandCheeseCaptures() {
        Phone.pref("voicesw", true);
        // For the back app, voicecmd 1 makes cheese the trigger: a phrase containing capture saves
        // nothing, while one containing cheese saves one photo.
        Phone.pref("voicecmd", "1");
        openBack();
        say("say capture");
        assertEquals(0, Phone.photos().size());
        say("say cheese");
        assertEquals(1, Phone.photos().size());
    }

    /**
     * Delivers the whole phrase as a single recognition result, then idles 300 ms for the capture.
     */
    private static void say(String words) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        Phone.idle(300);
    }

    @Test
    public void previewPreferenceDropsThePreviewWhileMinimized() {
        // With preview on, minimizing empties previewFrame and restoring the window puts a Preview
        // back.
        Phone.pref("preview", true);
        SmallMainActivity app = openBack();
        ViewGroup preview = (ViewGroup) app.findViewById(R.id.previewFrame);
        app.getWindow().setWindowState(SmallAppWindow.WindowState.MINIMIZED);
        assertEquals(0, preview.getChildCount());
        app.getWindow().setWindowState(SmallAppWindow.WindowState.NORMAL);
        assertTrue(preview.getChildAt(0) instanceof Preview);
    }

    @Test
    public void withoutCameraPermissionCheckPointAsksForIt() {
        // Without CAMERA no window is shown, and CheckPoint is started to ask for it.
        shadowOf(Phone.app()).denyPermissions(Manifest.permission.CAMERA);
        assertNull(openBack());
        assertEquals(CheckPoint.class.getName(), Phone.nextStarted().getComponent().getClassName());
    }

    @Test
    public void shareCaptureMinimizesAndShares() throws Exception {
        SmallShareCapture app = openShare();
        // A second tap while the first capture is under way is dropped.
        app.findViewById(R.id.CaptureView).performClick();
        app.findViewById(R.id.CaptureView).performClick();
        Intent share = Phone.shared();
        assertEquals(0, Phone.JpegCamera.refused);
        assertEquals(SmallAppWindow.WindowState.MINIMIZED, app.getWindow().getWindowState());
        File photo = Phone.photos().get(0);
        assertTrue(photo.getName().endsWith(".jpg"));
        assertEquals(ShareHandler.class.getName(), share.getComponent().getClassName());
        assertEquals("file:///" + photo.getPath(), share.getStringExtra("photoURI"));
    }

    @Test
    public void smallAppsCloseWhenTheCameraIsBusy() throws Exception {
        // busy makes every Camera.open throw, and both apps must close without leaving a window.
        Phone.JpegCamera.busy = true;
        assertNull(openBack());
        assertNull(openShare());
    }

    @Test
    public void shareCaptureVoiceWordFollowsVoicecmd() throws Exception {
        Phone.pref("voicesw", true);
        // Each round sets voicecmd, says the next round's word, which must save nothing, and then
        // says its own word, which must save one photo. For i = 2 the wrong word is words[0],
        // capture. Deleting the photo each round keeps the expected count at 0 for the next one.
        String[][] words = {{"1", "capture"}, {"2", "cheese"}, {"3", "shoot"}};
        openShare();
        for (int i = 0; i < words.length; i++) {
            Phone.pref("voicecmd", words[i][0]);
            say(words[(i + 1) % 3][1]);
            assertEquals(0, Phone.photos().size());
            say(words[i][1]);
            assertEquals(1, Phone.photos().size());
            Phone.photos().get(0).delete();
        }
    }

    @Test
    public void shareCaptureFlashAndHeaderMenu() throws Exception {
        // The share app has the same flash popup, where item 0 selects torch.
        SmallShareCapture app = openShare();
        View shutter = app.findViewById(R.id.Shutter);
        shutter.performClick();
        Phone.pick(0);
        assertEquals(R.drawable.ic_torch, Phone.background(shutter));
        assertEquals("torch", Phone.JpegCamera.last.getParameters().getFlashMode());

        Phone.windowOf(app).findViewById(R.id.option_menu).performClick();
        // In this app settings is item 1 of the header menu, whereas in the back app it is item 2.
        Phone.pick(1);
        assertEquals(SettingGUI.class.getName(), Phone.nextStarted().getComponent().getClassName());
    }
}
