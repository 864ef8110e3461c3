/*
 * Saves the currently selected foods as a named user recipe. The foods and meal type come in
 * through the constructor and are carried across recreation in the saved instance state. The user
 * id is read from the session on resume. The save button needs a non-blank name and runs
 * SaveRecipeTask, which writes one recipe row plus one food row per selected food inside a single
 * database transaction. It then shows a toast for the outcome and closes the page.
 */
package com.ralsadex.mhs.phone.diabetes.ui.diet;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.mhs.android.BaseFragment;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.bean.DietFood;
import com.ralsadex.mhs.phone.diabetes.bean.FoodItem;
import com.ralsadex.mhs.phone.diabetes.bean.Recipe;
import com.ralsadex.mhs.phone.diabetes.dao.RecipeDao;
import com.ralsadex.mhs.phone.diabetes.dao.RecipeFoodDao;
import com.ralsadex.mhs.phone.diabetes.parser.DateFormats;

import java.util.Date;

/**
 * 
 * 另存为食谱Fragment
 *
 */
public class SaveAsRecipeFragment extends BaseFragment implements OnClickListener{
	/*共享常量定义*/
	public static final int SAVE_FAILED = -1;
	/**
	 * Together with SAVE_FAILED and SUGGESTION_NONE, these are the codes saveRecipe returns and
	 * showResult turns into toast text. saveRecipe starts from 1, this success value.
	 */
	public static final int SAVE_SUCCESS = 1;
	public static final int SUGGESTION_NONE = -2;

	/*关键数据属性*/
	private FoodItem[] foods = null;	//选中的食物列表
	private int userId = -1;
	/**
	 * Stored as the recipe's mealtime.
	 */
	private int mealType = 0;

	/*资源属性*/
	private EditText nameInput = null; 	//名称输入框
	private EditText notesInput = null;	//备注信息输入框
	private Toast toast;		//Toast消息框
	
	public SaveAsRecipeFragment(int mealType, FoodItem[] selectedFoods){
		tag = SaveAsRecipeFragment.class.getSimpleName();
		this.foods = selectedFoods;
		this.mealType = mealType;
	}

	/**
	 * Used when the system recreates the fragment; foods and mealType are then restored in
	 * onCreate from the saved state.
	 */
	public SaveAsRecipeFragment(){
		tag = SaveAsRecipeFragment.class.getSimpleName();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores what onSaveInstanceState wrote under the same keys. Without a saved state,
			// the constructor values stay.
			foods = (FoodItem[]) savedInstanceState.getSerializable("FOODS");
			mealType = savedInstanceState.getInt("MEALTYPE");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("FOODS", foods);
		outState.putInt("MEALTYPE", mealType);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_diet_save_as_recipe, container, false);
		initViews();
		return rootView;
	}
	
	/**
	 * 初始化资源绑定
	 */
	private void initViews() {
		//初始化Title
		TextView titleText = (TextView)rootView.findViewById(R.id.txt_title);
		titleText.setText(this.getResources().getString(R.string.title_save_as_recipes));//设置title
		
		//初始化输入框
		nameInput = (EditText)rootView.findViewById(R.id.edit_recipe_name);
		notesInput = (EditText)rootView.findViewById(R.id.edit_recipe_notes);
		
		//添加监听事件
		ImageButton backBtn = (ImageButton)rootView.findViewById(R.id.btn_back);
		backBtn.setOnClickListener(this);
		
		Button saveBtn = (Button)rootView.findViewById(R.id.btn_save);
		saveBtn.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Read on each resume, so the recipe is saved under the session's current user.
		userId = UserSession.getCurrentUser(context).userId.intValue();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			this.getActivity().getFragmentManager().popBackStack();
			break;
		case R.id.btn_save:
			// Because of the trim, a name of only spaces counts as empty and shows the toast
			// instead of saving.
			String name = nameInput.getText().toString().trim();
			String notes = notesInput.getText().toString().trim();
			
			//名称不能为空
			if(name.length() > 0){
				// The order is name then notes, matching params[0] and params[1] in saveRecipe.
				new SaveRecipeTask().execute(name, notes);
			}else{
				toast = Toast.makeText(context, R.string.toast_recipe_name_cannot_be_empty, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

			break;
		}
		
	}
	
	
	class SaveRecipeTask extends AsyncTask<String, Object, Object>{
		@Override
		protected Object doInBackground(String... params) {
			return saveRecipe(params);
		}
		
		protected Integer saveRecipe(String... params){
			Integer result = 1;
			
			// An empty selection saves nothing and reports SUGGESTION_NONE.
			if(foods.length != 0)
			{
				Recipe recipe = new Recipe();
				recipe.setPatientId(userId);
				recipe.setMealtime(mealType);
				recipe.setName(params[0]);					//食谱名称
				recipe.setNotes(params[1]);						//备注信息
				recipe.setCreateDate(DateFormats.DATE_FORMAT.format ( new Date() ));//记录时间
				
				//写入数据库
				RecipeDao recipeDao = new RecipeDao(context);
				RecipeFoodDao recipeFoodDao = new RecipeFoodDao(context);
				
				// The food DAO gets the same database, so the recipe row and its food rows share
				// one transaction.
				SQLiteDatabase db = recipeDao.beginTransaction();
				recipeFoodDao.setDatabase(db);
				
				try{
					try{
						// The returned key links each food row to this recipe. A key of 0 or less
						// is reported as SAVE_FAILED.
						long key = recipeDao.insert(recipe);				
						if(key <= 0){
							result = SAVE_FAILED;
						}else
						{
							recipe.setId(key);
							
							try{
								for(int i=0;i<foods.length;i++){
									// The stored serving size is scaling times actual weight. For
									// example, 1.5 times 100 gives 150, which RecipeReviewFragment
									// divides back into a scaling of 1.5.
									float volume = foods[i].getScaling() * foods[i].getActualWeight();
									DietFood foodItem = new DietFood();
									foodItem.setRecipeId(key);
									foodItem.setFoodUuid(foods[i].getIngredientUuid());
									// The ingredient uuid is stored both as the food uuid and as
									// the food code.
									foodItem.setFoodCode(foods[i].getIngredientUuid());
									foodItem.setFoodName(foods[i].getSimpleName());
									foodItem.setServingSize(volume);

									recipeFoodDao.insert(foodItem);
								}
							}catch(Exception e){
								e.printStackTrace();
								result = SAVE_FAILED;
							}
						}
					}catch(Exception e){
						e.printStackTrace();
						//食谱写入异常时不提交事务
						return SAVE_FAILED;
					}
					
					try{
						db.setTransactionSuccessful();
					}
					catch(Exception ee) { ee.printStackTrace(); }
				}finally{
					// The early return above also reaches this finally, so endTransaction runs on
					// every path.
					recipeDao.endTransaction();
				}

			}else{
				result = SUGGESTION_NONE;
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			this.showResult((Integer)result);
		}
		
		/**
		 * Runs on the UI thread; the page closes after the toast whatever the result.
		 */
		protected void showResult(Integer result){
			
			String msg = "";
			switch(result){
			case SUGGESTION_NONE:
				msg = String.valueOf(getResources().getText(R.string.toast_did_not_select_any_food));
				break;
			case SAVE_FAILED:
				msg = String.valueOf(getResources().getText(R.string.toast_failed_to_save_diet_log));
				break;
			case SAVE_SUCCESS:
				msg = String.valueOf(getResources().getText(R.string.toast_save_recipe_successfully));
				break;
			}
			
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			
			getActivity().getFragmentManager().popBackStack();
		}
	}
}
