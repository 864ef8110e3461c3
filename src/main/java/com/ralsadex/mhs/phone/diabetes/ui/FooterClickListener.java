/*
 * Click handler for the footer row of the sport list; it hands a new AddSportItemFragment to
 * DiaryClassifier.submit with the activity.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.View;

import com.ralsadex.mhs.phone.diabetes.parser.DiaryClassifier;

class FooterClickListener implements
		View.OnClickListener {
	final SportFragment owner;
	
	FooterClickListener(SportFragment owner) {
			this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		DiaryClassifier.submit(owner.getActivity(), new AddSportItemFragment());
	}
}
