/*
 * Dismisses the add-sport panel on a touch that reaches its root view, that is, a touch outside
 * the inner layout.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.MotionEvent;
import android.view.View;

import com.ralsadex.mhs.phone.diabetes.parser.DiaryClassifier;

class RootTouchDismissListener implements View.OnTouchListener {
    final AddSportItemFragment owner;

    RootTouchDismissListener(AddSportItemFragment sportitemfragment) {
        owner = sportitemfragment;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        // 0 is ACTION_DOWN, so removal runs once per gesture and not again on move or up.
        if (motionevent.getAction() == 0)
            DiaryClassifier.removeFragment(owner.getActivity(), owner);
        return true;
    }
}
