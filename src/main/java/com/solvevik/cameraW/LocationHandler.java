package com.solvevik.cameraW;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocationHandler extends Activity {
    WebView webView;
    /**
     * "." matches any character. Latitude is an optional minus, 1-2 digits, one character, up to
     * 10 digits, then "_"; "-12.34_156.78" gives "-12.34_".
     */
    private static final String RegexLat = "-?\\d{1,2}.\\d{0,10}_";
    /**
     * Longitude follows "_" with an optional minus and 1-3 digits, giving "_156.78"; both
     * underscores are stripped below.
     */
    private static final String RegexLong = "_-?\\d{1,3}.\\d{0,10}";

    @Override
    protected void onCreate(Bundle Saved) {
        super.onCreate(Saved);
        setContentView(R.layout.webview);
        webView = findViewById(R.id.webView);
        webView.setBackgroundColor(Color.TRANSPARENT);

        Intent I = getIntent();
        String Raw = I.getStringExtra("location");

        Pattern pLat = Pattern.compile(RegexLat);
        Matcher mLat = pLat.matcher(Raw);
        Pattern pLong = Pattern.compile(RegexLong);
        Matcher mLong = pLong.matcher(Raw);

        if (mLat.find() && mLong.find()) {
            String Latitude = mLat.group().replaceAll("_", "");
            String Longitude = mLong.group().replaceAll("_", "");

            webView.loadUrl("https://www.google.com/maps/search/" + Latitude + "," + Longitude);
        } else {
            finish();
        }

    }
}
