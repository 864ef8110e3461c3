/*
 * Opens the health-index explanation page in the in-app web viewer. The page address is built from
 * a fixed server base with the app's language and HealthConstants.getDefaultLevel() as query
 * values, under the cloud_health string as title.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import android.content.Intent;
import android.view.View;

import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.dailyhealth.R;
import com.ralsadex.mhs.phone.dailyhealth.common.HealthConstants;
import com.ralsadex.mhs.phone.ui.OnlineWebViewer;

class InfoClickListener implements View.OnClickListener {

	final EverydayHealthFragment fragment;

	InfoClickListener(EverydayHealthFragment healthFragment) {
		fragment = healthFragment;
	}

	@Override
	public void onClick(View view) {
		StringBuilder sb = new StringBuilder();

		sb.append("http://api.health-service.example:80");

		sb.append("/health_index_arithmetid?lang=").append(AppModeManager.getAppConfig(fragment.activity).getLanguage());
		sb.append("&version=").append(HealthConstants.getDefaultLevel());

		Intent intent = new Intent(fragment.activity, OnlineWebViewer.class);
		intent.putExtra(OnlineWebViewer.EXTRA_TITLE, fragment.activity.getText(R.string.cloud_health));
		intent.putExtra(OnlineWebViewer.EXTRA_URL, sb.toString());
		// The activity is started from the fragment rather than directly from its activity.
		fragment.startActivity(intent);
	}
}
