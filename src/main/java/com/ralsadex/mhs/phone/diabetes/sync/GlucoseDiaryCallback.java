package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.phone.diabetes.sync.remote.data.DiaryModels;

/**
 * 血糖日记-回调
 */
class GlucoseDiaryCallback extends ResultCallback<DiaryModels.GlucoseDiaryData> {
    final SyncManager manager;

    GlucoseDiaryCallback(SyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Integer id, DiaryModels.GlucoseDiaryData data) {
	}
}
