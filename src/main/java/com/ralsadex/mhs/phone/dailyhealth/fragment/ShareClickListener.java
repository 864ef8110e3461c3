/*
 * Shares the page's day through ShareHelper. It builds a share link from the three sub-scores,
 * calories, sitting minutes, distance and sleep minutes, and a share text chosen by the score
 * level. It then logs a share event. It reads scores and score filled by showScore, so those must
 * already be set.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.view.View;

import com.ralsadex.mhs.android.logging.NumberUtils;
import com.ralsadex.mhs.phone.dailyhealth.R;
import com.ralsadex.mhs.phone.algorithm.StepCalculator;
import com.ralsadex.mhs.phone.analytics.pages.DiabetesIds;
import com.ralsadex.mhs.phone.analytics.events.EventIds;
import com.ralsadex.mhs.phone.dailyhealth.common.HealthCalculator;
import com.ralsadex.mhs.phone.http.ShareUrls;
import com.ralsadex.mhs.phone.ui.ShareHelper;

import java.util.Random;

class ShareClickListener implements View.OnClickListener {

	final EverydayHealthFragment fragment;

	ShareClickListener(EverydayHealthFragment healthFragment) {
		fragment = healthFragment;
	}

	@Override
	public void onClick(View view) {
		// The level, from 0 to 3, selects which share text is used.
		int level = fragment.scoreLevel();
		Random random = new Random();
		int sitMinutes = 0;
		if (HealthCalculator.getSitHours(fragment.walk) == 0)
			sitMinutes = 0;
		else {
			// Whole sitting hours are turned into minutes, minus a random offset. For example, 3
			// hours gives 180 minus one of 0 to 50, which is 130 to 180.
			sitMinutes = HealthCalculator.getSitHours(fragment.walk) * 60 - fragment.sliceValues[random.nextInt(6)];
		}
		int calories = StepCalculator.calculateCalories(StepCalculator.countSteps(fragment.walk.getStepData()));
		// The scores indexes follow showScore's order: 0 is step, 1 is sit and 2 is sleep. Sleep
		// milliseconds are divided by 60000 to give minutes.
		String url = String.format(ShareUrls.healthIndexShareUrl, fragment.scores.get(0), fragment.scores.get(1), fragment.scores.get(2), calories, sitMinutes,
				HealthCalculator.getDistance(fragment.walk), HealthCalculator.getSleepMillis(fragment.walk) / 60000L);
		// The share text is filled with calories, the formatted distance and the combined score.
		ShareHelper.share(fragment.getActivity(), R.id.container, R.drawable.share_icon_health, fragment.activity.getString(R.string.share_title_health),
				String.format(fragment.shareContents[level], calories, NumberUtils.formatDecimal(HealthCalculator.getDistance(fragment.walk)), fragment.score), url, "");
		ShareHelper.logEvent(DiabetesIds.HEALTH_PAGE_ID, EventIds.HEALTH_SHARE);
	}
}
