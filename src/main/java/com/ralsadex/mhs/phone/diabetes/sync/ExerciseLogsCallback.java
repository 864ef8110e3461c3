package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.phone.diabetes.sync.remote.data.DiaryModels;

/**
 * 运动数据-回调
 *
 */
class ExerciseLogsCallback extends ResultCallback<DiaryModels.ExerciseLogData> {
    final SyncManager manager;

    ExerciseLogsCallback(SyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Integer id, DiaryModels.ExerciseLogData data) {
	}
}
