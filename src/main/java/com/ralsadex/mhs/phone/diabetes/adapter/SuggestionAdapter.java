/*
 * Adapter that shows a fixed list of suggestions, each as a title and a content text in one row.
 * The list is given to the constructor and has no setter. Rows are display only, because isEnabled
 * returns false for every position.
 */
package com.ralsadex.mhs.phone.diabetes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.bean.Suggestion;

import java.util.List;

public class SuggestionAdapter extends BaseAdapter {
	private Context context;
	private List<Suggestion> suggestions;
	private LayoutInflater inflater;

	public SuggestionAdapter(Context context, List<Suggestion> suggestions) {
		this.context = context;
		this.suggestions = suggestions;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives no rows.
		return suggestions == null ? 0 : suggestions.size();
	}

	@Override
	public Object getItem(int position) {
		return suggestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no ids; every position reports 0.
		return 0;
	}

	@Override
	public boolean isEnabled(int position) {
		// Disabled rows take no clicks or selection in the list.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SuggestionViewHolder holder = null;

		if (convertView == null) {
			holder = new SuggestionViewHolder();
			convertView = inflater.inflate(R.layout.list_item_suggestion, null);
			holder.titleText = (TextView)convertView.findViewById(R.id.titleTv);
			holder.contentText = (TextView)convertView.findViewById(R.id.contentTv);
			convertView.setTag(holder);
		} else {
			holder = (SuggestionViewHolder)convertView.getTag();
		}

		Suggestion suggestion = suggestions.get(position);
		holder.titleText.setText(suggestion.title);
		holder.contentText.setText(suggestion.content);

		return convertView;
	}

	private final class SuggestionViewHolder {
		private TextView titleText;
		private TextView contentText;
	}
}
