/*
 * Records which header page the user has landed on. onPageSelected keeps the newly selected index
 * privately, and only when scrolling returns to idle is it written to
 * HomeHeadFragment.currentPage. A settled swipe therefore updates currentPage once, after the
 * animation ends.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.support.v4.view.ViewPager;

import com.ralsadex.mhs.android.logging.Logger;

class HeadPageChangeListener implements ViewPager.OnPageChangeListener {

	final HomeHeadFragment fragment;
	/**
	 * Starts at -1, so an idle state reached before any selection sets currentPage to -1.
	 */
	private int selectedPage;

	HeadPageChangeListener(HomeHeadFragment homeHeadFragment) {
		fragment = homeHeadFragment;
		selectedPage = -1;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {

		// Logs an error when the newly selected page equals the already committed one.
		if (fragment.currentPage == position) {
			Logger.error("FolderMessageDetailActivity", "Previous position and next position became same (" + position + ")");
		}
		this.selectedPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_DRAGGING: // 拖动
			break;
		case ViewPager.SCROLL_STATE_SETTLING: // 释放
			break;
		case ViewPager.SCROLL_STATE_IDLE: {

			fragment.currentPage = selectedPage;
			break;
		}
		}
	}
}
