/*
 * Lists recommended recipes in three sections, breakfast, lunch and dinner, each a RecipesView
 * that onResume asks to load meal 1, 2 or 3. Each view reports how many recipes it found through
 * onDataLoaded. updateVisibility adds these counts up to choose between the recipe area and the
 * no-data text, and closes the loading dialog after three reports. Picking a recipe opens
 * RecipeReviewFragment with that recipe and forwards the OnFoodsSelectedListener.
 */
package com.ralsadex.mhs.phone.diabetes.ui.diet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralsadex.mhs.android.BaseFragment;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.bean.Recipe;
import com.ralsadex.mhs.phone.diabetes.view.RecipesView;
import com.ralsadex.mhs.phone.view.dialog.LoadingDialog;

public class RecipesListFragment extends BaseFragment implements OnClickListener, OnItemClickListener, RecipesView.OnDataLoadedListener {
	/*关键数据属性*/
	private FoodCategoryFragment.OnFoodsSelectedListener listener;
	private int total = 0;	//记录页面所有食谱总数
	private int loadedCount = 0; //记录页面已加载的子食谱模块
	
	/*资源属性*/
	private ScrollView scrollView; 	//推荐食谱显示区域
	private TextView emptyText; //推荐食谱不存在提示
	private RecipesView breakfastView; 	//早餐推荐食谱视图
	private RecipesView lunchView; 		//午餐推荐食谱视图
	private RecipesView dinnerView; 	//晚餐推荐食谱视图
	private LoadingDialog loading;

	/**
	 * When the fragment is created this way, listener stays null, and RecipeReviewFragment then
	 * skips the food callback.
	 */
	public RecipesListFragment(){
	}

	public RecipesListFragment(FoodCategoryFragment.OnFoodsSelectedListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		tag = RecipesListFragment.class.getSimpleName();
		super.onCreate(savedInstanceState);
		
		//初始化加载动画
		loading = new LoadingDialog(context);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_diet_recipes_list, container, false);
		
		scrollView = (ScrollView)rootView.findViewById(R.id.view_recipes);
		emptyText = (TextView)rootView.findViewById(R.id.txt_no_data);
		
		/*初始化早餐推荐食谱列表*/
		breakfastView = (RecipesView)rootView.findViewById(R.id.v_recipes_breakfast);
		breakfastView.setOnDataLoadedListener(this);
		breakfastView.setOnItemClickListener(this);
		
		/*初始化中餐推荐食谱列表*/
		lunchView = (RecipesView)rootView.findViewById(R.id.v_recipes_lunch);
		lunchView.setOnDataLoadedListener(this);
		lunchView.setOnItemClickListener(this);
		
		/*初始化晚餐推荐食谱列表*/
		dinnerView = (RecipesView)rootView.findViewById(R.id.v_recipes_dinner);
		dinnerView.setOnDataLoadedListener(this);
		dinnerView.setOnItemClickListener(this);
		
		initTitleBar();
		return rootView;
	}

	/**
	 * 绑定左上方界面
	 */
	private void initTitleBar() {
		/*绑定左上方食谱库标题*/
		TextView titleView = (TextView)rootView.findViewById(R.id.txt_title);
		String title = this.getResources().getString(R.string.title_recipes);
		titleView.setText(title);
		
		/*绑定返回按钮*/
		ImageButton backBtn = (ImageButton)rootView.findViewById(R.id.btn_back);
		backBtn.setOnClickListener(this);
	}


	@Override
	public void onResume() {
		super.onResume();

		//加载早中晚三餐推荐食谱
		loading.show();
		// Three loads are started here, matching the three reports updateVisibility waits for
		// before it dismisses the dialog.
		breakfastView.loadRecommendedRecipes(1);
		lunchView.loadRecommendedRecipes(2);
		dinnerView.loadRecommendedRecipes(3);
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.btn_back){
			this.getActivity().getFragmentManager().popBackStack();
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked row's adapter item must be a Recipe. It is passed whole as a Parcelable
		// under the key RecipeReviewFragment reads in onResume.
		Recipe recipe = (Recipe)parent.getAdapter().getItem(position);
		RecipeReviewFragment frg = new RecipeReviewFragment();
		frg.setListener(listener);
		Bundle bundle = new Bundle();
		bundle.putParcelable("recipeObj", recipe);
		frg.setArguments(bundle);
		addFragment(frg, R.id.container, true);
	}
	
	/**
	 * 推荐食谱加载完毕后更新view显示，
	 * 页面全部没有推荐食谱则显示"暂无数据"，否则显示推荐食谱
	 */
	protected synchronized void updateVisibility(int count){
		total += count;
		loadedCount += 1;
		// The dialog closes only on the third report. For example, counts of 2, 0 and 0 give
		// loadedCount 3 and total 2.
		if(loadedCount >= 3){
			loading.dismiss();
		}
		// Visibility follows the running total, so it can change as reports arrive. If lunch
		// reports 0 first, the empty text shows; a breakfast report of 2 then switches to the
		// recipe area.
		if(total > 0){
			scrollView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
		}else{
			scrollView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onDataLoaded(int count) {
		updateVisibility(count);
	}
}
