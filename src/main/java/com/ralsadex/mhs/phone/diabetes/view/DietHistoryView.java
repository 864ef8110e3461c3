/*
 * Shows one patient's diet records for a date in a list, loading them off the main thread.
 * loadHistory starts a LoadHistoryTask. Its background step reads the records through
 * DietDiaryDao, then reads each record's foods through DietFoodDao and folds them into a text
 * summary stored on the record. onPostExecute hands the records to the adapter on the UI thread.
 */
package com.ralsadex.mhs.phone.diabetes.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.adapter.DietHistoryAdapter;
import com.ralsadex.mhs.phone.diabetes.bean.DietFood;
import com.ralsadex.mhs.phone.diabetes.bean.DietRecord;
import com.ralsadex.mhs.phone.diabetes.dao.DietDiaryDao;
import com.ralsadex.mhs.phone.diabetes.dao.DietFoodDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DietHistoryView extends LinearLayout {
	private Context context = null;
	private TextView dateView;
	private AutoFitListView listView;
	private DietHistoryAdapter adapter;
	
	public DietHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		this.adapter = new DietHistoryAdapter(context);
		
		// Inflation must come before the findViewById calls, because those lookups search the
		// children this call adds.
		View.inflate(context, R.layout.view_diet_history, this);
		dateView = (TextView) this.findViewById(R.id.txt_diet_date);
		listView = (AutoFitListView) this.findViewById(R.id.lv_food_items);
		
		listView.setAdapter(adapter);
	}
	

	public void loadHistory(int patientId, String date) {
		LoadHistoryTask task = new LoadHistoryTask();
		// The task takes only String parameters, so the patient id is passed as text and
		// queryRecords parses it back with Integer.parseInt.
		task.execute(String.valueOf(patientId), date);
	}

	class LoadHistoryTask extends AsyncTask<String, Void, List<DietRecord>> {

		@Override
		protected List<DietRecord> doInBackground(String... params) {
			
			return queryRecords(params);
		}

		@Override
		protected void onPostExecute(List<DietRecord> result) {
			showRecords(result);
		}

		/**
		 * Runs on the worker thread. If the record query fails, the error is printed and records
		 * becomes null. That skips the food pass and leads showRecords to leave the list
		 * unchanged.
		 */
		protected List<DietRecord> queryRecords(String... params) {
			DietDiaryDao dietDao = new DietDiaryDao(context);
			dietDao.open();
			
			List<DietRecord> records = null;
			try {
				records = dietDao.listByPatientAndDate(Integer.parseInt(params[0]), params[1]);
			} catch (Exception e) {
				e.printStackTrace();
				records = null;
			} finally {
				// Closing in finally releases the diary DAO even when the query throws.
				dietDao.close();
			}
			
			DietFoodDao dietFoodDao = new DietFoodDao(context);
			dietFoodDao.open();
			
			if (records != null) {
				for (DietRecord record : records) {
					List<DietFood> foods = dietFoodDao.listByDietId((int)record.getId());
					if (foods == null) {
						continue;
					}
					
					StringBuffer summary = new StringBuffer();
					// Counts each food name. For example, foods rice, egg, rice give {rice=2,
					// egg=1}.
					HashMap<String, Integer> count = new HashMap<String, Integer>();
					int len = foods.size();
					for (int i=0; i < len; i++) {
						DietFood food = foods.get(i);
						Integer val = count.get(food.getFoodName());
						if (val == null) {
							count.put(food.getFoodName(), 1);
						} else {
							count.put(food.getFoodName(), (val.intValue()+1));
						}
					}
					
					// Names follow HashMap iteration order, which need not match the order the
					// foods were listed in.
					List<String> names = new ArrayList<String>(count.keySet());
					
					len = names.size();
					for (int i=0; i<len; i++) {
						summary.append(names.get(i));
						Integer val = count.get(names.get(i));
						// Only names picked more than once get the times label, formatted with
						// their count. With rice=2 and egg=1, rice is followed by the label
						// showing 2, while egg gets no label.
						if (val > 1) {
							summary.append(String.format(context.getString(R.string.label_selected_times), val));
						}
						// The pause mark goes only between names, never after the last one.
						if (i < (len-1)) {
							summary.append(context.getString(R.string.mark_slight_pause));
						}
					}
					
					record.setFoodSummary(summary.toString());
				}
			}
			
			dietFoodDao.close();
			return records;
		}

		protected void showRecords(List<DietRecord> data) {
			// A null or empty result leaves the adapter's previous meals shown rather than
			// clearing them.
			if (data != null && data.size() > 0) {
				adapter.setMeals(data);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	
}
