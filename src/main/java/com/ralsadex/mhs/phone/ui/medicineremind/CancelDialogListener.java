/*
 * Closes the dialog whose button was pressed, whichever button it was, and takes no other action.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final ItemLongClickListener listener;

    CancelDialogListener(ItemLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
