/*
 * Runs when settings change. Target values are reloaded first so that the refreshed target text
 * shows them.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

class ResultFragmentCallback implements
		SugarSettingsFragment.SettingsChangeListener {
	final OpenResultFragmentClickListener owner;
	
	ResultFragmentCallback(OpenResultFragmentClickListener owner) {
			this.owner = owner;
	}
	
	@Override
	public void onSettingsChanged() {
		owner.owner.loadTargetValues();
		owner.owner.refreshTargetText();
	}
}
