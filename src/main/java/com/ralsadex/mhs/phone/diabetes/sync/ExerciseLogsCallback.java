/*
 * Copies exercise logs from a download response into the local exercise table for the current
 * patient, using each log's server id to skip the ones already there.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.phone.diabetes.bean.ExerciseDiary;
import com.ralsadex.mhs.phone.diabetes.dao.ExerciseDao;
import com.ralsadex.mhs.phone.diabetes.sync.protocol.download.records.ExerciseDataResponse;

/**
 * 运动数据-回调
 *
 */
class ExerciseLogsCallback extends ResultCallback<ExerciseDataResponse> {
    final SyncManager manager;

    ExerciseLogsCallback(SyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Integer id, ExerciseDataResponse data) {
		// Like the glucose records: new server records only, marked synced; then the diets.
		ExerciseDao dao = new ExerciseDao(manager.context);
		for (int i = 0; data != null && i < data.logs.size(); i++) {
			ExerciseDiary log = data.logs.get(i);
			if (!dao.hasServerId(log.serverId)) {
				// Every inserted log gets the manager's patient id set here.
				log.setUserId(manager.patientId);
				dao.insert(log);
			}
		}
		// Closed before the next step is queued, whether or not data arrived.
		dao.close();
		manager.handler.obtainMessage(SyncManager.SYNC_DIET_HISTORY).sendToTarget();
	}
}
