package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.phone.diabetes.bean.GlucoseDiary;
import com.ralsadex.mhs.phone.diabetes.dao.GlucoseDiaryDao;
import com.ralsadex.mhs.phone.diabetes.sync.protocol.download.records.GlucoseDataResponse;

/**
 * 血糖日记-回调
 */
class GlucoseDiaryCallback extends ResultCallback<GlucoseDataResponse> {
    final SyncManager manager;

    GlucoseDiaryCallback(SyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Integer id, GlucoseDataResponse data) {
		// Stores the user's readings the server holds (marked synced) that no row holds yet; a
		// failed download (null) stores nothing, and the chain goes on either way.
		GlucoseDiaryDao dao = new GlucoseDiaryDao(manager.context);
		for (int i = 0; data != null && i < data.diaries.size(); i++) {
			GlucoseDiary diary = data.diaries.get(i);
			if (!dao.hasServerId(diary.serverId)) {
				diary.setPatientId(manager.patientId);
				dao.insert(diary);
			}
		}
		dao.close();
		manager.handler.obtainMessage(SyncManager.SYNC_EXERCISE_LOGS).sendToTarget();
	}
}
