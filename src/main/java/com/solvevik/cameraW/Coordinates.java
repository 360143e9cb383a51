/*
 * Reads a last known position once, in the constructor, and exposes it as latitude and longitude.
 * showSettingsAlert lets the caller offer the location settings. GPS is checked before the network
 * provider and the first non-null fix is kept, so the getters never refresh it.
 */
package com.solvevik.cameraW;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The phone's last known location, from GPS or the network. canGetLocation is true when either
 * provider is on; the coordinates stay 0 while no location is known.
 */
public class Coordinates {

    private final Context context;
    /**
     * Set as soon as either provider is enabled, even when that provider has no stored fix.
     */
    public boolean canGetLocation;
    private Location location;

    public Coordinates(Context context) {
        this.context = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Example: GPS on with no fix and network on with a fix gives the network position, and
        // canGetLocation is true.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                canGetLocation = true;
                try {
                    if (location == null) {
                        location = locationManager.getLastKnownLocation(provider);
                    }
                } catch (SecurityException e) {
                    System.out.println(e);
                }
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    /**
     * Asks whether to open the phone's location settings. A Small App is no activity, so its dialog
     * goes over other apps like its window.
     */
    public void showSettingsAlert() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("GPS Settings")
                .setMessage("GPS is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // The context may not be an activity, and starting the settings screen
                        // from one that is not needs a new task.
                        settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(settings);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
        // Outside an activity the dialog needs an overlay window type: TYPE_APPLICATION_OVERLAY
        // from Android O on, TYPE_PHONE before it.
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        }
        dialog.show();
    }
}
