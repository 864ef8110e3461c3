package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.phone.diabetes.sync.protocol.download.common.ListResponse;

/**
 * 同步个人用药数据--回调
 *
 */
class UserMedicinesCallback extends ResultCallback<ListResponse> {
    final SyncManager manager;

    UserMedicinesCallback(SyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Integer id, ListResponse data) {
	}
}
