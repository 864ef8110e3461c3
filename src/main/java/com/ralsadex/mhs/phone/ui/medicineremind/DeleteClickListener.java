/*
 * Asks for confirmation before deleting a reminder notice's medicines. Tapping the view opens a
 * dialog: OK passes control to DeleteConfirmListener2, which reaches the fragment through this
 * listener; Cancel only dismisses the dialog.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.AlertDialog;
import android.view.View;

import com.ralsadex.mhs.phone.DismissDialogListener;
import com.ralsadex.mhs.phone.utilities.R;

class DeleteClickListener implements View.OnClickListener {
	
	/**
	 * DeleteConfirmListener2 reads this through its parent reference, so it stays package-visible.
	 */
	final RemindNoticeFragment fragment;
	
	DeleteClickListener(RemindNoticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), 3);
		builder.setMessage(fragment.context.getString(R.string.utilities_delete_medicine_info));
		builder.setPositiveButton(
				fragment.context.getString(R.string.btn_ok), 
				new DeleteConfirmListener2(DeleteClickListener.this));
		builder.setNegativeButton(
				fragment.context.getString(R.string.btn_cancel),
				new DismissDialogListener());
		AlertDialog alert = builder.create();
		alert.show();
	}

}
