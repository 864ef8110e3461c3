/*
 * Confirms the add-sport panel by removing the fragment, then broadcasting the chosen sport and
 * duration locally under the ACTION_ADD_SPORT_ITEM action.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ralsadex.mhs.phone.diabetes.parser.DiaryClassifier;

class AddSportOkListener implements View.OnClickListener {

    final AddSportItemFragment owner;
    
    AddSportOkListener(AddSportItemFragment itemFragment) {
        this.owner = itemFragment;
    }

    @Override
    public void onClick(View v) {
        DiaryClassifier.removeFragment(owner.getActivity(), owner);
        Intent intent = new Intent("com.ralsadex.mhs.phone.diabetes.ACTION_ADD_SPORT_ITEM");
        // The sport is sent as a one-based int, so typeIndex 0 is sent as 1; the duration is sent
        // as its string, such as "45".
        intent.putExtra("extra_item_name", owner.typeIndex + 1);
        intent.putExtra("extra_item_value", owner.durations[owner.durationIndex]);

        //send Broadcast 
        LocalBroadcastManager.getInstance(owner.getActivity()).sendBroadcast(intent);
    }
}
