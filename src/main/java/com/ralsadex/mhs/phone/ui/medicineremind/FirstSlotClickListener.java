/*
 * Opens the selection screen with page 0 and the reminder being edited, adding it over the edit
 * screen on the back stack so Back returns there.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.FragmentTransaction;
import android.view.View;

import com.ralsadex.mhs.phone.utilities.R;

class FirstSlotClickListener implements View.OnClickListener {

    final MedicineRemindEditFragment fragment;

    FirstSlotClickListener(MedicineRemindEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.add(R.id.container, new SelectRemindInfoFragment(0, fragment.remind));
        ft.addToBackStack(null);
        ft.commit();
    }
}
