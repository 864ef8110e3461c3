package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.phone.diabetes.sync.remote.data.RecordModels;

/**
 * 同步个人用药数据--回调
 *
 */
class UserMedicinesCallback extends ResultCallback<RecordModels.RecordList> {
    final SyncManager manager;

    UserMedicinesCallback(SyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Integer id, RecordModels.RecordList data) {
	}
}
