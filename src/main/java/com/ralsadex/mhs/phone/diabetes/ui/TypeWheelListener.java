/*
 * Reacts to the sport type wheel by storing the new index and rewriting the calorie label on that
 * same wheel for the current duration.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import com.ralsadex.mhs.android.logging.DensityUtil;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;
import com.ralsadex.mhs.phone.view.wheelview.WheelVerticalView;

class TypeWheelListener implements OnWheelChangedListener {

    private final WheelVerticalView wheelView;
    
    final AddSportItemFragment owner;
    
    TypeWheelListener(AddSportItemFragment itemFragment, WheelVerticalView wheelView) {
        this.owner = itemFragment;
        this.wheelView = wheelView;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        owner.typeIndex = newValue;
        // The new sport's calorie value times the 15-minute blocks of the current duration: a
        // value of 10 at 90 minutes shows 60 followed by the unit.
        String calStr = (Integer.parseInt(owner.calorieValues[owner.typeIndex]) * (Integer.parseInt(owner.durations[owner.durationIndex]) / 15)) + owner.context.getString(R.string.calories_unit);
        wheelView.setUnitStr(calStr);
        wheelView.setUnitTextSize(DensityUtil.spToPx(owner.getActivity(), 18.0F));
        wheelView.setUnitTextColor(owner.getActivity().getResources().getColor(R.color.font_body_green));
    }
}
