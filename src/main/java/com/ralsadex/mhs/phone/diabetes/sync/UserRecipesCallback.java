package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.phone.diabetes.sync.protocol.download.common.ListResponse;

/**
 * 同步个人食谱数据-回调
 *
 */
class UserRecipesCallback extends ResultCallback<ListResponse> {
    final SyncManager manager;

	UserRecipesCallback(SyncManager manager) {
		this.manager = manager;
	}

	@Override
	public void onResult(Integer id, ListResponse data) {
	}
}
