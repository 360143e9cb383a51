/*
 * Deletes one favourite with no UI of its own. It removes the image file named by the DeleteFile
 * extra, rewrites the private .CameraW list without every line equal to the Name extra, and
 * finishes.
 */
package com.solvevik.cameraW;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 * Deletes the photo in the "DeleteFile" extra and its line, the "Name" extra, from the private file
 * .CameraW, then closes.
 */
public class DeleteFavOp extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String name = getIntent().getStringExtra("Name");
        // The photo is deleted first, so it goes even when the list file is missing or unreadable.
        new File(getIntent().getStringExtra("DeleteFile")).delete();

        try {
            StringBuilder kept = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(openFileInput(".CameraW")));
            String line;
            while ((line = reader.readLine()) != null) {
                // Every matching line is dropped, duplicates included; the rest keep their order,
                // each ending in a newline.
                if (!line.equals(name)) {
                    kept.append(line).append("\n");
                }
            }
            reader.close();

            FileOutputStream fOut = openFileOutput(".CameraW", Context.MODE_PRIVATE);
            fOut.write(kept.toString().getBytes());
            fOut.close();
        } catch (Exception e) {
            System.out.println(e);
        }
        finish();
    }
}
