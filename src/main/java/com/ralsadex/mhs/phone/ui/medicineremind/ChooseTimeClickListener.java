/*
 * Sends a tap to one of two screens depending on the illness type of the reminder's medicine,
 * adding that screen over the edit screen on the back stack.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.FragmentTransaction;
import android.view.View;

import com.ralsadex.mhs.phone.utilities.R;

class ChooseTimeClickListener implements View.OnClickListener {

    final MedicineRemindEditFragment fragment;

    ChooseTimeClickListener(MedicineRemindEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int medicineType = fragment.remind.getMedicine().getIllnessType();
        // Types of zero or below (0 for the first page, -1 for none, as applyPageType sets them)
        // open the medicine info screen; a positive type opens the selection screen for that type.
        if (medicineType <= 0) {
            FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
            ft.add(R.id.container, new MedicineInfoFragment(fragment.remind.getMedicine()));
            ft.addToBackStack(null);
            ft.commit();
        } else {
            FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
            ft.add(R.id.container, new SelectRemindInfoFragment(medicineType));
            ft.addToBackStack(null);
            ft.commit();
        }
    }
}
