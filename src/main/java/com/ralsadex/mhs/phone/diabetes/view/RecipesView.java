/*
 * Shows the recipes for one meal, loaded either from the local database for a patient and mealtime
 * or from a per-user JSON cache of recommended recipes. Each load call sets the mealtime badge,
 * then starts an AsyncTask that reads the data off the UI thread and hands the list to its
 * showRecipes on the UI thread. showRecipes fills the one shared RecipeAdapter, switches between
 * the list and the no-data text, reports the count to the optional OnDataLoadedListener, and hides
 * the whole view when the count is zero. If two loads overlap, the task that finishes last decides
 * what is shown.
 */
package com.ralsadex.mhs.phone.diabetes.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.mhs.android.logging.FileUtils;
import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.adapter.RecipeAdapter;
import com.ralsadex.mhs.phone.diabetes.bean.DietFood;
import com.ralsadex.mhs.phone.diabetes.bean.Recipe;
import com.ralsadex.mhs.phone.diabetes.dao.RecipeDao;
import com.ralsadex.mhs.phone.diabetes.dao.RecipeFoodDao;
import com.ralsadex.mhs.phone.prefs.StorageDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 膳食推荐视图
 * */
public class RecipesView extends LinearLayout {
	
	private AutoFitListView listView;
	private TextView noDataText,mealTimeText;
	private RecipeAdapter adapter;
	private Context context;
	private AdapterView.OnItemClickListener itemClickListener;
	private OnDataLoadedListener dataLoadedListener;
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		itemClickListener = listener;
		listView.setOnItemClickListener(itemClickListener);
	}
	
	public void setOnDataLoadedListener(OnDataLoadedListener listener){
		dataLoadedListener = listener;
	}
	
	/**
	 * The adapter is built before inflating. The child views are looked up only after inflate has
	 * attached view_diet_recipes to this layout, because findViewById searches the attached
	 * children.
	 */
	public RecipesView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		adapter = new RecipeAdapter(this.context);
		inflate(context, R.layout.view_diet_recipes, this);
		noDataText = (TextView)findViewById(R.id.txt_not_data);
		
		mealTimeText = (TextView)findViewById(R.id.txt_mealtime);
		listView = (AutoFitListView)findViewById(R.id.lv_food_items);
		
		listView.setAdapter(adapter);
	}
	
	/**
	 * mealtime 1, 2 and 3 select the breakfast, lunch and dinner badge. Any other value leaves the
	 * badge as it was but still runs the query.
	 */
	public void loadMealRecipes(int patientId, int mealtime){
		switch (mealtime) {
		case 1:
			mealTimeText.setBackgroundResource(R.drawable.ic_meal_breakfast);
			break;
		case 2:
			mealTimeText.setBackgroundResource(R.drawable.ic_meal_lunch);
			break;
		case 3:
			mealTimeText.setBackgroundResource(R.drawable.ic_meal_dinner);
			break;
		default:
			break;
		}
		
		// The Integer[] becomes the task's varargs array itself, which is why doInBackground can
		// cast its Object[] back to Integer[]. params[0] is patientId and params[1] is mealtime.
		new MealRecipesTask().execute(new Integer[]{patientId, mealtime});
	}

	public void loadRecommendedRecipes(int mealtime){
		switch (mealtime) {
		case 1:
			mealTimeText.setBackgroundResource(R.drawable.ic_meal_breakfast);
			break;
		case 2:
			mealTimeText.setBackgroundResource(R.drawable.ic_meal_lunch);
			break;
		case 3:
			mealTimeText.setBackgroundResource(R.drawable.ic_meal_dinner);
			break;
		default:
			break;
		}
		
		// Here the single element is the mealtime, which is passed on to the recommended recipe
		// parser.
		new RecommendedRecipesTask().execute(new Integer[]{mealtime});
	}
	
	/**
	 * Called on the UI thread after every load with the number of recipes shown. It receives 0
	 * when nothing was found or reading failed.
	 */
	public interface OnDataLoadedListener{
		public void onDataLoaded(int dataSize);
	}
	
	class MealRecipesTask extends AsyncTask<Object, Object, Object>{

		@Override
		protected Object doInBackground(Object... params) {
			return loadMealRecipesFromDb((Integer[])params);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			showRecipes((List<Recipe>) result);
		}
		
		/**
		 * Runs on the background thread. It reads the recipes, then builds each recipe's food
		 * summary from its foods. A query exception is printed and leaves recipes null, which
		 * showRecipes treats as no data; recipeDao is closed in finally either way.
		 */
		protected List<Recipe> loadMealRecipesFromDb(Integer... params){
			RecipeDao recipeDao = new RecipeDao(context);
			recipeDao.open();
			List<Recipe> recipes = null;
			try {
				recipes = recipeDao.findByPatientIdAndMealtime(params[0], params[1]);
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				recipeDao.close();
			}
			
			RecipeFoodDao foodDao = new RecipeFoodDao(context);
			foodDao.open();
			if(recipes != null){
				for(Recipe recipe : recipes){
					List<DietFood> foods = foodDao.findByRecipeId((int)recipe.getId());
					if(foods != null){
						StringBuffer foodBuffer = new StringBuffer();
						// Counts repeats by food name. Example: foods rice, rice, egg give rice=2
						// and egg=1, so the summary is rice plus the selected-times label
						// formatted with 2, then the pause mark, then egg. The order follows
						// HashMap key iteration, not the order of the list.
						HashMap<String,Integer> foodMap = new HashMap<String,Integer>();
						int count = foods.size();
						for(int i = 0; i < count; i++){
							 DietFood food = foods.get(i);
							 Integer freq = foodMap.get(food.getFoodName());
							 if(freq == null){
								 foodMap.put(food.getFoodName(), 1);
							 }else{
								 foodMap.put(food.getFoodName(), freq+1);
							 }
							 
							 
						 }
						 ArrayList<String> nameKeys = new ArrayList<String>(foodMap.keySet());
						 count = nameKeys.size();
						 
						 //菜式格式化：选择多于一次的菜附上次数，各项之间用顿号隔开
						 for(int i = 0; i < count; i++){
							 foodBuffer.append(nameKeys.get(i));
							 Integer freq = foodMap.get(nameKeys.get(i));
							 if(freq > 1){
								 foodBuffer.append(String.format(context.getString(R.string.label_selected_times),freq));
							 }

							 // The pause mark goes only between items, never after the last one.
							 if(i < count-1){
								 foodBuffer.append(context.getString(R.string.mark_slight_pause));
							 }
						 }
						 recipe.setFoodSummary(foodBuffer.toString());
					}
				}
			}
			foodDao.close();
			return recipes;
		}
		
		/**
		 * count stays 0 for a null or empty list, so the listener hears 0 and the whole view is
		 * set GONE. Otherwise the list replaces the adapter's data and the view is made visible.
		 */
		protected void showRecipes(List<Recipe> recipes){
			int count = 0;
			
			if(recipes != null && recipes.size() > 0){
				listView.setVisibility(View.VISIBLE);
				noDataText.setVisibility(View.GONE);
				count = recipes.size();
				adapter.setRecipes(recipes);
				adapter.notifyDataSetChanged();
			}else{
				listView.setVisibility(View.GONE);
				noDataText.setVisibility(View.VISIBLE);
			}
			
			if(dataLoadedListener != null){
				dataLoadedListener.onDataLoaded(count);
			}
			
			if(count > 0){
				setVisibility(View.VISIBLE);
			}else{
				setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 读取推荐食谱缓存文件的异步任务
	 */
	class RecommendedRecipesTask extends AsyncTask<Object, Object, Object>{

		@Override
		protected Object doInBackground(Object... params) {
			return loadRecommendedFromFile((Integer[])params);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			showRecipes((List<Recipe>) result);
		}
		/**
		 * 读取推荐食谱缓存文件
		 */
		protected List<Recipe> loadRecommendedFromFile(Integer... params){
			// Returns null when the user's folder does not exist or when reading or parsing
			// throws. showRecipes then shows the no-data state and hides the view.
			List<Recipe> recipes = null;
			// The file lies in the current user's data folder, where the sync writes it, so each user
			// keeps their own recommendation cache.
			File recomDir = new File(StorageDirs.getRootPath()
					+ "/MHSPhone/diabetes/" + AppModeManager.getInstance(context).getUserId());
			if(recomDir.exists()){
				File recomFile = new File(recomDir, "recomm_recipes.json");
				try {
					String content = FileUtils.readText(recomFile.getAbsolutePath(), "UTF-8");
					// params[0] is the mealtime given to loadRecommendedRecipes; the parser gets
					// it together with the whole file content.
					recipes = com.ralsadex.mhs.phone.diabetes.sync.json.parser.RecommendedRecipeParser.parseRecipes(RecipesView.this.context,content, params[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return recipes;
		}
		
		/**
		 * Follows the same display rules as MealRecipesTask.showRecipes: a null or empty list
		 * hides the view and reports 0.
		 */
		protected void showRecipes(List<Recipe> recipes){
			int count = 0;
			
			if(recipes != null && recipes.size() > 0){
				listView.setVisibility(View.VISIBLE);
				noDataText.setVisibility(View.GONE);
				count = recipes.size();
				adapter.setRecipes(recipes);
				adapter.notifyDataSetChanged();
			}else{
				listView.setVisibility(View.GONE);
				noDataText.setVisibility(View.VISIBLE);
			}
			
			if(dataLoadedListener != null){
				dataLoadedListener.onDataLoaded(count);
			}
			
			if(count > 0){
				setVisibility(View.VISIBLE);
			}else{
				setVisibility(View.GONE);
			}
		}
	}
}
