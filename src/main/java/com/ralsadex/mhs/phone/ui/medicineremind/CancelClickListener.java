/*
 * Closes the picker without a result by popping the activity's fragment back stack, so no
 * ACTION_FINISH broadcast is sent.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final SelectRemindInfoFragment fragment;

    CancelClickListener(SelectRemindInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().getFragmentManager().popBackStack();
    }

}
