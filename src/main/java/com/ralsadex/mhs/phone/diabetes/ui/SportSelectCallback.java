/*
 * Adds entries chosen on the recommendation screen to the sport screen's selected day. Each entry
 * is priced from calorieList and put in both records and pendingRecords, and then the list and the
 * total are redrawn.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import com.ralsadex.mhs.android.logging.DateUtil;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.diabetes.bean.ExerciseDiary;

import java.util.List;

class SportSelectCallback implements
		SportRecommendFragment.OnRecommendSelectedListener {
	final RecommendClickListener owner;
	
	SportSelectCallback(RecommendClickListener owner) {
			this.owner = owner;
	}
	
	@Override
	public void onSelected(List<ExerciseDiary> selection) {
		// A null or empty selection returns before any redraw.
		if (selection == null || selection.size() <= 0) {
			return;
		}
		// 添加记录
		for(ExerciseDiary sport: selection) {
			int oneHourCalorie = Integer.parseInt(owner.owner.calorieList[sport.getSportType() - 1]);
			// Integer division: a duration of 20 gives 20 / 15 = 1 block, so the list value counts
			// once.
			int calories = oneHourCalorie * (sport.getDuration() / 15);
			sport.setCalories(calories);
			sport.setCreateTime(owner.owner.selectedTime);
			sport.setDate(DateUtil.parseDate(DateUtil.formatDate(owner.owner.selectedTime)));
			sport.setUserId(UserSession.getCurrentUser(owner.owner.context).userId.intValue());
			owner.owner.records.add(sport);
			owner.owner.pendingRecords.add(sport);
		}
		owner.owner.adapter.notifyDataSetChanged();
		
		// 更新总计
		int totalCalories = owner.owner.calculateTotalCalories();
		owner.owner.progressBar.setRoundText(String.valueOf(totalCalories));
		owner.owner.progressBar.setProgress(0);
	}
	
}
