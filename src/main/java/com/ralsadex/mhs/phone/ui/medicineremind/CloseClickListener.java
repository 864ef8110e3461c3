/*
 * Finishes the host activity on click, which closes all of its fragments at once rather than
 * popping a single screen.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.Fragment;
import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final Fragment fragment;

    CloseClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }

}
