/*
 * Click listener for the detail screen's settings button; each click opens a new config fragment
 * with animation.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.view.View;

import com.ralsadex.mhs.phone.dailyhealth.common.CommonUtils;

class OpenConfigClickListener
    implements View.OnClickListener
{

    final HealthDetailFragment fragment;

    public void onClick(View view)
    {
        CommonUtils.showFragmentAnimated(fragment.getActivity(), new DrinkingConfigFragment(), false);
    }

    OpenConfigClickListener(HealthDetailFragment healthdetialfragment)
    {
        fragment = healthdetialfragment;
    }
}
