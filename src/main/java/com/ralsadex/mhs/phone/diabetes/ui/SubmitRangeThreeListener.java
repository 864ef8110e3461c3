/*
 * On click, parses the second pair of min and max fields and passes a SugarTargetFragment with
 * code 3 to DiaryClassifier.submit.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.View;

import com.ralsadex.mhs.phone.diabetes.parser.DiaryClassifier;

class SubmitRangeThreeListener implements View.OnClickListener {
	final SugarSettingsFragment fragment;
	
	SubmitRangeThreeListener(SugarSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Float.valueOf throws NumberFormatException on empty or non-numeric text; here min is
		// passed before max.
		DiaryClassifier.submit(fragment.getActivity(), new SugarTargetFragment(3, Float.valueOf(fragment.minValueText2.getText().toString()), Float.valueOf(fragment.maxValueText2.getText().toString())));
	}
}
