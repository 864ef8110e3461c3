/*
 * Opens the fragment's add-medicine dialog when the medicine list's footer row is clicked;
 * setupMedicineList installs it there.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.View;

class AddMedicineClickListener implements View.OnClickListener {

    final SelectRemindInfoFragment fragment;

    AddMedicineClickListener(SelectRemindInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showAddMedicineDialog();
    }

}
