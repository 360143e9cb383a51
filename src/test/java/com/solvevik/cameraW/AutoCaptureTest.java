/*
 * Robolectric tests for capture started from the watch, with the Phone.JpegCamera shadow in place
 * of the camera. capture() takes an auto screen through its two 3-second delays and returns the
 * reply action of notification 100. The tests feed chosen words back through reply() to the
 * handler activities and check the photo, the notification and the next started activity. The last
 * test sends fake watch messages to WearReceiver.
 */
package com.solvevik.cameraW;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import com.google.android.gms.wearable.MessageEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Capture started from the watch, and the replies to its notification. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.JpegCamera.class)
public class AutoCaptureTest {

    /**
     * Fetched in setUp and used by every test to read or post notification 100.
     */
    private NotificationManager notifications;

    @Before
    public void setUp() {
        Phone.setUp();
        notifications = (NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Starts the screen, lets its 3 s delays pass and returns the reply action of its notification. */
    private NotificationCompat.Action capture(Class<? extends AutoBack> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        Phone.idle(3000);
        // After the first 3 s nothing is posted yet; only after the second delay is the
        // notification there and the screen finishing.
        assertNull(shadowOf(notifications).getNotification(100));
        Phone.idle(3000);
        assertTrue(activity.isFinishing());
        Notification notification = shadowOf(notifications).getNotification(100);
        // The reply action and the background image live in the wearable extender, not among the
        // plain notification actions.
        NotificationCompat.WearableExtender wear = new NotificationCompat.WearableExtender(notification);
        assertNotNull(wear.getBackground());
        NotificationCompat.Action action = wear.getActions().get(0);
        // The watch reply offers exactly these three choices, in this order.
        assertEquals(Arrays.asList("Delete", "Retry", "Switch"), Arrays.asList(action.getRemoteInputs()[0].getChoices()));
        return action;
    }

    private static Intent reply(Intent intent, String choice) {
        Bundle results = new Bundle();
        // Stores the choice under the key the handlers read, in the form the remote-input API
        // reads back from the intent.
        results.putCharSequence(AutoBack.EXTRA_VOICE_REPLY, choice);
        RemoteInput[] inputs = {new RemoteInput.Builder(AutoBack.EXTRA_VOICE_REPLY).build()};
        RemoteInput.addResultsToIntent(inputs, intent, results);
        return intent;
    }

    @Test
    public void autoBackCapturesAndItsDeleteReplyRemovesThePhoto() {
        NotificationCompat.Action action = capture(AutoBack.class);
        File photo = Phone.photos().get(0);
        assertEquals("30x40", Phone.size(photo));
        Intent replyIntent = shadowOf(action.getActionIntent()).getSavedIntent();
        assertEquals(AWActionHandlerBack.class.getName(), replyIntent.getComponent().getClassName());
        // The reply intent carries the photo path without its .JPEG extension.
        assertEquals(photo.getPath(), replyIntent.getStringExtra("filepath") + ".JPEG");

        Robolectric.buildActivity(AWActionHandlerBack.class, reply(replyIntent, "Delete")).setup();
        assertFalse(photo.exists());
        // Delete also cancels notification 100.
        assertNull(shadowOf(notifications).getNotification(100));
    }

    @Test
    public void withoutItsCameraTheAutoCaptureCloses() {
        // With busy set, the camera cannot open, so the screen closes after the first delay
        // without a photo.
        Phone.JpegCamera.busy = true;
        Activity busy = Robolectric.buildActivity(AutoBack.class).setup().get();
        Phone.idle(3000);
        assertTrue(busy.isFinishing());

        Phone.JpegCamera.busy = false;
        // A screen paused before its delays run out also finishes, leaving no photo or
        // notification.
        Activity left = Robolectric.buildActivity(AutoBack.class).setup().pause().get();
        Phone.idle(6000);
        assertTrue(left.isFinishing());
        assertTrue(Phone.photos().isEmpty());
        assertNull(shadowOf(notifications).getNotification(100));
    }

    @Test
    public void autoSelfieCapturesWithTheFrontCameraAndRepliesToItsHandler() {
        NotificationCompat.Action action = capture(AutoSelfie.class);
        // The front photo's size, 24x36, differs from the back one's, which shows which camera was
        // used.
        assertEquals("24x36", Phone.size(Phone.photos().get(0)));
        Intent replyIntent = shadowOf(action.getActionIntent()).getSavedIntent();
        assertEquals(AWActionHandlerSelfie.class.getName(), replyIntent.getComponent().getClassName());
    }

    @Test
    public void repliesRetrySwitchOrCloseOnNothing() {
        // Each row gives the handler, the reply word and the screen that must start next: Retry
        // reopens the same camera, Switch the other one.
        Object[][] cases = {
                {AWActionHandlerBack.class, "Retry", AutoBack.class}, {AWActionHandlerBack.class, "Switch", AutoSelfie.class},
                {AWActionHandlerSelfie.class, "Retry", AutoSelfie.class}, {AWActionHandlerSelfie.class, "Switch", AutoBack.class}};
        for (Object[] c : cases) {
            // Posting notification 100 first lets the loop check that each reply cancels it.
            notifications.notify(100, new Notification());
            // /none names no file, so only the started screen and the notification are checked.
            Intent intent = reply(new Intent().putExtra("filepath", "/none"), (String) c[1]);
            Activity handler = Robolectric.buildActivity((Class<? extends Activity>) c[0], intent).setup().get();
            assertTrue(handler.isFinishing());
            assertEquals(((Class<?>) c[2]).getName(), Phone.nextStarted().getComponent().getClassName());
            assertNull(shadowOf(notifications).getNotification(100));
        }

        notifications.notify(100, new Notification());
        // Without reply results the handler only finishes: nothing starts and the notification
        // stays.
        Activity handler = Robolectric.buildActivity(AWActionHandlerBack.class, new Intent()).setup().get();
        assertTrue(handler.isFinishing());
        assertNull(Phone.nextStarted());
        assertNotNull(shadowOf(notifications).getNotification(100));
    }

    @Test
    public void watchMessagePathPicksTheCamera() {
        WearReceiver receiver = Robolectric.buildService(WearReceiver.class).create().get();
        // SELFIE and BACK start the front or back auto capture; any other path starts nothing, but
        // every path is shown in a toast.
        String[][] cases = {{"SELFIE", AutoSelfie.class.getName()}, {"BACK", AutoBack.class.getName()}, {"OTHER", null}};
        for (String[] c : cases) {
            receiver.onMessageReceived(message(c[0]));
            assertEquals(c[0], ShadowToast.getTextOfLatestToast());
            Intent started = Phone.nextStarted();
            assertEquals(c[1], started == null ? null : started.getComponent().getClassName());
        }
    }

    /**
     * Only getPath varies between the cases; the other fields are fixed.
     */
    private static MessageEvent message(String path) {
        return new MessageEvent() {
            public int getRequestId() {
                return 1;
            }

            public String getPath() {
                return path;
            }

            public byte[] getData() {
                return new byte[0];
            }

            public String getSourceNodeId() {
                return "watch";
            }
        };
    }
}
