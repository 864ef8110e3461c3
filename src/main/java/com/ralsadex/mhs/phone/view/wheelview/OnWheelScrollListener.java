/*
 * Brackets a wheel's movement: started on the first drag or fling, finished once it has come to
 * rest.
 */
package com.ralsadex.mhs.phone.view.wheelview;

/**
 * Told when a wheel starts to be dragged or flung and when it has settled on an item.
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(AbstractWheel wheel);

	void onScrollingFinished(AbstractWheel wheel);
}
