/*
 * Serves the guide pages straight from the activity's fragment list, so the page count and order
 * are whatever AppGuideActivity put in that list.
 */
package com.ralsadex.mhs.phone.diabetes.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

class GuideFragmentAdapter extends FragmentPagerAdapter {
    final AppGuideActivity activity;

    GuideFragmentAdapter(AppGuideActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the end of the list throws IndexOutOfBoundsException.
        return activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

};
