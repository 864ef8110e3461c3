/*
 * Back-button listener of the config screen: a click pops the config fragment off its host
 * activity.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.view.View;

import com.ralsadex.mhs.phone.dailyhealth.common.CommonUtils;

class HelpClickListener implements View.OnClickListener {
    final DrinkingConfigFragment fragment;

    HelpClickListener(DrinkingConfigFragment health) {
        fragment = health;
    }

    public void onClick(View view)
    {
        CommonUtils.popFragment(fragment.getActivity(), fragment);
    }
}
