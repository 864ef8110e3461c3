package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.phone.diabetes.sync.remote.data.RecordModels;

/**
 * 饮食日记数据-回调
 *
 */
class DietHistoryCallback extends ResultCallback<RecordModels.RecordList> {
    final SyncManager manager;

    DietHistoryCallback(SyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Integer id, RecordModels.RecordList data) {
	}
}
