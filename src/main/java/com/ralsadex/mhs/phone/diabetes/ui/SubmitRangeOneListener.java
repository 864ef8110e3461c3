/*
 * On click, parses the first pair of min and max fields and passes a SugarTargetFragment with code
 * 1 to DiaryClassifier.submit.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.View;

import com.ralsadex.mhs.phone.diabetes.parser.DiaryClassifier;

class SubmitRangeOneListener implements View.OnClickListener {
	final SugarSettingsFragment fragment;
	
	SubmitRangeOneListener(SugarSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Float.valueOf throws NumberFormatException on empty or non-numeric text; here min is
		// passed before max.
		DiaryClassifier.submit(fragment.getActivity(), new SugarTargetFragment(1, Float.valueOf(fragment.minValueText1.getText().toString()), Float.valueOf(fragment.maxValueText1.getText().toString())));
	}
}
