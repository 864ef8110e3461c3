/*
 * Back button of the sport recommendation page, popping the top entry off the activity's fragment
 * back stack.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.View;

class RecommendBackListener implements View.OnClickListener {
    final SportRecommendFragment owner;

    RecommendBackListener(SportRecommendFragment sportrecommendfragment) {
        owner = sportrecommendfragment;
    }

    public void onClick(View view) {
        owner.getActivity().getFragmentManager().popBackStack();
    }
}
