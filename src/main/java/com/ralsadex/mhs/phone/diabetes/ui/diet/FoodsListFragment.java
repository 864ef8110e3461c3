/*
 * Food picker for one category. A paged grid fetches each page from IngredientDao by offset, and
 * checking a box adds the food to selectedFoods, keyed by ingredient uuid. OK fills in each chosen
 * food's nutrition from IngredientDao2 and passes the array to the listener. It then pops two
 * pages, this one and the category page. Every DAO use opens and closes around the query.
 */
package com.ralsadex.mhs.phone.diabetes.ui.diet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralsadex.mhs.android.BaseFragment;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.adapter.BaseListAdapter;
import com.ralsadex.mhs.phone.diabetes.adapter.FoodItemAdapter;
import com.ralsadex.mhs.phone.diabetes.bean.FoodItem;
import com.ralsadex.mhs.phone.diabetes.dao.IngredientDao;
import com.ralsadex.mhs.phone.diabetes.dao.IngredientDao2;
import com.ralsadex.mhs.phone.diabetes.view.GridSlidePagerView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The foods of one category (arguments categoryId and categoryName) in a paged grid; OK hands the
 * checked foods, with their nutrition facts, to the listener and closes the choosing pages.
 */
public class FoodsListFragment extends BaseFragment implements OnClickListener, GridSlidePagerView.PageProvider {

	private FoodCategoryFragment.OnFoodsSelectedListener listener;
	/**
	 * Keyed by uuid, so checking the same food twice keeps one entry; insertion order is the order
	 * the listener gets. The grid is given this same map.
	 */
	private Map<String, FoodItem> selectedFoods = new LinkedHashMap<String, FoodItem>();
	private IngredientDao ingredientDao;
	private int categoryId;
	private GridSlidePagerView gridView;

	public FoodsListFragment() {
		tag = FoodsListFragment.class.getSimpleName();
	}

	public void setListener(FoodCategoryFragment.OnFoodsSelectedListener listener){
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_diet_foods_list, container, false);
		ingredientDao = new IngredientDao(context);
		categoryId = getArguments().getInt("categoryId");
		((TextView)rootView.findViewById(R.id.txt_title)).setText(getArguments().getString("categoryName"));
		rootView.findViewById(R.id.btn_back).setOnClickListener(this);
		rootView.findViewById(R.id.btn_ok).setOnClickListener(this);

		gridView = (GridSlidePagerView)rootView.findViewById(R.id.v_food_grid);
		gridView.setSelectedFoodItems(selectedFoods);
		gridView.setPageProvider(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		ingredientDao.open();
		try {
			// The total is counted again on every resume.
			gridView.setTotalItemNumber(ingredientDao.countByCategoryId(categoryId));
		} finally {
			ingredientDao.close();
		}
	}

	@Override
	public BaseListAdapter createPage(int pageIndex, int pageSize) {
		FoodItemAdapter adapter = new FoodItemAdapter(context);
		ingredientDao.open();
		try {
			// The offset is page times size: page 2 with 12 per page starts at row 24.
			adapter.setData(ingredientDao.listByCategoryPaged(categoryId, pageSize, pageIndex * pageSize));
		} finally {
			ingredientDao.close();
		}
		adapter.setOnItemClickListener(cellClickListener);
		adapter.setOnItemCheckedChangeListener(checkedChangeListener);
		return adapter;
	}

	/** A tap on a cell or its picture toggles the cell's box once its picture has loaded. */
	private OnClickListener cellClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// A cell's view holds the holder as its tag; a tap on the picture is moved up to its
			// parent cell.
			View cell = view.getTag() instanceof FoodItemAdapter.FoodViewHolder ? view : (View)view.getParent();
			CheckBox checkBox = ((FoodItemAdapter.FoodViewHolder)cell.getTag()).checkBox;
			if (checkBox.isEnabled()) {
				checkBox.toggle();
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean checked) {
			FoodItem food = (FoodItem)button.getTag();
			if (checked) {
				// Keyed by uuid, so unchecking removes whichever instance was stored.
				selectedFoods.put(food.getIngredientUuid(), food);
			} else {
				selectedFoods.remove(food.getIngredientUuid());
			}
		}
	};

	@Override
	public void onClick(View view) {
		// Anything other than OK with at least one food and a listener just goes back one page.
		if (view.getId() == R.id.btn_ok && listener != null && selectedFoods.size() > 0) {
			IngredientDao2 nutritionDb = new IngredientDao2(context);
			nutritionDb.open();
			try {
				for (FoodItem food : selectedFoods.values()) {
					// Nutrition is filled in only at OK, for the foods still checked.
					food.applyNutrition(nutritionDb.findByUuid(food.getIngredientUuid()));
				}
			} finally {
				nutritionDb.close();
			}
			listener.onFoodsSelected(selectedFoods.values().toArray(new FoodItem[selectedFoods.size()]));
			//关闭分类和食物页
			this.getActivity().getFragmentManager().popBackStack();
			this.getActivity().getFragmentManager().popBackStack();
			return;
		}
		this.getActivity().getFragmentManager().popBackStack();
	}
}
