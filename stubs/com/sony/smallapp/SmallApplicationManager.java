/*
 * Stand-in for the Xperia Small App host, which no package registry serves. It does the host's part
 * and no more: it creates the Small App that the intent names, runs its lifecycle and shows its window.
 */
package com.sony.smallapp;

import android.content.Context;
import android.content.Intent;

public final class SmallApplicationManager {

    private SmallApplicationManager() {
    }

    /**
     * Creates the Small App named by the intent's component and runs onCreate; an app that finished
     * there is stopped and destroyed without an onStart, any other is started and, unless it
     * finished in onStart, its window shown.
     */
    public static void startApplication(Context context, Intent intent) throws SmallAppNotFoundException {
        SmallApplication app;
        try {
            app = (SmallApplication) Class.forName(intent.getComponent().getClassName()).newInstance();
        } catch (Exception | LinkageError e) {
            throw new SmallAppNotFoundException("No Small App for " + intent);
        }
        app.attach(context.getApplicationContext());
        app.onCreate();
        app.created = true;
        if (app.finished) {
            app.close();
        } else {
            app.onStart();
            if (!app.finished) {
                app.getWindow().show();
            }
        }
    }
}
