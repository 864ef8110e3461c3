/*
 * Handles the downloaded blood-pressure control suggestions. It records the server's timestamp as
 * this category's last update time and stores a non-empty JSON array in bp_ctrl_suggestion.json
 * under the user's data folder. It then asks SyncManager's handler for the recommended exercises
 * step.
 */
package com.ralsadex.mhs.phone.diabetes.sync;

import com.ralsadex.mhs.android.logging.FileUtils;
import com.ralsadex.mhs.phone.diabetes.app.AppConfig;
import com.ralsadex.mhs.phone.diabetes.parser.DateFormats;
import com.ralsadex.mhs.phone.diabetes.sync.json.parser.SuggestionParser;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 血压控制建议数据--回调
 *
 */
class BpCtrlCallback extends ResultCallback<String> {
	final SyncManager manager;

	BpCtrlCallback(SyncManager manager) {
		this.manager = manager;
	}

	@Override
	public void onResult(Integer id, String data) {
		Long timestamp = SuggestionParser.parseTimestamp(data);
		String bp_ctrl_update_time = null;
		// With no timestamp the stored time is left as it was, so the next request reuses it.
		if (timestamp != null) {
			Date date = new Date(timestamp);
			bp_ctrl_update_time = DateFormats.dateTimeFormat.format(date);
			AppConfig.getInstance().saveDiabetesConfig(manager.context, "last_update_time_bp_ctrl", bp_ctrl_update_time);
		}
		File bpCtrlFile = new File(manager.dataDir, "bp_ctrl_suggestion.json");
		if (data != null && !"".equals(data)) {
			try {
				JSONArray bpCtrlgArray = new JSONArray(data);
				// An empty array or unparsable text keeps the previous file; SyncManager only
				// sends the stored time while this file exists.
				if (bpCtrlgArray.length() > 0) {//取到有效数据后
					if (bpCtrlFile.exists()) {//文件存在
						FileUtils.writeString(bpCtrlFile.getPath(), data);
					} else {//不存在，创建写入
						bpCtrlFile.createNewFile();
						FileUtils.writeString(bpCtrlFile.getPath(), data);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		manager.handler.obtainMessage(SyncManager.SYNC_RECOMM_EXERCISES).sendToTarget();
	}
}
