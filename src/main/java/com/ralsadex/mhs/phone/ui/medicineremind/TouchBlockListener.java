package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {

    final MedicineRemindEditFragment fragment;

    TouchBlockListener(MedicineRemindEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 阻止事件
        return true;
    }

}
