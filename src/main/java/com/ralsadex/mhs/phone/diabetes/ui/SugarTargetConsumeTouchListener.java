/*
 * Returns true for every touch, so presses on the inner settings layout are consumed and do not
 * reach the root's dismiss listener.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.MotionEvent;
import android.view.View;

class SugarTargetConsumeTouchListener implements View.OnTouchListener{
    final SugarTargetFragment fragment;

    SugarTargetConsumeTouchListener(SugarTargetFragment f){
        fragment = f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
