/*
 * Handles the confirm button of the delete dialog by asking MedicineRemindQuery to delete the one
 * reminder whose row id was captured when the long press happened.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.DialogInterface;

import java.util.HashSet;
import java.util.Set;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final ItemLongClickListener listener;

    private final long itemId;

    DeleteConfirmListener(ItemLongClickListener listener, long itemId) {
        this.listener = listener;
        this.itemId = itemId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The single id is wrapped in a set because deleteReminds takes a set of ids.
        Set<Long> ids = new HashSet<Long>();
        ids.add(itemId);
        MedicineRemindQuery.deleteReminds(listener.fragment.getActivity(), ids);
    }

}
