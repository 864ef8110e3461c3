/*
 * Handles message 100 by selecting, with animation, the cover-flow item for the owner's current
 * diary and then refreshing the adapter. The index is the diary's test timing minus one and is
 * used only within 0 to 7, so timings 1 to 8 map to indexes 0 to 7; other messages are ignored.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler{
    final BloodSugarFragment owner;

    RefreshHandler(BloodSugarFragment f){
        owner = f;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                if (owner.currentDiary != null) {
                    int position = owner.currentDiary.getTestTiming() - 1;
                    if (position >= 0 && position < 8) {
                        owner.coverFlow.setSelection(position, true);
                        owner.coverFlowAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
