/*
 * Consumes every touch on the view it is attached to by returning true, so the events do not reach
 * views behind it.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {

    final Fragment fragment;

    TouchBlockListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 阻止事件
        return true;
    }

}
