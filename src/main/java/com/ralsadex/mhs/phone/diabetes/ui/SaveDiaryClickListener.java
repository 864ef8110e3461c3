/*
 * Saves the blood-sugar reading being edited, once the login check passes. It fills the current
 * diary from screen state and inserts it inside a store transaction. On a positive insert result
 * it shows feedback, resets the screen and starts sync.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.ralsadex.mhs.android.logging.DateUtil;
import com.ralsadex.mhs.android.logging.ToastUtils;
import com.ralsadex.mhs.phone.User;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.diabetes.app.AppConfig;
import com.ralsadex.mhs.phone.diabetes.R;

class SaveDiaryClickListener implements View.OnClickListener {
	final BloodSugarFragment owner;
	
	SaveDiaryClickListener(BloodSugarFragment owner) {
			this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (AppConfig.checkLogin(owner.getActivity())) {
			// 构建理由
			String reason = owner.buildReasonString(owner.reasonSelected);
			owner.currentDiary.setPmCondition(reason);
			owner.currentDiary.setRemark(owner.inputEdit.getText().toString());
			owner.currentDiary.setCreateTime(DateUtil.normalizeTime(owner.startTime));
			owner.currentDiary.setDate(DateUtil.parseDate(DateUtil.formatDate(owner.startTime)));
			// currentIndex is zero-based, so the first cover-flow item is stored as timing 1.
			owner.currentDiary.setTestTiming(owner.currentIndex + 1);
			
			User user = UserSession.getCurrentUser(owner.context);
			owner.currentDiary.setPatientId(user.userId.intValue());
			SQLiteDatabase db = owner.glucoseStore.beginTransaction();
			
			
			long errorCode = owner.glucoseStore.insert(owner.currentDiary);
			db.setTransactionSuccessful();
			
			owner.glucoseStore.endTransaction();
			
			// The result is checked only after the transaction has closed. A result of zero or
			// less keeps every entered value on screen and shows no message.
			if(errorCode > 0) {
				ToastUtils.show(owner.context, owner.context.getString(R.string.tip_save_success));
				owner.showResultDialog();
				// 清空界面状态
				owner.resetDiaries();
				// Sets the ruler to 50, which RulerChangeListener's divide-by-ten scale reads as
				// 5.0.
				owner.rulerView.setCurrentValue(50);
				owner.coverFlowAdapter.notifyDataSetChanged();
				owner.reasonAdapter.notifyDataSetChanged();
				
			
				
				// 上传数据
				owner.startSync();
			}
		}
	}
}
