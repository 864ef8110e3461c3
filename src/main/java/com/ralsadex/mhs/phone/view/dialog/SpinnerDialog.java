/*
 * Builder.show creates a clickable, full-size FrameLayout with a centred ProgressBar and adds it
 * as the last child of the activity's view group. It returns a handle holding the group and the
 * overlay. Because the overlay is clickable, it takes touches that land on it. dismiss removes the
 * overlay from that group.
 */
package com.ralsadex.mhs.phone.view.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A turning wheel laid over one view group of an activity, optionally on a coloured background.
 */
public class SpinnerDialog {
    private final ViewGroup parent;
    private final View overlay;

    SpinnerDialog(ViewGroup parent, View overlay) {
        this.parent = parent;
        this.overlay = overlay;
    }

    public void dismiss() {
        parent.removeView(overlay);
    }

    public boolean isVisible() {
        // After dismiss the overlay has no parent, so a dismissed spinner reports false.
        return overlay.getParent() != null && overlay.getVisibility() == View.VISIBLE;
    }

    public static class Builder {
        private int backgroundColorRes;

        public void setBackgroundColor(int colorRes) {
            backgroundColorRes = colorRes;
        }

        /** Lays the wheel over the view group with id layoutId. */
        public SpinnerDialog show(Activity activity, int layoutId) {
            ViewGroup parent = (ViewGroup) activity.findViewById(layoutId);
            FrameLayout overlay = new FrameLayout(activity);
            // Zero means no colour was set, so the overlay draws no background.
            if (backgroundColorRes != 0) {
                overlay.setBackgroundResource(backgroundColorRes);
            }
            overlay.setClickable(true);
            overlay.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new SpinnerDialog(parent, overlay);
        }
    }
}
