/*
 * Turns an add-sport broadcast into a pending exercise entry for the selected day. It reads the
 * sport type and a duration string from the extras, prices the entry from the fragment's per-type
 * list, adds it to both records and pendingRecords, and redraws the total and the list.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralsadex.mhs.android.logging.DateUtil;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.diabetes.bean.ExerciseDiary;

class SportItemReceiver extends BroadcastReceiver {
	final SportFragment owner;
	
	SportItemReceiver(SportFragment owner) {
			this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		int sportId = intent.getIntExtra("extra_item_name", -1);
		String duration = intent.getStringExtra("extra_item_value");
		ExerciseDiary sport = new ExerciseDiary();
		sport.setSportType(sportId);
		// An absent or empty duration becomes 0, which gives 0 calories; a non-numeric string
		// makes Integer.parseInt throw.
		if (TextUtils.isEmpty(duration)) {
			sport.setDuration(0);
			
		} else {
			int durationValue = Integer.parseInt(duration);
			sport.setDuration(durationValue);
			
		}
		int oneHourCalorie = Integer.parseInt(owner.calorieList[sport.getSportType() - 1]);
		// Same block arithmetic as calculateTotalCalories: a duration of 30 with a list value of
		// 200 gives 2 * 200 = 400.
		int calories = oneHourCalorie * (sport.getDuration() / 15);
		sport.logId = -1L;
		sport.setCalories(calories);
		sport.setCreateTime(owner.selectedTime);
		sport.setDate(DateUtil.parseDate(DateUtil.formatDate(owner.selectedTime)));
		sport.setUserId(UserSession.getCurrentUser(owner.context).userId.intValue());
		
		owner.records.add(sport);
		
		owner.pendingRecords.add(sport);
		
		int totalCalories = owner.calculateTotalCalories();
		owner.progressBar.setRoundText(String.valueOf(totalCalories));
		owner.progressBar.setProgress(0);
		owner.adapter.notifyDataSetChanged();
	}

}
