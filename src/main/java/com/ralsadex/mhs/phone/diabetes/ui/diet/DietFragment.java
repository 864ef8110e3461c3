/*
 * Meal builder. Foods from the category pages or a recipe review, plus sugar and salt entries,
 * collect in foods. Carbohydrate and sodium totals are shown as the glucose and sodium indexes.
 * Save writes a diet record and its foods in one transaction, can open the save-as-recipe page,
 * then clears the meal. The meal radio buttons set mealtime, which picks the recipes shown.
 * Today's history and the recipes reload on resume and whenever a page is pushed or popped.
 */
package com.ralsadex.mhs.phone.diabetes.ui.diet;

import android.app.FragmentManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.adapter.DietDateAdapter;
import com.ralsadex.mhs.phone.diabetes.adapter.FoodListAdapter;
import com.ralsadex.mhs.phone.diabetes.bean.DietFood;
import com.ralsadex.mhs.phone.diabetes.bean.DietRecord;
import com.ralsadex.mhs.phone.diabetes.bean.FoodItem;
import com.ralsadex.mhs.phone.diabetes.bean.Recipe;
import com.ralsadex.mhs.phone.diabetes.dao.DietDiaryDao;
import com.ralsadex.mhs.phone.diabetes.dao.DietFoodDao;
import com.ralsadex.mhs.phone.diabetes.dialog.SaveHistoryDialog;
import com.ralsadex.mhs.phone.diabetes.parser.DateFormats;
import com.ralsadex.mhs.phone.diabetes.sync.UploadSync;
import com.ralsadex.mhs.phone.diabetes.view.DietHistoryView;
import com.ralsadex.mhs.phone.diabetes.view.RecipesView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 饮食分析: the meal being put together (foods from the categories or a recipe, sugar and salt)
 * with its glucose and sodium indexes, saving it to the diary (and as a recipe), the day's meals,
 * the user's recipes of the meal and the diary history by date.
 */
