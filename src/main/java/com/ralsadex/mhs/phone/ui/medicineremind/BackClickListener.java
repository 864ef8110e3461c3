package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final MedicineRemindEditFragment fragment;

    BackClickListener(MedicineRemindEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getFragmentManager().popBackStack();
    }

}
