/*
 * Stand-in for the Xperia Small App host's SDK, which no package registry serves: the base of a Small
 * App, a context with a window of its own that the host (SmallApplicationManager) creates, starts,
 * stops and destroys.
 */
package com.sony.smallapp;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

public abstract class SmallApplication extends ContextWrapper {

    private SmallAppWindow window;
    boolean created;
    boolean finished;

    public SmallApplication() {
        super(null);
    }

    void attach(Context base) {
        attachBaseContext(base);
        window = new SmallAppWindow(this);
    }

    protected void onCreate() {
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    /** Returns true when the app has handled the change itself. */
    public boolean onSmallAppConfigurationChanged(Configuration newConfig) {
        return false;
    }

    public SmallAppWindow getWindow() {
        return window;
    }

    public void setContentView(int layoutResID) {
        window.setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    public void setMinimizedView(int layoutResID) {
        window.setMinimizedView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    public View findViewById(int id) {
        return window.findViewById(id);
    }

    /** Ends the app: once onCreate has returned it is stopped and destroyed, and its window closed. */
    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        if (created) {
            close();
        }
    }

    void close() {
        onStop();
        onDestroy();
        window.close();
    }
}
