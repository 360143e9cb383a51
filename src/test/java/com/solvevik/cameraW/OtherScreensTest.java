/*
 * Exercises the add-on mode selector, the settings screen, the camera permission check, the
 * floating camera services, the barcode hand-off and the album screen under Robolectric. The tests
 * build each activity or service and then check the intents it started, the files it saved, the
 * dialogs it showed or its views. Phone.setUp provides a back and a front camera, grants CAMERA
 * and runs AsyncTasks inline. The JpegCamera shadow turns each capture into a small JPEG posted to
 * the looper that opened the camera, which is the main looper here.
 */
package com.solvevik.cameraW;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The add-on mode, settings, the permission check, floating cameras, barcode and album. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.JpegCamera.class)
public class OtherScreensTest {

    /**
     * JpegCamera.busy and refused are static, so they are reset before each test or they would
     * carry over from the previous one.
     */
    @Before
    public void setUp() {
        Phone.setUp();
    }

    @Test
    public void addOnOpensTheModeSelectorAndBackClosesIt() {
        // The clipboard word is placed before the activity is built because AddOn reads it during
        // setup; after 20 ms the test expects it replaced by a single space.
        ClipboardManager clip = (ClipboardManager) Phone.app().getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText("XPERIA666");
        ActivityController<AddOn> controller = Robolectric.buildActivity(AddOn.class, new Intent().putExtra("mode", "OPEN")).setup();
        AddOn addOn = controller.get();
        ViewGroup selector = addOn.findViewById(R.id.modeselector_container);
        View button = addOn.findViewById(R.id.button);
        assertEquals(1, selector.getChildCount());
        assertEquals(View.INVISIBLE, button.getVisibility());
        // Letting 20 ms pass gives the activity's posted work time to run before the clipboard is
        // checked.
        Phone.idle(20);
        assertEquals(" ", clip.getText().toString());

        // The first back press only closes the selector and brings back the button; the activity
        // stays open.
        addOn.onBackPressed();
        assertEquals(0, selector.getChildCount());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertFalse(addOn.isFinishing());

        // After a pause and resume the button reopens the selector, and two back presses are then
        // needed: one closes the selector and the second finishes the activity.
        controller.pause().resume();
        button.performClick();
        assertEquals(1, selector.getChildCount());
        addOn.onBackPressed();
        addOn.onBackPressed();
        assertTrue(addOn.isFinishing());

        // With the word present but an other extra instead of mode OPEN, the button is expected
        // visible right after setup.
        clip.setText("XPERIA666");
        addOn = Robolectric.buildActivity(AddOn.class, new Intent().putExtra("other", 1)).setup().get();
        assertEquals(View.VISIBLE, addOn.findViewById(R.id.button).getVisibility());
    }

    @Test
    public void addOnWithoutTheClipboardWordOpensTheBackCamera() {
        // With nothing placed on the clipboard, AddOn finishes at once and starts SwitchCamera
        // with switch toBack.
        AddOn addOn = Robolectric.buildActivity(AddOn.class).setup().get();
        assertTrue(addOn.isFinishing());
        Intent next = Phone.nextStarted();
        assertEquals(SwitchCamera.class.getName(), next.getComponent().getClassName());
        assertEquals("toBack", next.getStringExtra("switch"));
    }

