/*
 * Ok button handler that checks the edited bound against the opposite one before saving: lower
 * bounds (types 1 and 3) must not exceed controlValue and upper bounds (types 2 and 4) must not
 * fall below it, otherwise a type-specific tip is shown and the editor stays open. On success it
 * removes the editor, stores targetValue under prefKey in the "diabetes_config" preferences and
 * sends a local broadcast. Any other type does nothing.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ralsadex.mhs.android.logging.ToastUtils;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.parser.DiaryClassifier;
import com.ralsadex.mhs.phone.prefs.PreferenceStore;

class SugarTargetOkListener implements View.OnClickListener{
    final SugarTargetFragment fragment;

    SugarTargetOkListener(SugarTargetFragment f){
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        boolean saved = false;
        switch (fragment.type) {
            case 1:
                // Type 1 with target 7.0 and control 6.1 shows the tip; equal values pass and are
                // saved.
                if (fragment.targetValue > fragment.controlValue) {
                    ToastUtils.show(fragment.getActivity(), R.string.record_blood_sugar_control_tip1);
                } else {
                    saved = true;
                }
                // 空腹下限
                break;
            case 2:
                if (fragment.targetValue < fragment.controlValue) {
                    ToastUtils.show(fragment.getActivity(), R.string.record_blood_sugar_control_tip2);
                    // 空腹上限
                } else {
                    saved = true;
                }
                break;
            case 3:
                if (fragment.targetValue > fragment.controlValue) {
                    ToastUtils.show(fragment.getActivity(), R.string.record_blood_sugar_control_tip3);
                    // 非空腹下限
                } else {
                    saved = true;
                }
                break;
            case 4:
                // 非空腹上限
                if (fragment.targetValue < fragment.controlValue) {
                    ToastUtils.show(fragment.getActivity(), R.string.record_blood_sugar_control_tip4);
                } else {
                    saved = true;
                }
                break;
            default:
                break;
        }
        if (saved) {
            DiaryClassifier.removeFragment(fragment.getActivity(), fragment);
            PreferenceStore.getInstance(fragment.getActivity(), "diabetes_config")
                    .putFloat(fragment.prefKey, fragment.targetValue);
            // Sent after the value is stored, so receivers that read the preference see the new
            // value.
            LocalBroadcastManager.getInstance(fragment.getActivity())
                    .sendBroadcast(new Intent("com.ralsadex.mhs.phone.diabetes.ACTION_SETTINGS_TARGET_VALUE_CHANGED"));
        }
    }
}
