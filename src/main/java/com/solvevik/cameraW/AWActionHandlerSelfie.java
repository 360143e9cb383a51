/*
 * Acts on the reply picked in the wearable notification for a front-camera shot. onCreate matches
 * the reply by substring: "Delete" removes the photo, "Retry" restarts AutoSelfie and "Switch"
 * starts AutoBack, each in a new task. Any reply without "Nothing" then cancels notification 100,
 * and a missing reply only closes the activity.
 */
package com.solvevik.cameraW;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.RemoteInput;
import android.widget.Toast;

import java.io.File;

public class AWActionHandlerSelfie extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the intent that started this activity.
        Intent intent = getIntent();
        CharSequence messageChar = getMessageText(intent);
        String message = messageChar.toString();

        if (message.contains("Nothing")){
            finish();
        } else {
            // The path arrives without extension; the stored file carries ".JPEG", so it is
            // appended before deleting.
            String filepath = intent.getStringExtra("filepath") + ".JPEG";

            NotificationManagerCompat notificationManager =
                    NotificationManagerCompat.from(getApplicationContext());

            if (message.contains("Delete")){
                System.out.println(filepath + " DELETED");
                File file= new File(filepath);
                file.delete();
                finish();
            } else if (message.contains("Retry")){
                Intent intent1 = new Intent(getApplicationContext(), AutoSelfie.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                finish();
            } else if (message.contains("Switch")){
                Intent intent1 = new Intent(getApplicationContext(), AutoBack.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                finish();
            }

            // finish() does not return from onCreate, so this cancel runs after every branch,
            // including a reply that matches none of them.
            notificationManager.cancel(100);
        }
    }

    /**
     * Obtain the intent that started this activity by calling
     * Activity.getIntent() and pass it into this method to
     * get the associated voice input string.
     */

    private CharSequence getMessageText(Intent intent) {
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        CharSequence intStr;
        if (remoteInput != null) {
            // The key is AutoBack's constant, the same one the notification's RemoteInput is built
            // with, so both capture screens share it.
            intStr = remoteInput.getCharSequence(AutoBack.EXTRA_VOICE_REPLY);
        } else {
            Toast.makeText(getApplicationContext(), "Nothing Recieved", Toast.LENGTH_SHORT).show();
            intStr = "Nothing";
        }
        return intStr;

    }
}
