/*
 * Runs when deletion is confirmed: deletes every reminder the fragment shows, then finishes the
 * hosting activity.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.DialogInterface;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
	
	final DeleteClickListener parent;
	
	DeleteConfirmListener2(DeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.fragment.cancelReminders();
		parent.fragment.getActivity().finish();
	}
	
}
