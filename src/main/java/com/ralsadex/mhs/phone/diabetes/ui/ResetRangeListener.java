/*
 * On click, the settings fragment saves its defaults and then reloads, so the reload reads the
 * values just saved.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.View;

class ResetRangeListener implements View.OnClickListener {
	final SugarSettingsFragment fragment;

	ResetRangeListener(SugarSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.saveDefaults();
		fragment.loadSettings();
	}
}
