package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.phone.diabetes.sync.protocol.download.common.ListResponse;

/**
 * 饮食日记数据-回调
 *
 */
class DietHistoryCallback extends ResultCallback<ListResponse> {
    final SyncManager manager;

    DietHistoryCallback(SyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Integer id, ListResponse data) {
	}
}
