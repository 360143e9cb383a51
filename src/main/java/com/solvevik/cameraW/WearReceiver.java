/*
 * Handles messages from a paired Wear device: the message path is shown as a toast, then "SELFIE"
 * opens AutoSelfie and "BACK" opens AutoBack, after which the service stops itself. Any other path
 * only shows the toast.
 */
package com.solvevik.cameraW;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

public class WearReceiver extends WearableListenerService {
    String getWear;

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {


        getWear = messageEvent.getPath();
        System.out.println("DEVICE" + "  >> " + messageEvent.getPath());
        Toast.makeText(getApplicationContext(), getWear, Toast.LENGTH_LONG).show();

        if (getWear.equals("SELFIE")) {


            Intent selfie = new Intent(getApplicationContext(), AutoSelfie.class);
            // NEW_TASK is needed because the activity is started from a service context rather
            // than an activity.
            selfie.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(selfie);
            stopSelf();

        } else if (getWear.equals("BACK")) {

            Intent back = new Intent(getApplicationContext(), AutoBack.class);
            back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(back);
            stopSelf();
        }
    }
}
