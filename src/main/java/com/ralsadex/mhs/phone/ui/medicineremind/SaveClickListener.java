/*
 * Click handler on the footer layout that runs the fragment's save(), which checks the name,
 * broadcasts the medicine and closes the screen.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final MedicineInfoFragment fragment;

    SaveClickListener(MedicineInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.save();
    }
}
