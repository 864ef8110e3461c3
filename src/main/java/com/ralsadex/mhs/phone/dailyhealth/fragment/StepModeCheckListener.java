/*
 * Radio listener for the step, calorie and distance buttons: each shows its own layout in the
 * day's detail fragment.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.widget.RadioGroup;

import com.ralsadex.mhs.phone.dailyhealth.R;

class StepModeCheckListener
    implements android.widget.RadioGroup.OnCheckedChangeListener
{

    final EverydayHealthDetailFragment fragment;

    public void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        // Ids other than these three buttons, such as -1 for a cleared group, change nothing.
        if (i == R.id.step)
        {
            fragment.showLayout(R.id.step_layout);
        }
        else if (i == R.id.cal)
        {
            fragment.showLayout(R.id.cal_layout);
        }
        else if (i == R.id.km)
        {
            fragment.showLayout(R.id.km_layout);
        }
    }

    StepModeCheckListener(EverydayHealthDetailFragment everydayhealthdetailfragment)
    {
        fragment = everydayhealthdetailfragment;
    }
}
