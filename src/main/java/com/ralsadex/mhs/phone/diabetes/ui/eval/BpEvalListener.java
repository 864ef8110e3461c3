/*
 * Forwards the blood pressure page's data-loaded event so the main evaluation fragment hides its
 * loading indicator.
 */
package com.ralsadex.mhs.phone.diabetes.ui.eval;

class BpEvalListener implements BpEvaluationFragment.OnDataLoadedListener {
	
	final EvaluationMainFragment fragment;
	
	BpEvalListener(final EvaluationMainFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onDataLoaded() {
		
		fragment.dismissLoading();
	}
}