    @Test
    public void settingsHoldTheKeysTheScreensRead() {
        SettingGUI settings = Robolectric.buildActivity(SettingGUI.class).setup().get();
        // Each checkbox is flipped. The fallback given to getBoolean is the opposite of the new
        // state, so a key that was never written fails the assertion.
        for (String key : new String[]{"shutter", "voicesw", "tap", "saveloc", "sound", "autoMod", "preview", "count"}) {
            CheckBoxPreference box = (CheckBoxPreference) settings.findPreference(key);
            box.setChecked(!box.isChecked());
            assertEquals(box.isChecked(), PreferenceManager.getDefaultSharedPreferences(Phone.app()).getBoolean(key, !box.isChecked()));
        }
        // voicecmd offers three words by index; picking 3 must be stored as the string 3.
        ListPreference word = (ListPreference) settings.findPreference("voicecmd");
        assertEquals(Arrays.asList("capture", "cheese", "shoot"), Arrays.asList(word.getEntries()));
        word.setValue("3");
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(Phone.app()).getString("voicecmd", null));
    }

    @Test
    public void checkPointOpensTheSmallAppOnceCameraIsGranted() {
        // CAMERA is denied first so that CheckPoint requests it on setup, and the request must
        // name CAMERA alone.
        shadowOf(Phone.app()).denyPermissions(Manifest.permission.CAMERA);
        CheckPoint check = Robolectric.buildActivity(CheckPoint.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(check).getLastRequestedPermission().requestedPermissions);

        // A denied result finishes CheckPoint without adding the back Small App window.
        check.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(check.isFinishing());
        assertNull(Phone.smallApp(SmallMainActivity.class));

        // The permission is granted in the shadow as well as reported as GRANTED; CheckPoint then
        // finishes and the back Small App window appears.
        check = Robolectric.buildActivity(CheckPoint.class).setup().get();
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.CAMERA);
        check.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(check.isFinishing());
        assertNotNull(Phone.smallApp(SmallMainActivity.class));
    }

    /**
     * SwitchCameraFloat must finish after starting the service named by its switch extra. The
     * service is then created and started by hand from the recorded intent, because Robolectric
     * only records started services. A click on its Preview window saves a photo whose size shows
     * which camera was opened. A long click stops the service, and destroying it must remove the
     * window and release the camera.
     */
    private static void floating(String which, Class<? extends FloatingCamera> service, String size) {
        assertTrue(Robolectric.buildActivity(SwitchCameraFloat.class, new Intent().putExtra("switch", which)).setup().get().isFinishing());
        Intent started = shadowOf(Phone.app()).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
        ServiceController<? extends FloatingCamera> controller = Robolectric.buildService(service, started).create().startCommand(0, 1);
        View window = Phone.windowOf(controller.get());
        assertTrue(window instanceof Preview);

        window.performClick();
        // idle(0) runs the JPEG callback that JpegCamera posted to the main looper.
        Phone.idle(0);
        assertTrue(Phone.photos().get(0).getName().matches("IMG_\\d{8}_\\d{6}\\.JPEG"));
        // Floating photos are expected unrotated: 40x30 from the back camera and 36x24 from the
        // front.
        assertEquals(size, Phone.size(Phone.photos().get(0)));

        window.performLongClick();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        assertNull(Phone.windowOf(controller.get()));
        assertTrue(shadowOf(Phone.JpegCamera.last).isReleased());
    }

    @Test
    public void floatingBackCamera() {
        floating("toBackFloat", FloatingCamera.class, "40x30");
    }

    @Test
    public void floatingFrontCamera() {
        floating("toFrontFloat", FloatingCameraSelfie.class, "36x24");
    }

    @Test
    public void barcodeOpensTheScannerOrOffersIt() {
        // With no scanner package installed, ToBarcode shows a dialog whose positive button opens
        // the scanner's store page.
        ToBarcode barcode = Robolectric.buildActivity(ToBarcode.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Barcode Scanner Required", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle(0);
        assertEquals("https://play.google.com/store/apps/details?id=com.solvevik.barcodexperia", Phone.nextStarted().getDataString());
        // Clearing the recorded dialog makes the next getLatestAlertDialog return the second
        // activity's dialog.
        ShadowAlertDialog.reset();

        barcode = Robolectric.buildActivity(ToBarcode.class).setup().get();
        // The negative button finishes the activity instead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.idle(0);
        assertTrue(barcode.isFinishing());

        // Once the scanner package is installed, ToBarcode skips the dialog, finishes and launches
        // the scanner by its action.
        PackageInfo scanner = new PackageInfo();
        scanner.packageName = "com.solvevik.barcodexperia";
        shadowOf(Phone.app().getPackageManager()).installPackage(scanner);
        barcode = Robolectric.buildActivity(ToBarcode.class).setup().get();
        assertTrue(barcode.isFinishing());
        assertEquals("com.solvevik.barcodexperia.action.LAUNCH_IT", Phone.nextStarted().getAction());
    }

    @Test
    public void albumOnlyStarts() {
        // ToAlbum stays open and starts no other activity.
        ToAlbum album = Robolectric.buildActivity(ToAlbum.class).setup().get();
        assertFalse(album.isFinishing());
        assertNull(Phone.nextStarted());
    }
}
