/*
 * Consumes every touch event it receives by returning true, without ever reading the fragment it
 * stores.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

    final SelectRemindInfoFragment fragment;

    ConsumeTouchListener(SelectRemindInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
