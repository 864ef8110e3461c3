/*
 * Closes the picker on the first touch-down on the fragment's root view. It returns true for every
 * event, so the rest of that gesture is consumed too.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {

    final SelectRemindInfoFragment fragment;

    OutsideTouchListener(SelectRemindInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.getActivity().getFragmentManager().popBackStack();
        }
        return true;
    }

}
