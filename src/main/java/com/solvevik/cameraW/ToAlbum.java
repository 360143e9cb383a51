/*
 * An activity that only runs the base onCreate and sets no content.
 */
package com.solvevik.cameraW;

import android.app.Activity;
import android.os.Bundle;

public class ToAlbum extends Activity {

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
    }

}
