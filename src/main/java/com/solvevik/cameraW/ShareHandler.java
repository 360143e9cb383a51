package com.solvevik.cameraW;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Offers the photo in the "photoURI" extra to other apps, then closes.
 */
public class ShareHandler extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(getIntent().getStringExtra("photoURI")));
        startActivity(Intent.createChooser(share, "Share Photo"));
        finish();
    }
}
