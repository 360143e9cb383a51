/*
 * Stand-in for the Xperia camera's capturing-mode selector, part of the host camera app, which no
 * package registry serves. It shows a plain selector in the given container: one entry, the mode that
 * it was opened with, which selects that mode when tapped.
 */
package com.sonymobile.camera.addon.capturingmode;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

public class CapturingModeSelector {

    public interface OnModeSelectListener {
        void onModeSelect(String modeName);
    }

    public interface OnModeFinishListener {
        void onModeFinish();
    }

    private final ViewGroup container;
    private final TextView selector;
    private OnModeSelectListener selectListener;
    private OnModeFinishListener finishListener;

    public CapturingModeSelector(Context context, ViewGroup container) {
        this.container = container;
        selector = new TextView(context);
        selector.setBackgroundColor(0xCC000000);
        selector.setTextColor(0xFFFFFFFF);
        selector.setOnClickListener(v -> {
            if (selectListener != null) {
                selectListener.onModeSelect(selector.getText().toString());
            }
        });
    }

    public void setOnModeSelectListener(OnModeSelectListener listener) {
        selectListener = listener;
    }

    public void setOnModeFinishListener(OnModeFinishListener listener) {
        finishListener = listener;
    }

    public void open(String modeName) {
        selector.setText(modeName);
        if (!isOpened()) {
            container.addView(selector);
        }
    }

    public void close() {
        container.removeView(selector);
    }

    public boolean isOpened() {
        return selector.getParent() != null;
    }

    /** Orientation 1 is the rotated (landscape) UI, 2 the upright one. */
    public void setUiOrientation(int orientation) {
        selector.setRotation(orientation == 1 ? 270 : 0);
    }

    public void release() {
        close();
        selectListener = null;
        finishListener = null;
    }
}
