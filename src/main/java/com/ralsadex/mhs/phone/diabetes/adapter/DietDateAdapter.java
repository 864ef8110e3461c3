/*
 * Lists dates as rows, each row a DietHistoryView that loads the current user's meal history for
 * its date. setSelectedItems supplies both a selected index and the date list. Until it is called,
 * the count is zero and no rows are built.
 */
package com.ralsadex.mhs.phone.diabetes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.view.DietHistoryView;

import java.util.List;

public class DietDateAdapter extends BaseAdapter {
	private final static String TAG = DietDateAdapter.class.getSimpleName();
	
	private Context context;
	private List<String> items;
	/**
	 * Starts at -1 until setSelectedItems supplies an index.
	 */
	private int selectedIndex = -1;
	
	public DietDateAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Replaces the list reference without notifying the adapter, so the caller must trigger a
	 * redraw afterwards.
	 */
	public void setSelectedItems(int selectedIndex, List<String> items){
		this.selectedIndex = selectedIndex;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder ;
		if(convertView == null){
			// The row is built in code as a DietHistoryView, and its date TextView is then found
			// inside it by id.
			view = new DietHistoryView(context, null);
			
			holder = new ViewHolder();
			holder.dateView = (TextView) view.findViewById(R.id.txt_diet_date);
			
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		
		String timeStr = (String) getItem(position);
		holder.dateView.setText(timeStr);
		// The cast holds because every row this adapter creates is a DietHistoryView. The user id
		// is stored as text and parsed here, so it must be a decimal integer or parseInt throws.
		DietHistoryView history = (DietHistoryView) view;
		// Each bind reloads the current user's history for the date, so recycled rows never show
		// stale meals.
		history.loadHistory(Integer.parseInt(AppModeManager.getInstance(context).getUserId()), timeStr);
		
		return view;
	}
	
	private class ViewHolder{
		public TextView dateView;
	}

}
