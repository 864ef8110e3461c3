/*
 * Click handler for the name select button. It hides the keyboard first, then selectMedicine
 * chooses between the reminder-info fragment and the medicine picker.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.View;

class SelectMedicineClickListener implements View.OnClickListener {
    final MedicineInfoFragment fragment;

    SelectMedicineClickListener(MedicineInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideSoftInput();
        fragment.selectMedicine();
    }
}
