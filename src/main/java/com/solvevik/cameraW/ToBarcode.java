/*
 * Launches a separate barcode scanner app when its package is installed, otherwise asks the user
 * to install it. Installation is checked by asking PackageManager for the package info and
 * treating NameNotFoundException as absent. When present, an intent with the LAUNCH_IT action and
 * default category is started and this activity finishes; when absent, a dialog offers the Play
 * Store page or closes the activity on "Later".
 */
package com.solvevik.cameraW;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

public class ToBarcode extends Activity {


    @Override
    protected void onCreate(Bundle Saved) {
        super.onCreate(Saved);

        boolean installed = appInstalledOrNot("com.solvevik.barcodexperia");

        if (installed) {

            Intent i = new Intent("android.intent.action.MAIN");
            // setAction replaces the MAIN action passed to the constructor, so only LAUNCH_IT is
            // used to resolve the target.
            i.setAction("com.solvevik.barcodexperia.action.LAUNCH_IT");

            i.addCategory(Intent.CATEGORY_DEFAULT);

            startActivityForResult(i, 0);

            // Finishing right away means this activity never waits for or receives the requested
            // result.
            finish();

        } else {
            askToInstallBarcodeScanner();
        }

    }

    private boolean appInstalledOrNot(String uri) {

        PackageManager packageManager = getPackageManager();
        boolean app_installed = false;

        try {

            // The returned info is ignored; only whether the call succeeds or throws matters.
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;

        } catch (PackageManager.NameNotFoundException e) {

            app_installed = false;

        }
        return app_installed;
    }

    private void askToInstallBarcodeScanner() // dialog method to download the Barcode scanner from Google play
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        builder.setTitle("Barcode Scanner Required");

        builder.setMessage("Barcode Scanner [Xperia] is not Installed."
                + "\nPlease Visit Sample Studio On Play.Store to Get it.");


        builder.setIcon(R.drawable.ic_set_small);

        builder.setPositiveButton("Google Play", new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int id) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.solvevik.barcodexperia"));
                startActivity(browserIntent);
                // Unlike "Later", this button leaves this activity open beneath the store page.
                dialog.cancel();

            }
        });


        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
                finish();

            }
        });


        builder.show(); //to show the dialog

    }
}
