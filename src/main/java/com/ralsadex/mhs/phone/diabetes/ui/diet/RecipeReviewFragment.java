/*
 * Shows the foods of one recipe and lets the user take them all at once. onResume reads the Recipe
 * from the "recipeObj" argument and starts LoadFoodsTask. For a user-saved recipe the task gets
 * the food rows from RecipeFoodDao; for a recommended recipe it reads them from a JSON file. It
 * then resolves each row to a FoodItem through IngredientDao, fills in nutrition from
 * IngredientDao2 and sets a scaling from the saved serving size. The result is kept in foods,
 * shown in the list, and on OK sent to the OnFoodsSelectedListener as an array.
 */
package com.ralsadex.mhs.phone.diabetes.ui.diet;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.android.logging.FileUtils;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.adapter.FoodListAdapter;
import com.ralsadex.mhs.phone.diabetes.bean.DietFood;
import com.ralsadex.mhs.phone.diabetes.bean.FoodItem;
import com.ralsadex.mhs.phone.diabetes.bean.NutritionFacts;
import com.ralsadex.mhs.phone.diabetes.bean.Recipe;
import com.ralsadex.mhs.phone.diabetes.dao.IngredientDao;
import com.ralsadex.mhs.phone.diabetes.dao.IngredientDao2;
import com.ralsadex.mhs.phone.diabetes.dao.RecipeFoodDao;
import com.ralsadex.mhs.phone.diabetes.parser.DateFormats;
import com.ralsadex.mhs.phone.diabetes.sync.json.parser.RecommendedRecipeParser;
import com.ralsadex.mhs.phone.prefs.StorageDirs;
import com.ralsadex.mhs.phone.view.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 食物库内菜谱查看Fragment
 *
 */
public class RecipeReviewFragment extends com.ralsadex.mhs.android.BaseFragment implements OnClickListener{

	/*关键数据属性*/
	private IngredientDao2 nutritionDb ;
	private FoodListAdapter foodAdapter;
	/**
	 * Null until LoadFoodsTask finishes; the OK button sends nothing while it is null.
	 */
	private List<FoodItem> foods = null;
	private Recipe recipe = null;
	private FoodCategoryFragment.OnFoodsSelectedListener listener;
	
