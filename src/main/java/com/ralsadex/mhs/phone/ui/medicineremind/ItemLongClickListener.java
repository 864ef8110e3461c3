/*
 * Asks for confirmation before a reminder is deleted on long press: OK hands the row id to
 * DeleteConfirmListener, and Cancel closes the dialog.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.mhs.phone.DismissDialogListener;
import com.ralsadex.mhs.phone.utilities.R;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final TakeMedicineRemindFragment fragment;

    ItemLongClickListener(TakeMedicineRemindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // 删除提醒
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(fragment.context.getString(R.string.utilities_delete_medicine_info));
        // The adapter's row id is passed instead of the position, so deletion targets whatever id
        // MedicineRemindAdapter reports for that row.
        builder.setPositiveButton(fragment.context.getString(R.string.btn_ok), new DeleteConfirmListener(this, id));
        builder.setNegativeButton(fragment.context.getString(R.string.btn_cancel), new DismissDialogListener());
        builder.create().show();
        // Returning true consumes the long press, so no ordinary item click fires after it.
        return true;
    }

}
