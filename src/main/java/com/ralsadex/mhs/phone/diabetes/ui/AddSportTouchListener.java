/*
 * Consumes every touch on the add-sport panel's inner layout, so taps there never reach the root
 * listener that dismisses the panel.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.MotionEvent;
import android.view.View;

class AddSportTouchListener implements View.OnTouchListener {
    final AddSportItemFragment owner;

    AddSportTouchListener(AddSportItemFragment sportitemfragment) {
        owner = sportitemfragment;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        return true;
    }
}
