/*
 * Click handler that pops the fragment back stack of the activity hosting the given glucose
 * evaluation detail fragment, so the previous screen shows again.
 */
package com.ralsadex.mhs.phone.diabetes.ui.eval;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final GlucoseEvalDetailFragment owner;

    BackClickListener(GlucoseEvalDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.getActivity().getFragmentManager().popBackStack();
    }
}
