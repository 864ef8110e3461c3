/*
 * Shows a two-level food category picker: a main list of top-level categories and a sub list of
 * the categories under the selected one. Both lists are filled by LoadCategoriesTask, which
 * queries CategoryDao off the UI thread. A null group id loads the main list and any other id
 * loads the sub list. The first main load selects the first entry and chains a sub load for it.
 * Tapping a sub category opens FoodsListFragment and hands it the OnFoodsSelectedListener set
 * here, so the final food choice goes to that listener rather than through this fragment.
 */
package com.ralsadex.mhs.phone.diabetes.ui.diet;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.android.BaseFragment;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.adapter.CategoryAdapter;
import com.ralsadex.mhs.phone.diabetes.bean.CategoryBean;
import com.ralsadex.mhs.phone.diabetes.bean.FoodItem;
import com.ralsadex.mhs.phone.diabetes.dao.CategoryDao;

import java.util.List;

public class FoodCategoryFragment extends BaseFragment implements OnClickListener {

	/**
	 * Adapters are created once in onCreate and attached to the ListViews in initViews, so their
	 * data outlives a recreated view.
	 */
	CategoryAdapter mainAdapter, subAdapter;
	private CategoryDao categoryDao;
	
	private ListView mainList, subList;
	
	/**
	 * Stays -1 until the first main-list load finishes. Once it is set to 0, the automatic first
	 * selection and sub load do not run again for this instance.
	 */
	int selectedMainIndex = -1;
	
	OnFoodsSelectedListener listener;
	
	public FoodCategoryFragment() {
		tag = FoodCategoryFragment.class.getSimpleName();
	}
	
	
	public void setListener(OnFoodsSelectedListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		categoryDao = new CategoryDao(context);
		subAdapter = new CategoryAdapter(context);
		mainAdapter = new CategoryAdapter(context);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_diet_select_food_category, container, false);
		
		initViews();
		
		return rootView;
	}
	
	private void initViews() {
		/*绑定左上方食物分类标题*/
		TextView titleView = (TextView)rootView.findViewById(R.id.txt_title);
		String title = this.getResources().getString(R.string.title_food_category);
		titleView.setText(title);
		
		/*绑定返回按钮*/
		ImageButton backBtn = (ImageButton)rootView.findViewById(R.id.btn_back);
		backBtn.setOnClickListener(this);
		
		mainList = (ListView)rootView.findViewById(R.id.mainGroupList);
		mainList.setOnItemClickListener(mainItemClickListener);
		// A zero (transparent) cache color hint keeps the list's own background visible while
		// scrolling.
		mainList.setCacheColorHint(0);
		mainList.setAdapter(mainAdapter);
		
		subList = (ListView)rootView.findViewById(R.id.subGroupList);
		subList.setOnItemClickListener(subItemClickListener);
		subList.setCacheColorHint(0);
		subList.setAdapter(subAdapter);
	}
	
	private AdapterView.OnItemClickListener mainItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mainAdapter.setSelectedPosition(position);
			// Invalidating redraws the rows with the new highlighted position before the sub
			// categories arrive.
			mainAdapter.notifyDataSetInvalidated();
			// The clicked category's id becomes the group id, so the task takes the sub-list
			// branch.
			new LoadCategoriesTask().execute(((CategoryBean)mainAdapter.getItem(position)).getId());
		}
	};
	
	private AdapterView.OnItemClickListener subItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CategoryBean category = (CategoryBean)subAdapter.getItem(position);
			FoodsListFragment frg = new FoodsListFragment();
			frg.setListener(listener);
			Bundle bundle = new Bundle();
			// The category id and name travel as fragment arguments, while the listener is set
			// directly on the new fragment.
			bundle.putInt("categoryId", category.getId());
			bundle.putString("categoryName", category.getName());
			frg.setArguments(bundle);
			addFragment(frg, R.id.container, true);
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The cast makes the varargs array hold one null element. An uncast null would pass a null
		// array, and params[0] would then throw.
		new LoadCategoriesTask().execute((Integer)null);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btn_back:
			this.getActivity().getFragmentManager().popBackStack();
			break;
		}
		
	}
	
	class LoadCategoriesTask extends AsyncTask<Integer, Object, Object> {

		private boolean mainLoad = false;

		@Override
		protected Object doInBackground(Integer... params) {
			return loadCategories(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			this.showCategories((List<CategoryBean>) result);
		}

		protected List<CategoryBean> loadCategories(Integer... params) {
			// mainLoad is recorded on this task instance so showCategories knows which adapter to
			// fill. Each task loads exactly one level.
			Logger.d(tag, "params[0]=" + params[0]);
			//参数为空时加载一级分类
			mainLoad = (params[0] == null); 

			List<CategoryBean> foods = null;
			// The DAO is opened for each load and closed in finally. A query exception is only
			// printed and leaves foods null.
			categoryDao.open();

			try {
				foods = categoryDao.findByGroupId(params[0]);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				categoryDao.close();
			}
			
			return foods;
		}

		protected void showCategories(List<CategoryBean> foods) {
			// A null or empty result leaves both lists unchanged.
			if(foods != null && foods.size() > 0){
				if(mainLoad){
					if(selectedMainIndex == -1){
						selectedMainIndex = 0;
						mainAdapter.setSelectedPosition(selectedMainIndex);
						// This chained task fetches the sub categories of the first top-level
						// entry, so the sub list is filled on first show without a tap.
						new LoadCategoriesTask().execute(foods.get(0).getId());
					}
					
					// The main adapter is refreshed on every main load, including later resumes,
					// while the sub list keeps its last contents.
					mainAdapter.setCategories(foods);
					mainAdapter.notifyDataSetChanged();
				}else{
					subAdapter.setCategories(foods);
					subAdapter.notifyDataSetChanged();
				}
			}
	
		}
	}
	
	
	/**
	 * 选择食物结果回执接口
	 *
	 */
	public interface OnFoodsSelectedListener{
		/**
		 * Receives the chosen foods as an array; RecipeReviewFragment calls it with every food of
		 * a recipe at once.
		 */
		public void onFoodsSelected(FoodItem[] selectedFoods);
	}

}
