/*
 * Vertical layout that pages a grid of items, with a ViewPager filling the height above a circle
 * page indicator. setTotalItemNumber rebuilds the pager: it clears old pages, sizes a new
 * GridPager to enough pages for rows × columns items each, computes a column width from the
 * pager's measured width, and binds the indicator. Pages come from pageBuilder, a GridPageBuilder
 * holding this view; setPageProvider and setSelectedFoodItems just store references on this view.
 */
package com.ralsadex.mhs.phone.diabetes.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.adapter.BaseListAdapter;
import com.ralsadex.mhs.phone.diabetes.adapter.GridPager;
import com.ralsadex.mhs.phone.diabetes.bean.FoodItem;
import com.ralsadex.mhs.phone.view.viewpagerindicator.CirclePageIndicator;

import java.util.Map;

public class GridSlidePagerView extends LinearLayout
{
	private static final String TAG = GridSlidePagerView.class.getSimpleName();

	Context context;
	LayoutParams layoutParams;
	private ViewPager viewPager;
	private GridPager pagerAdapter;
	private CirclePageIndicator pageIndicator;

	/**
	 * Stored by setPageProvider; nothing else in this class calls it.
	 */
	protected PageProvider pageProvider;

	/** Grid 的列数 */
	int columns = 3;

	/** Grid 行数 */
	int rows = 4;

	/** 总共有多少元素要展示 */
	private int totalItems = 0;

	/** 是否显示边框 */
	private boolean showBorder = true;

	/** 是否对Grid视图进行缓存 */
	boolean cacheEnabled = false;

	/**
	 * Set to 1 by the constructor.
	 */
	int firstPage = 0;

	/**
	 * Replaced in the constructor by the grid_item_margin dimension in pixels.
	 */
	int itemMargin = 10;

	/**
	 * Computed in refreshPages from the pager's measured width.
	 */
	int itemWidth = 0;
	
	public GridSlidePagerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		this.itemMargin = context.getResources().getDimensionPixelSize(R.dimen.grid_item_margin);
		setBackgroundColor(Color.WHITE);
		// ---
		firstPage = 1;
		// Set before initLayout, so the border check there sees false.
		showBorder = false;
		cacheEnabled = true;
		initLayout();
	}

	/**
	 * 设置外部的页提供者，GridSlidePagerView 按页index向调用者获取页
	 */
	public void setPageProvider(PageProvider pageProvider)
	{
		this.pageProvider = pageProvider;
	}

	/**
	 * Field initializers run before the constructor body, so the builder receives this view before
	 * context and itemMargin are set.
	 */
	private GridPager.PageBuilder pageBuilder = new GridPageBuilder(this);

	Map<String, FoodItem> selectedFoods;

	/**
	 * 设置已经选中的食物Map集合，GridSlidePagerView会将map作为选中食物的容器
	 */
	public void setSelectedFoodItems(Map<String, FoodItem> selectedFoods)
	{
		// The map is kept by reference, so changes through it are shared with the caller.
		this.selectedFoods = selectedFoods;
	}

	private void initLayout()
	{
		Logger.d(TAG, "initLayout()");
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);

		// Height 0 with weight 1 lets the pager fill whatever space the indicator leaves.
		LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
		viewPager = new ViewPager(context);
		viewPager.setPersistentDrawingCache(PERSISTENT_ANIMATION_CACHE);
		if (showBorder)
			viewPager.setBackgroundResource(R.drawable.shape_border_grid_cell);
		addView(viewPager, lps);

		pageIndicator = new CirclePageIndicator(context);
		// Top padding is 10 raw pixels, not a dimension resource.
		pageIndicator.setPadding(0, 10, 0, 0);
		addView(pageIndicator);

	}

	/**
	 * 设置元素Item 的总数，Item显示页数和页的Grid大小根据此数量值而定。
	 * 
	 * @param itemNum
	 */
	public void setTotalItemNumber(int itemNum)
	{
		this.totalItems = itemNum;
		refreshPages();
	}

	/**
	 * 清理掉 ViewPager 中之前的页
	 */
	@Override
	public void removeAllViews()
	{
		// Clears only the pager's pages; the pager and indicator stay in this layout.
		viewPager.removeAllViews();
	}

	/**
	 * 将之前的页清掉，并采用设置给GridSlidePagerView对象任一参数进行重构所有页
	 */
	private void refreshPages()
	{
		removeAllViews(); // ViewPager
		// E.g. 25 items on 4 × 3 = 12 per page give ceil(2.08) = 3 pages; 0 items give 0 pages.
		int adapterSize = (int) Math.ceil(totalItems * 1.0f / (rows * columns));
		pagerAdapter = new GridPager(context, adapterSize);
		pagerAdapter.setPageBuilder(pageBuilder);

		// Measured sizes are 0 before the first measure pass, which makes itemWidth negative; e.g.
		// width 720, margin 10 and 3 columns give (720 - 20) / 3 = 233.
		int scrollWidth = viewPager.getMeasuredWidth();
		int scrollHeight = viewPager.getMeasuredHeight();
		Logger.d(TAG, "scrollWidth=" + scrollWidth + "; scrollHeight=" + scrollHeight);
		itemWidth = (scrollWidth - itemMargin * (columns - 1)) / columns;
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// The indicator is bound after the adapter is set so it reads the new page count.
		pageIndicator.setViewPager(viewPager);
	}

	/** 按页索引创建该页的 Adapter */
	public interface PageProvider
	{
		/**
		 * Returns the adapter for one page, given its index and its number of items.
		 */
		BaseListAdapter createPage(int pageIndex, int pageSize);
	}

}
