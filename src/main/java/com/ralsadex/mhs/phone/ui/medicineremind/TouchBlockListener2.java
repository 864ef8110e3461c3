/*
 * Touch listener that returns true for every event, so it consumes all touches on its view and
 * none reach the views beneath.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener2 implements View.OnTouchListener {
    final MedicineInfoFragment fragment;

    TouchBlockListener2(MedicineInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
