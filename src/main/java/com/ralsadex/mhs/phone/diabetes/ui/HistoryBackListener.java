/*
 * Back button of the sport history page, popping the top entry off the activity's fragment back
 * stack.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.View;

class HistoryBackListener implements View.OnClickListener {
    final SportHistoryFragment owner;

    HistoryBackListener(SportHistoryFragment sporthistoryfragment) {
        owner = sporthistoryfragment;
    }

    public void onClick(View view) {
        owner.getActivity().getFragmentManager().popBackStack();
    }
}
