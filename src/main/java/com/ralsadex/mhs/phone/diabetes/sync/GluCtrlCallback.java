/*
 * First callback in SyncManager's download chain, for glucose control suggestions. When the server
 * timestamp parses, it becomes last_update_time_glu_ctrl. A non-empty JSON array replaces
 * glu_ctrl_suggestion.json in the user's folder, and the blood-pressure step is requested next in
 * every case.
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
 * 血糖控制建议数据--回调
 *
 */
class GluCtrlCallback extends ResultCallback<String> {
	final SyncManager manager;

	GluCtrlCallback(SyncManager manager) {
		this.manager = manager;
	}

	@Override
	public void onResult(Integer id, String data) {
		Long timestamp = SuggestionParser.parseTimestamp(data);
		String glu_ctrl_update_time = null;
		if (timestamp != null) {
			Date date = new Date(timestamp);
			glu_ctrl_update_time = DateFormats.dateTimeFormat.format(date);
			AppConfig.getInstance().saveDiabetesConfig(manager.context, "last_update_time_glu_ctrl", glu_ctrl_update_time);
		}
		File gluCtrlFile = new File(manager.dataDir, "glu_ctrl_suggestion.json");
		if (data != null && !"".equals(data)) {
			try {
				// A JSONException here, for text that isn't an array, is printed and swallowed,
				// leaving any old file in place.
				JSONArray glucoseCtrlArray = new JSONArray(data);
				if (glucoseCtrlArray.length() > 0) {//取到有效数据后
					if (gluCtrlFile.exists()) {//文件存在
						FileUtils.writeString(gluCtrlFile.getPath(), data);
					} else {//不存在，创建写入
						gluCtrlFile.createNewFile();
						FileUtils.writeString(gluCtrlFile.getPath(), data);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Sent even when nothing was stored, so one failed download does not stop the chain.
		manager.handler.obtainMessage(SyncManager.SYNC_BP_CTRL).sendToTarget();
	}
}
