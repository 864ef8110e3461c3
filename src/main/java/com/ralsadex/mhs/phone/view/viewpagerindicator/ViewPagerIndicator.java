/*
 * Lets a view be bound to the ViewPager whose position it displays.
 */
package com.ralsadex.mhs.phone.view.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * A view showing which page of a ViewPager is in sight.
 */
public interface ViewPagerIndicator {

	void setViewPager(ViewPager view);
}
