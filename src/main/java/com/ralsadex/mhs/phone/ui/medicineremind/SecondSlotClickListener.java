/*
 * Opens the selection screen with page 1 and the reminder being edited, adding it over the edit
 * screen on the back stack so Back returns to it.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.FragmentTransaction;
import android.view.View;

import com.ralsadex.mhs.phone.utilities.R;

class SecondSlotClickListener implements View.OnClickListener {

    final MedicineRemindEditFragment fragment;

    SecondSlotClickListener(MedicineRemindEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.add(R.id.container, new SelectRemindInfoFragment(1, fragment.remind));
        ft.addToBackStack(null);
        ft.commit();
    }

}
