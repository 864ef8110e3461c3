package com.ralsadex.mhs.phone.diabetes.sync;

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
	}
}
