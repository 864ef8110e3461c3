/*
 * Touch listener that consumes every touch on the view it is attached to, so no touch reaches the
 * views behind it.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

    final SugarSettingsFragment owner;

    ConsumeTouchListener(SugarSettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