	/*资源属性*/
	private TextView titleText;		//标题栏标题
	private ListView foodList;		//食物列表
	private LoadingDialog loading;	//加载等待对话框
	
	
	public void setListener(FoodCategoryFragment.OnFoodsSelectedListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		tag = RecipeReviewFragment.class.getSimpleName();
		super.onCreate(savedInstanceState);
		
		nutritionDb = new IngredientDao2(context);
		foodAdapter = new FoodListAdapter(context);
		
		loading = new LoadingDialog(context);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.frg_diet_recipe_review, container, false);
		bindViews();
		return rootView;
	}
	
	/**
	 * 绑定界面资源
	 */
	private void bindViews() {
		titleText = (TextView)rootView.findViewById(R.id.txt_title);
		
		foodList = (ListView)rootView.findViewById(R.id.lv_food_items);
		foodList.setAdapter(foodAdapter);
		
		ImageButton backBtn = (ImageButton)rootView.findViewById(R.id.btn_back);
		backBtn.setOnClickListener(this);
		
		ViewGroup okBtn = (ViewGroup)rootView.findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Read on each resume, so the list reloads every time the page comes back. The recipe must
		// be stored as a Parcelable under this key, as RecipesListFragment does.
		recipe =  getArguments().getParcelable("recipeObj");
		Logger.d(tag, "recipeId=" + recipe.getId());
		
		//加载标题
		titleText.setText(recipe.getName());
		
		//加载食物列表
		loading.show();
		// The long id is narrowed to int because the task and the DAO lookups take Integer ids.
		new LoadFoodsTask().execute(Long.valueOf(recipe.getId()).intValue());
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btn_back:
			this.getActivity().getFragmentManager().popBackStack();
			break;
		case R.id.btn_ok:

			// With no listener or no loaded foods, nothing is sent, but the page still closes
			// below.
			if(listener != null && foods != null){
				FoodItem[] foodsArray = new FoodItem[foods.size()];
				foodsArray = foods.toArray(foodsArray);
				listener.onFoodsSelected(foodsArray);
			}
			
			//关闭本页，推荐食谱再关闭食谱列表页
			this.getActivity().getFragmentManager().popBackStack();
			// Recommended recipes are opened from RecipesListFragment, so the second pop also
			// removes that list page.
			if(recipe.isRecomm) this.getActivity().getFragmentManager().popBackStack();

			break;
		}
		
	}
	
	
	class LoadFoodsTask extends AsyncTask<Integer, Object, Object>  {
		@Override
		protected Object doInBackground(Integer... recipeIds) {
			return loadFoods(recipeIds);
		}

		@Override
		protected void onPostExecute(Object result) {
			this.showFoods((List<FoodItem>)result);
		}
		
		@SuppressWarnings("unchecked")
		protected List<FoodItem> loadFoods(Integer... recipeIds) {			
			//read data from files
			File recommRecipeFile = new File(StorageDirs.getRootPath() + "/MHSPhone/diabetes/" + AppModeManager.getInstance(context).getUserId());

			List<DietFood> parsedFoods = null;
			if(!recipe.isRecomm)
			{
				//用户自存的食谱，其食物在本地数据库
				RecipeFoodDao recipeFoodDao = new RecipeFoodDao(context);
				parsedFoods = recipeFoodDao.findByRecipeId(recipeIds[0]);
				recipeFoodDao.close();
			}
			else if(recommRecipeFile.exists())
			{
				File jsonFile = new File(recommRecipeFile, "recomm_recipes.json");
				
				try {
					String str = FileUtils.readText(jsonFile.getAbsolutePath(), "UTF-8");
					// A read or parse exception is printed and leaves parsedFoods null.
					parsedFoods = RecommendedRecipeParser.parseFoods(context, str, recipeIds[0]);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			List<FoodItem> foodItems = null;

			
			if (parsedFoods != null) {
				foodItems = new ArrayList<FoodItem>();

				IngredientDao ingredientDao = new IngredientDao(context);
				ingredientDao.open();
				nutritionDb.open();
				try {
					//add items to list
					for (DietFood food : parsedFoods) {
						Logger.d(tag, "foodName=" + food.getFoodName() 
													+ "; foodUuid=" + food.getFoodUuid());
						
						// Recommended rows are matched by numeric food id and user-saved rows by
						// ingredient uuid. A recommended row with no match is skipped.
						FoodItem fx = recipe.isRecomm ? ingredientDao.findByFoodId(Long.valueOf(food.getFoodId()).intValue())
								: ingredientDao.findByUuid(food.getFoodUuid());
						if (fx == null && !recipe.isRecomm) {
							//食物库外的食物(口味调整的糖和盐)按保存的名称和份量显示
							fx = new FoodItem();
							fx.setIngredientUuid(food.getFoodUuid());
							fx.setSimpleName(food.getFoodName());
							// Using the saved serving size as the actual weight makes the scaling
							// below come out as 1.
							fx.setActualWeight(food.getServingSize());
						}
						if (fx != null) {
							NutritionFacts nfx = nutritionDb.findByUuid(fx.getIngredientUuid()) ;
							if (nfx != null) {
								// Missing nutrition data is only logged; the item is kept without
								// it.
								fx.applyNutrition(nfx);
							} else {
								Logger.d(tag, "Nutrition data not found for: " + fx.getIngredientUuid());
							}
							// Scaling is the saved serving size divided by the item's actual
							// weight: a serving of 150 for a food whose actual weight is 100 gives
							// 1.5. This is the inverse of the serving size SaveAsRecipeFragment
							// stores.
							fx.setScaling(food.getServingSize()/fx.getActualWeight());
							Logger.d(tag, "foodScaling=" + fx.getScaling()
									+ "; realServingSize=" + fx.getScaledMultiple() * fx.getActualWeight());
							foodItems.add(fx);
						}
					}
				}
				catch(Exception ex){
					// An exception stops the loop, but the items added so far are still returned.
					ex.printStackTrace();
				} finally {
					nutritionDb.close();
					ingredientDao.close();
				}
			}

			return foodItems;
		}
		

		protected void showFoods(List<FoodItem> foodItems) {
			
			// Assigned even when null or empty, so the OK button always works from the latest
			// load.
			foods = foodItems;
			
			if (foods != null && foods.size() > 0) {
				for (FoodItem f : foods) {
					// Each item is tagged with the current time before it is listed.
					f.setTag(DateFormats.now());
				}
				foodAdapter.setFoods(foods);
				foodAdapter.notifyDataSetChanged();
			} 

			// The dialog shown in onResume is dismissed whether or not any foods were found.
			loading.dismiss();
			
		}
	}
}
