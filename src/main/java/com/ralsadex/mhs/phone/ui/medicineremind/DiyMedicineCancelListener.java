/*
 * Dismisses the dialog it is attached to and does nothing else; the fragment reference it keeps is
 * never read.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.DialogInterface;

class DiyMedicineCancelListener implements DialogInterface.OnClickListener {

    final SelectRemindInfoFragment fragment;

    DiyMedicineCancelListener(SelectRemindInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
