/*
 * Calls the edit fragment's refresh on click; all reload work happens there.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final MedicineRemindEditFragment fragment;

    RefreshClickListener(MedicineRemindEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refresh();
    }
}
