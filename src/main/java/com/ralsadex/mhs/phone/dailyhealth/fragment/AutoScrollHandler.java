/*
 * Drives the owner's banner carousel. Each message 100 advances the owner's page index, wrapping
 * at pageMode, and every handled message schedules the next one. The loop therefore runs until the
 * owner removes the pending message.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
	final UnsupportFragment owner;
	
    AutoScrollHandler(UnsupportFragment owner){
		
		this.owner = owner;
	}

	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        
        if (owner.bannerPager != null) {
            switch (msg.what) {
            case 100:
                owner.currentPage++;
                // With pageMode 2 the pages cycle 0, 1, 0.
                if (owner.currentPage >= owner.pageMode) {
                	owner.currentPage = 0;
                }
                owner.bannerPager.setCurrentItem(owner.currentPage, true);
                break;
            default:
                break;
            }
            
            // This runs for any message while the pager exists, and its what and delay must match
            // the owner's constants.
            owner.autoScrollHandler.sendEmptyMessageDelayed(100, 4000L);
        }
    }        
}
