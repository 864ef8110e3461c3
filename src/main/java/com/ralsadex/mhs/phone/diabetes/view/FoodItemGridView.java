/*
 * A grid of food items backed by its own FoodItemAdapter, created in the constructor. The setters
 * pass the click listener, the data and the read-only flag through to that adapter.
 */
package com.ralsadex.mhs.phone.diabetes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.ralsadex.mhs.phone.diabetes.adapter.FoodItemAdapter;
import com.ralsadex.mhs.phone.diabetes.bean.FoodItem;

import java.util.List;

public class FoodItemGridView extends GridView {
	private Context context = null;
	private FoodItemAdapter adapter;
	
	public FoodItemGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		adapter = new FoodItemAdapter(this.context);
		setAdapter(adapter);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // With a wrap_content height, the grid is measured against a very large AT_MOST bound so
	    // it reports the height of all its rows. The shift by 2 keeps the size clear of the bits a
	    // measure spec uses for its mode.
	    super.onMeasure(widthMeasureSpec,
	        getLayoutParams().height == LayoutParams.WRAP_CONTENT ? MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST) : heightMeasureSpec);
	}
	
	public void setOnItemClickListener(View.OnClickListener listener) {
		adapter.setOnItemClickListener(listener);
	}
	
	
	public void setFoodItemList(List<FoodItem> foodList) {
		adapter.setData(foodList);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * The flag is passed on as the adapter's read-only setting.
	 */
	public void setDefaultSelected(boolean isSelected) {
		adapter.setReadOnly(isSelected);
	}
	

}
