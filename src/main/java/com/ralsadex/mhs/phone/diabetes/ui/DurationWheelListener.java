/*
 * Reacts to the duration wheel of the add-sport panel by storing the new index and rewriting the
 * calorie label shown on the type wheel. It holds the type wheel together with that wheel's
 * adapter.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import com.ralsadex.mhs.android.logging.DensityUtil;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;
import com.ralsadex.mhs.phone.view.wheelview.ArrayWheelAdapter;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;
import com.ralsadex.mhs.phone.view.wheelview.WheelVerticalView;

class DurationWheelListener implements OnWheelChangedListener {

    private final ArrayWheelAdapter adapter;

    private final WheelVerticalView wheelView;
    
    final AddSportItemFragment owner;

    DurationWheelListener(AddSportItemFragment itemFragment, WheelVerticalView wheelView, ArrayWheelAdapter adapter) {
        this.owner = itemFragment;
        this.wheelView = wheelView;
        this.adapter = adapter;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        owner.durationIndex = newValue;
        // Uses the same formula as the fragment: the sport's calorie value times the number of
        // 15-minute blocks, so a value of 8 at 60 minutes gives 32.
        String calStr = (Integer.parseInt(owner.calorieValues[owner.typeIndex]) * (Integer.parseInt(owner.durations[owner.durationIndex]) / 15)) + owner.context.getString(R.string.calories_unit);
        this.wheelView.setUnitStr(calStr);
        wheelView.setUnitTextSize(DensityUtil.spToPx(owner.getActivity(), 18.0F));
        wheelView.setUnitTextColor(owner.getActivity().getResources().getColor(R.color.font_body_green));
        // rebind the type wheel so it redraws with the new calorie text
        wheelView.setViewAdapter(adapter);
        // After rebinding, the current item and the highlighted index are set back to typeIndex so
        // the sport choice is kept.
        wheelView.setCurrentItem(owner.typeIndex);
        adapter.setSelectedIndex(owner.typeIndex);
    }
}
