package com.ralsadex.mhs.phone.diabetes.sync;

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
	}
}
