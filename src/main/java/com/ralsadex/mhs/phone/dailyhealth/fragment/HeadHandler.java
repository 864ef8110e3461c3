/*
 * Handler for HeadHandler messages queued by HomeHeadFragment. Message code 100 moves the pager to
 * the index walks.size() - 1, and any other code is ignored.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.os.Handler;
import android.os.Message;

class HeadHandler extends Handler {

	final HomeHeadFragment fragment;

	HeadHandler(HomeHeadFragment homeHeadFragment) {
		fragment = homeHeadFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100: // 刷新到最后一页

			fragment.pager.setCurrentItem(fragment.walks.size() - 1);

			break;
		default:
			break;
		}
	}
}