public class DietFragment extends PhoneBaseFragment implements OnClickListener, RadioGroup.OnCheckedChangeListener, FragmentManager.OnBackStackChangedListener, AdapterView.OnItemClickListener,
		FoodCategoryFragment.OnFoodsSelectedListener, TasteAdjustFragment.OnTastesChangedListener, SaveHistoryDialog.SaveListener {

	/**
	 * The meal being built; it is kept until a save clears it.
	 */
	private List<FoodItem> foods = new ArrayList<FoodItem>();
	/**
	 * 1 breakfast, 2 lunch, 3 dinner, set from the radio group.
	 */
	private int mealtime;
	/**
	 * Last chosen taste levels, passed to the taste page so it opens where the user left it.
	 */
	private int sweetness = 0;
	private int saltiness = 0;

	private FoodListAdapter foodAdapter;
	private DietDateAdapter dateAdapter;
	private TextView glucoseText, sodiumText;
	private DietHistoryView todayView;
	private RecipesView recipesView;
	private ListView datesList;
	private SaveHistoryDialog saveDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_diet, container, false);
		foodAdapter = new FoodListAdapter(context);
		((ListView)rootView.findViewById(R.id.lv_food_items)).setAdapter(foodAdapter);
		glucoseText = (TextView)rootView.findViewById(R.id.txt_glucose_index);
		sodiumText = (TextView)rootView.findViewById(R.id.txt_sodium_index);
		todayView = (DietHistoryView)rootView.findViewById(R.id.v_diet_today);
		recipesView = (RecipesView)rootView.findViewById(R.id.v_my_recipes);
		recipesView.setOnItemClickListener(this);
		dateAdapter = new DietDateAdapter(context);
		datesList = (ListView)rootView.findViewById(R.id.lv_diet_dates);
		datesList.setAdapter(dateAdapter);
		for (int id : new int[] { R.id.btn_add_food, R.id.btn_tastes, R.id.btn_recipes, R.id.btn_save, R.id.btn_history }) {
			rootView.findViewById(id).setOnClickListener(this);
		}
		saveDialog = new SaveHistoryDialog(context, rootView);
		saveDialog.setListener(this);
		//子页面关闭后刷新当天饮食和食谱
		getFragmentManager().addOnBackStackChangedListener(this);

		//按当前时间选中餐次：10点前早餐，16点前午餐，其后晚餐
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		RadioGroup mealGroup = (RadioGroup)rootView.findViewById(R.id.rg_mealtime);
		// The listener is set before check, so the default meal already sets mealtime before
		// onResume calls showDay.
		mealGroup.setOnCheckedChangeListener(this);
		// At 9:30 breakfast is checked, at 15:59 lunch, and from 16:00 dinner.
		mealGroup.check(hour < 10 ? R.id.rb_breakfast : hour < 16 ? R.id.rb_lunch : R.id.rb_dinner);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		showFoods();
		showDay();
	}

	@Override
	public void onDestroyView() {
		// Removed here, matching the add in onCreateView, so a page that is gone stops reloading.
		getFragmentManager().removeOnBackStackChangedListener(this);
		super.onDestroyView();
	}

	@Override
	public void onBackStackChanged() {
		showDay();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than breakfast or lunch counts as dinner.
		mealtime = checkedId == R.id.rb_breakfast ? 1 : checkedId == R.id.rb_lunch ? 2 : 3;
		// Skipped while the view is still being built; onResume does the first load.
		if (isResumed()) {
			showDay();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_add_food:
			FoodCategoryFragment categories = new FoodCategoryFragment();
			categories.setListener(this);
			addFragment(categories, R.id.container, true);
			break;
		case R.id.btn_tastes:
			TasteAdjustFragment tastes = new TasteAdjustFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("sweetness", sweetness);
			bundle.putInt("saltiness", saltiness);
			tastes.setArguments(bundle);
			tastes.setListener(this);
			addFragment(tastes, R.id.container, true);
			break;
		case R.id.btn_recipes:
			addFragment(new RecipesListFragment(this), R.id.container, true);
			break;
		case R.id.btn_save:
			// An empty meal is refused before the dialog opens.
			if (foods.isEmpty()) {
				Toast.makeText(context, R.string.toast_did_not_select_any_food, Toast.LENGTH_SHORT).show();
			} else {
				// The dialog's box is reset every time it opens.
				saveDialog.resetCheckBox();
				saveDialog.show();
			}
			break;
		case R.id.btn_history:
			DietDiaryDao dietDao = new DietDiaryDao(context);
			dietDao.open();
			try {
				// Dates are read again on every press, so a meal saved meanwhile shows up.
				dateAdapter.setSelectedItems(-1, dietDao.listDates(patientId()));
			} finally {
				dietDao.close();
			}
			dateAdapter.notifyDataSetChanged();
			// The same button both shows and hides the date list.
			datesList.setVisibility(datesList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		}
	}

	/** A recipe of the meal opens for review; its foods can be taken into the meal from there. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RecipeReviewFragment review = new RecipeReviewFragment();
		review.setListener(this);
		Bundle bundle = new Bundle();
		bundle.putParcelable("recipeObj", (Recipe)parent.getAdapter().getItem(position));
		review.setArguments(bundle);
		addFragment(review, R.id.container, true);
	}

	@Override
	public void onFoodsSelected(FoodItem[] selectedFoods) {
		// Added foods are appended, and a food picked twice appears twice.
		foods.addAll(Arrays.asList(selectedFoods));
		showFoods();
	}

	@Override
	public void onTastesChanged(FoodItem sugar, FoodItem salt) {
		// Earlier sugar and salt entries are removed first, so adjusting the taste replaces them
		// instead of adding more.
		for (Iterator<FoodItem> it = foods.iterator(); it.hasNext();) {
			String uuid = it.next().getIngredientUuid();
			if ("sweetness".equals(uuid) || "saltiness".equals(uuid)) {
				it.remove();
			}
		}
		// Scaling is cut to a whole number; a level of 0 adds no entry.
		sweetness = (int)sugar.getScaling();
		saltiness = (int)salt.getScaling();
		if (sweetness > 0) foods.add(sugar.copy());
		if (saltiness > 0) foods.add(salt.copy());
		showFoods();
	}

	@Override
	public void onSaveConfirmed(boolean saveAsRecipes) {
		saveDialog.dismiss();
		Date now = new Date();
		DietRecord record = new DietRecord();
		record.setPatientId(patientId());
		record.setMealtime(mealtime);
		// Both indexes are computed from the foods as they are now, before the meal is cleared.
		record.setGlucoseIndex(glucoseIndex());
		record.setSodiumIndex(sodiumIndex());
		record.setCreateDate(DateFormats.DATE_FORMAT.format(now));
		record.setCreateTime(now.getTime());

		//饮食记录与其食物在同一事务中写入
		DietDiaryDao dietDao = new DietDiaryDao(context);
		DietFoodDao foodDao = new DietFoodDao(context);
		SQLiteDatabase db = dietDao.beginTransaction();
		foodDao.setDatabase(db);
		try {
			long dietId = dietDao.insert(record);
			for (FoodItem item : foods) {
				DietFood food = new DietFood();
				food.setDietId(dietId);
				food.setFoodUuid(item.getIngredientUuid());
				food.setFoodName(item.getSimpleName());
				// The stored amount is the multiple times the base weight: 1.5 × 100 g gives 150.
				food.setServingSize(item.getScaledMultiple() * item.getActualWeight());
				foodDao.insert(food);
			}
			// Without this call, endTransaction rolls back the diet record and every food if any
			// insert throws.
			db.setTransactionSuccessful();
		} finally {
			dietDao.endTransaction();
		}
		Toast.makeText(context, R.string.toast_save_diet_log_successfully, Toast.LENGTH_SHORT).show();
		showDay();
		startSync();

		if (saveAsRecipes) {
			// The array is taken before the clear below, so the recipe page still gets the foods.
			addFragment(new SaveAsRecipeFragment(mealtime, foods.toArray(new FoodItem[foods.size()])), R.id.container, true);
		}
		//保存后清空本餐
		foods.clear();
		sweetness = saltiness = 0;
		showFoods();
	}

	/** Uploads the meals not yet synced. */
	@Override
	public void syncData() {
		new UploadSync().uploadDietHistory();
	}

	/** Carbohydrate grams of the meal, each food by its chosen amount. */
	private int glucoseIndex() {
		float sum = 0;
		for (FoodItem food : foods) {
			// Carbohydrates scaled by each amount, for example 20 × 1.5 + 12.4 = 42.4, which
			// rounds to 42.
			sum += food.getCarbo() * food.getScaledMultiple();
		}
		return Math.round(sum);
	}

	/** Sodium milligrams of the meal, each food by its chosen amount. */
	private int sodiumIndex() {
		float sum = 0;
		for (FoodItem food : foods) {
			// Same as glucoseIndex with sodium: 300 × 2 + 50 = 650.
			sum += food.getSodium() * food.getScaledMultiple();
		}
		return Math.round(sum);
	}

	private void showFoods() {
		foodAdapter.setFoods(foods);
		foodAdapter.notifyDataSetChanged();
		// Both labels are format strings that take the whole index.
		glucoseText.setText(String.format(getString(R.string.label_glucose_index), glucoseIndex()));
		sodiumText.setText(String.format(getString(R.string.label_sodium_index), sodiumIndex()));
	}

	private void showDay() {
		// Today's date and the current meal pick what is shown, so switching the meal reloads the
		// recipes.
		todayView.loadHistory(patientId(), DateFormats.DATE_FORMAT.format(new Date()));
		recipesView.loadMealRecipes(patientId(), mealtime);
	}

	private int patientId() {
		// Throws if the stored user id is not a number.
		return Integer.parseInt(AppModeManager.getInstance(context).getUserId());
	}
}
