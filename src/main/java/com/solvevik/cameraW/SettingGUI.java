/*
 * Shows a preference screen built from R.xml.settings; PreferenceActivity stores the values in the
 * default shared preferences.
 */
package com.solvevik.cameraW;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The preferences every camera screen reads (R.xml.settings).
 */
public class SettingGUI extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
