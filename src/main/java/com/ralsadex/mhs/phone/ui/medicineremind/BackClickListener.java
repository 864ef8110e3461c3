/*
 * Pops the fragment manager's back stack on click, returning to the screen that the last added
 * transaction covered.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.Fragment;
import android.view.View;

class BackClickListener implements View.OnClickListener {

    final Fragment fragment;

    BackClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getFragmentManager().popBackStack();
    }

}
