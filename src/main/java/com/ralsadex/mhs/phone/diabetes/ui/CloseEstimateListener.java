/*
 * Click handler that pops the back stack to close the settings page and then tells the fragment's
 * listener, if one is set, that settings changed.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.View;

class CloseEstimateListener implements View.OnClickListener {
	final SugarSettingsFragment fragment;
	
	CloseEstimateListener(SugarSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.getActivity().getFragmentManager().popBackStack();
		// The listener is optional, so the notification is skipped when it is null.
		if(fragment.listener != null)
			fragment.listener.onSettingsChanged();
	}
}
