/*
 * On click, parses the first pair of max and min fields and passes a SugarTargetFragment with code
 * 2 to DiaryClassifier.submit.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.View;

import com.ralsadex.mhs.phone.diabetes.parser.DiaryClassifier;

class SubmitRangeTwoListener implements View.OnClickListener {
	final SugarSettingsFragment fragment;

	SubmitRangeTwoListener(SugarSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(android.view.View view) {
		// Float.valueOf throws NumberFormatException on empty or non-numeric text; here max is
		// passed before min.
		DiaryClassifier.submit(fragment.getActivity(), new SugarTargetFragment(2, Float.valueOf(fragment.maxValueText1.getText().toString()), Float.valueOf(fragment.minValueText1.getText().toString())));
	}
}
