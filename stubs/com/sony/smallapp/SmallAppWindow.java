/*
 * Stand-in for the Xperia Small App host's SDK, which no package registry serves: the window that the
 * host shows for a Small App over other apps, with its header, its content or, when minimized, its
 * minimized view, its size attributes and its state.
 */
package com.sony.smallapp;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SmallAppWindow {

    public enum WindowState {
        NORMAL, MINIMIZED, FITTED
    }

    public interface OnWindowStateChangeListener {
        void onWindowStateChanged(WindowState windowState);
    }

    public static class Attributes {
        public int width;
        public int height;
        public int minWidth;
        public int minHeight;
        public int flags;
    }

    private final WindowManager windowManager;
    private final LinearLayout frame;
    private final FrameLayout header;
    private final FrameLayout body;
    private View content;
    private View minimizedView;
    private Attributes attributes = new Attributes();
    private WindowState windowState = WindowState.NORMAL;
    private OnWindowStateChangeListener listener;
    private boolean shown;

    SmallAppWindow(Context app) {
        windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        frame = new LinearLayout(app);
        frame.setOrientation(LinearLayout.VERTICAL);
        header = new FrameLayout(app);
        body = new FrameLayout(app);
        frame.addView(header);
        frame.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
        if (shown) {
            windowManager.updateViewLayout(frame, layoutParams());
        }
    }

    public void setHeaderView(View view) {
        header.removeAllViews();
        header.addView(view);
    }

    public WindowState getWindowState() {
        return windowState;
    }

    public void setWindowState(WindowState windowState) {
        this.windowState = windowState;
        showBody();
        if (listener != null) {
            listener.onWindowStateChanged(windowState);
        }
    }

    public void setOnWindowStateChangeListener(OnWindowStateChangeListener listener) {
        this.listener = listener;
    }

    void setContentView(View view) {
        content = view;
        showBody();
    }

    void setMinimizedView(View view) {
        minimizedView = view;
        showBody();
    }

    View findViewById(int id) {
        return content == null ? null : content.findViewById(id);
    }

    void show() {
        windowManager.addView(frame, layoutParams());
        shown = true;
    }

    void close() {
        if (shown) {
            windowManager.removeView(frame);
            shown = false;
        }
    }

    /** A minimized window shows only its minimized view; otherwise the header and the content. */
    private void showBody() {
        boolean minimized = windowState == WindowState.MINIMIZED;
        View shownView = minimized ? minimizedView : content;
        header.setVisibility(minimized ? View.GONE : View.VISIBLE);
        body.removeAllViews();
        if (shownView != null) {
            body.addView(shownView);
        }
    }

    private WindowManager.LayoutParams layoutParams() {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        return new WindowManager.LayoutParams(
                attributes.width > 0 ? attributes.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                attributes.height > 0 ? attributes.height : ViewGroup.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
    }
}
