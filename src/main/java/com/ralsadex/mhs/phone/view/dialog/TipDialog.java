/*
 * Builder.show adds a full-size, centred TextView with the builder's message to the activity's
 * view group and returns a TipDialog holding the group and the view; dismiss removes that view.
 * Each show adds a new view, so every returned handle must be dismissed on its own.
 */
package com.ralsadex.mhs.phone.view.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A message laid over one view group of an activity until dismissed.
 */
public class TipDialog {
    private final ViewGroup parent;
    private final TextView tipView;

    TipDialog(ViewGroup parent, TextView tipView) {
        this.parent = parent;
        this.tipView = tipView;
    }

    public void dismiss() {
        parent.removeView(tipView);
    }

    public static class Builder {
        private String message;

        public void setMessage(String message) {
            this.message = message;
        }

        /** Shows the message over the view group with id layoutId. */
        public TipDialog show(Activity activity, int layoutId) {
            // layoutId must name a ViewGroup in the activity's current content.
            ViewGroup parent = (ViewGroup) activity.findViewById(layoutId);
            TextView tipView = new TextView(activity);
            tipView.setText(message);
            tipView.setGravity(Gravity.CENTER);
            parent.addView(tipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new TipDialog(parent, tipView);
        }
    }
}
