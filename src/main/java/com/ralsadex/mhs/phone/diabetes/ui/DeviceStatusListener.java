/*
 * On each tab change, reads the diabetes config entry "glu_device_switch", which defaults to the
 * on value, and shows the device-on icon on the main fragment's right button when it equals that
 * value, otherwise the device-off icon.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import com.ralsadex.mhs.phone.diabetes.app.AppConfig;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.app.ui.AppMainFragment;

class DeviceStatusListener implements AppMainFragment.TabChangeListener{
    final MainFragment fragment;

    DeviceStatusListener(MainFragment f){
        fragment = f;
    }

    @Override
    public void onChanged() {
        if ("glu_device_switch_on".equals(AppConfig.getInstance().getDiabetesConfig(fragment.context,
                    "glu_device_switch", "glu_device_switch_on"))) {
            fragment.rightButton.setImageResource(R.drawable.ic_device_on);
        } else {
            fragment.rightButton.setImageResource(R.drawable.ic_device_off);
        }
    }
}
