/*
 * Adapter that shows each category's name in a list row and highlights one selected row. The
 * selected position is set from outside and compared with each position during getView. Rows with
 * a type other than 0 always get the shaded background and take no part in the selection styling.
 */
package com.ralsadex.mhs.phone.diabetes.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.bean.CategoryBean;

import java.util.List;

/**
 * 显示分类信息的适配器。
 */
public class CategoryAdapter extends BaseAdapter {
	private Context context;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;
	private List<CategoryBean> categories;

	public CategoryAdapter(Context context) {
		this.context = context;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public void setCategories(List<CategoryBean> categories) {
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return categories != null ? categories.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return categories != null ? categories.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Uses the category's own id as the row id; with no list set, 0.
		return categories != null ? categories.get(position).getId() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;

		// A new row is inflated only when the list has no view to recycle. The holder keeps the
		// label lookup so recycled rows skip findViewById.
		if (convertView == null) {
			ViewGroup itemLayout = (ViewGroup) View.inflate(context, R.layout.list_item_category, null);
			holder = new CategoryViewHolder();
			holder.label = (TextView) itemLayout.findViewById(R.id.txt_item_label);
			itemLayout.setTag(holder);
			convertView = itemLayout;
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}

		CategoryBean category = (CategoryBean) getItem(position);
		holder.label.setText(category.getName());
		if (category.getType() == 0) {
			// Both background and text color are set in each branch because a recycled row may
			// still carry the other state's colors.
			if (selectedPosition == position) {
				convertView.setBackgroundColor(Color.parseColor("#f2f2f4"));
				holder.label.setTextColor(Color.parseColor("#1abc9c"));
			} else {
				convertView.setBackgroundColor(Color.WHITE);
				holder.label.setTextColor(Color.parseColor("#434343"));
			}
		} else {
			convertView.setBackgroundColor(Color.parseColor("#f2f2f4"));
		}

		return convertView;
	}

	private class CategoryViewHolder {
		public TextView label;
		public CheckBox checkBox;
	}

}
