/*
 * Click handler for the back button of the detail page: it pops the fragment manager's back stack,
 * which closes the page that OpenDetailClickListener opened.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final EstimateDetailFragment fragment;

    BackClickListener(EstimateDetailFragment estimateDetailFragment) {
        fragment = estimateDetailFragment;
    }
    
    @Override
    public void onClick(View v) {
        fragment.getActivity().getFragmentManager().popBackStack();
    }

};
