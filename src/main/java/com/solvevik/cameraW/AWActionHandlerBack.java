/*
 * Acts on the reply picked in the wearable notification that AutoBack posts after a shot. onCreate
 * reads the reply through getMessageText and matches it by substring: "Delete" removes the photo,
 * "Retry" starts AutoBack again and "Switch" starts AutoSelfie, each in a new task. Any reply
 * without "Nothing" then cancels notification 100.
 */
package com.solvevik.cameraW;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.RemoteInput;
import android.widget.Toast;

import java.io.File;

public class AWActionHandlerBack extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the intent that started this activity.
        Intent intent = getIntent();
        CharSequence messageChar = getMessageText(intent);
        String message = messageChar.toString();

        // This is a substring match, not equality, so any reply text that includes "Nothing" just
        // closes the activity.
        if (message.contains("Nothing")){
            finish();
        } else {
            // AutoBack passes its photo path without extension as "filepath", and the saved file
            // was renamed with ".JPEG" appended, so the suffix is added here.
            String filepath = intent.getStringExtra("filepath") + ".JPEG";

            NotificationManagerCompat notificationManager =
                    NotificationManagerCompat.from(getApplicationContext());

            if (message.contains("Delete")){
                System.out.println(filepath + " DELETED");
                File file= new File(filepath);
                file.delete();
                finish();
            } else if (message.contains("Retry")){
                Intent intent1 = new Intent(getApplicationContext(), AutoBack.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                finish();
            } else if (message.contains("Switch")){
                Intent intent1 = new Intent(getApplicationContext(), AutoSelfie.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                finish();
            }

            // finish() does not end onCreate, so this still runs after each branch above, and also
            // for a reply that matches none of them; 100 is the ID AutoBack posts under.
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
            intStr = remoteInput.getCharSequence(AutoBack.EXTRA_VOICE_REPLY);
        } else {
            Toast.makeText(getApplicationContext(), "Nothing Recieved", Toast.LENGTH_SHORT).show();
            // This sentinel hits the "Nothing" check in onCreate, so without reply results neither
            // the file nor the notification is touched.
            intStr = "Nothing";
        }
        return intStr;

    }
}
