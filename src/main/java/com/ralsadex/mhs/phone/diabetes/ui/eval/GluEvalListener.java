/*
 * Forwards the glucose page's data-loaded event so the main evaluation fragment hides its loading
 * indicator.
 */
package com.ralsadex.mhs.phone.diabetes.ui.eval;

class GluEvalListener implements GlucoseEvalDetailFragment.OnDataLoadedListener {
	
	final EvaluationMainFragment fragment;
	
	GluEvalListener(final EvaluationMainFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onDataLoaded() {
		
		fragment.dismissLoading();
	}
}
