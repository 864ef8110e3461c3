/*
 * After the login check, saves every pending sport entry for the current user in one store
 * transaction. On success it clears the pending list and starts sync.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.ralsadex.mhs.android.logging.ToastUtils;
import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.diabetes.app.AppConfig;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.bean.ExerciseDiary;

class SaveSportClickListener implements
		View.OnClickListener {
	final SportFragment owner;
	
	SaveSportClickListener(SportFragment owner) {
			this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (AppConfig.checkLogin(owner.getActivity())) {
			// Only the last insert's result ends up here. It stays -1 when there are no pending
			// entries, so an empty list shows no message and clears nothing.
			long errorCode = -1;
			// 保存本地数据
			SQLiteDatabase db = owner.dbHelper.beginTransaction();
			User user = UserSession.getCurrentUser(owner.context);
			for(ExerciseDiary sport: owner.pendingRecords) {
				sport.setUserId(user.userId.intValue());
				errorCode = owner.dbHelper.insert(sport);
				sport.logId = 0L;
				
			}
			db.setTransactionSuccessful();
			owner.dbHelper.endTransaction();
			
			if(errorCode > 0) {
				ToastUtils.show(owner.context, owner.context.getString(R.string.tip_save_success));
				// records still holds these entries, so the calorie total on screen does not
				// change when the pending list is cleared.
				owner.pendingRecords.clear();
				owner.adapter.notifyDataSetChanged();
				// 同步数据
				owner.startSync();
			}
		}
	}
}
