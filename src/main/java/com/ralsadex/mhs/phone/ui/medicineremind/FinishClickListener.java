/*
 * Closes the reminder notice screen by finishing the fragment's hosting activity when the view is
 * tapped.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	
	final RemindNoticeFragment fragment;
	
	FinishClickListener(RemindNoticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.getActivity().finish();
	}
	
}
