/*
 * Fills one GridScrollView page for a GridSlidePagerView, reading the grid size, margins, cache
 * flag and selected foods from the pager's fields. Cells are laid out row by row, taking adapter
 * views in index order. Positions past the adapter's count get invisible fillers, so every row
 * keeps equal column widths.
 */
package com.ralsadex.mhs.phone.diabetes.view;

import android.view.View;
import android.widget.LinearLayout;

import com.ralsadex.mhs.phone.diabetes.adapter.BaseListAdapter;
import com.ralsadex.mhs.phone.diabetes.adapter.FoodItemAdapter;
import com.ralsadex.mhs.phone.diabetes.adapter.GridPager;
import com.ralsadex.mhs.phone.diabetes.bean.FoodItem;

/**
 * Builds one grid page of rows times columns cells from the adapter the page provider supplies.
 */
class GridPageBuilder implements GridPager.PageBuilder {
	final GridSlidePagerView pager;

	GridPageBuilder(GridSlidePagerView pagerView) {
		this.pager = pagerView;
	}

	@Override
	public GridScrollView createPage(int page) {
		
		// Without a page provider no page can be built, so null is returned and the caller must
		// allow for it.
		if (this.pager.pageProvider == null) return null;
		
		// The second argument is the number of cells per page. For example, 3 rows of 4 columns
		// asks for 12.
		BaseListAdapter adapter = this.pager.pageProvider.createPage(page, this.pager.columns * this.pager.rows);
		GridScrollView view = new GridScrollView(this.pager.context, this.pager.cacheEnabled);
		int allCount = adapter.getCount();
		int index = 0;
		for (int r = 0; r < this.pager.rows; r++) {
			view.addRow(this.pager.itemMargin);
			for (int c = 0; c < this.pager.columns; c++) {
				// When firstPage is 1, each cell's height is fixed at itemWidth; otherwise the
				// height wraps its content. A width of 0 with weight 1 splits the row evenly
				// across the columns. The pager's layoutParams field is replaced for every cell.
				if (this.pager.firstPage == 1){
				    this.pager.layoutParams = new LinearLayout.LayoutParams(0, this.pager.itemWidth, 1.0F);
				}else{
					this.pager.layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
				}
				// Only cells after the first get a left margin, so the gaps fall between columns
				// and not at the row's edge.
				if (c > 0)
					this.pager.layoutParams.setMargins(this.pager.itemMargin, 0, 0, 0);
				else{
					this.pager.layoutParams.setMargins(0, 0, 0, 0);
				}
								
				View child =null;
				if (index<allCount) {
					child = adapter.getView(index, null, this.pager);
					//设置defaultselection.
					FoodItemAdapter.FoodViewHolder foodViewHolder = (FoodItemAdapter.FoodViewHolder)child.getTag();
					if(foodViewHolder!=null){
						FoodItem cfood = (FoodItem)foodViewHolder.checkBox.getTag();
						// Foods already in selectedFoods, matched by ingredient uuid, are shown
						// checked. Other foods keep whatever state the adapter gave them.
						if((this.pager.selectedFoods.containsKey(cfood.getIngredientUuid()))){
							foodViewHolder.checkBox.setChecked(true);
						}						
					}
					view.addCell(child, this.pager.layoutParams);
				} else {
					// Fillers are INVISIBLE rather than GONE, so they still take their weighted
					// width and a short last page stays aligned.
					view.addCell(null, this.pager.layoutParams).setVisibility(View.INVISIBLE);
				}
				
				index++;
			}
		}
				
		
		return view;
	}
}
