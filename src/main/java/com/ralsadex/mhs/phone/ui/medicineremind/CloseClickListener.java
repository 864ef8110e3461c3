package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final TakeMedicineRemindFragment fragment;

    CloseClickListener(TakeMedicineRemindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }

}
