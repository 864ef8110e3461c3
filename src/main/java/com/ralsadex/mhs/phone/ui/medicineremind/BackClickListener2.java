/*
 * Click handler that pops the fragment's back stack, leaving the screen without calling save().
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final MedicineInfoFragment fragment;

    BackClickListener2(MedicineInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getFragmentManager().popBackStack();
    }
}
