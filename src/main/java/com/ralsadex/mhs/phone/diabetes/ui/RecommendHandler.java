/*
 * Receives a chosen list of recommended exercises in message.obj, passes it to the recommendation
 * page's listener, then closes that page by popping the back stack.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class RecommendHandler extends Handler {
    final SportRecommendFragment owner;

    RecommendHandler(SportRecommendFragment sportrecommendfragment) {
        owner = sportrecommendfragment;
    }

    public void handleMessage(Message message) {
        owner.listener.onSelected((List) message.obj);
        owner.getActivity().getFragmentManager().popBackStack();
        super.handleMessage(message);
    }
}
