/*
 * Robolectric tests of the diet tab. In setUp the session is cleared, BaseDbUpgradeRunnable is run
 * inline with an empty callback, and then the main frame is built and its diet menu pressed, with
 * a check that tab 2 and a DietFragment are showing. Foods are chosen by chooseFoods, which goes
 * through the category, sub-category and food pages. Each page is found by top() as the last child
 * of the container. The idle helper pumps the main looper over about half a second so that
 * background loads, such as pictures and sync files, can land. Saved meals are read back through
 * DietDiaryDao and DietFoodDao for patient 0 and matched against the day, history and recipe
 * lists.
 */
package com.ralsadex.mhs.phone.diabetes.ui.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.IBaseUpgradeRunnable;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.diabetes.R;
import com.ralsadex.mhs.phone.diabetes.app.BaseDbUpgradeRunnable;
import com.ralsadex.mhs.phone.diabetes.app.ui.MainFrameActivity;
import com.ralsadex.mhs.phone.diabetes.bean.DietFood;
import com.ralsadex.mhs.phone.diabetes.bean.DietRecord;
import com.ralsadex.mhs.phone.diabetes.bean.FoodItem;
import com.ralsadex.mhs.phone.diabetes.dao.DietDiaryDao;
import com.ralsadex.mhs.phone.diabetes.dao.DietFoodDao;
import com.ralsadex.mhs.phone.prefs.StorageDirs;
import com.ralsadex.mhs.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The diet tab: a meal from the food categories, saved to the diary and as a recipe. */
@RunWith(RobolectricTestRunner.class)
public class DietFragmentTest {

    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        System.setProperty("mhs.server", server.url());
        // a fresh start: no session left from another test, the app loads it from its preferences
        UserSession.setCurrentUser(null);
        // Runs on the test thread, so the database upgrade is done before any page reads the
        // tables.
        new BaseDbUpgradeRunnable(RuntimeEnvironment.getApplication(), new IBaseUpgradeRunnable.Callback() {
            @Override
            public void onFinished(IBaseUpgradeRunnable sender, int errCode, String msg) {
            }
        }).run();
        // the main frame's home menu opens the feature page on tab 2
        activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        // Lets the start-up work of the main frame run before its menu is pressed.
        idle();
        activity.findViewById(R.id.menu_diet).performClick();
        idle();
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.tabRadioGroup);
        // Tab 2 of the feature page is checked once the menu has been pressed.
        assertEquals(R.id.tabRadioButton2, tabs.getCheckedRadioButtonId());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.body_layout) instanceof DietFragment);
    }

    @After
    public void tearDown() {
        System.clearProperty("mhs.server");
        server.stop();
    }

    private View top() {
        // Idles first so that fragment transactions and inflation from the last press are done.
        idle();
        View container = activity.findViewById(R.id.container);
        android.view.ViewGroup group = (android.view.ViewGroup) container;
        // The page added most recently is the last child of the container; the cast fails if the
        // container is not a ViewGroup.
        return group.getChildAt(group.getChildCount() - 1);
    }

    private static void idle() {
        // 25 rounds with a 20 ms sleep each give background threads about 500 ms to post their
        // results, each round draining the looper. An interrupt ends the wait early.
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Adds the named foods of the top category's first sub-category (its label given) to the meal. */
    private void chooseFoods(int category, String label, String... names) {
        // Opens the category page; top() idles before reading it.
        activity.findViewById(R.id.btn_add_food).performClick();
        ((ListView) top().findViewById(R.id.mainGroupList)).performItemClick(null, category, 0);
        ListView sub = (ListView) top().findViewById(R.id.subGroupList);
        // The first sub-category's label is checked before it is opened, so a wrong category index
        // fails here.
        assertEquals(label, ((TextView) sub.getAdapter().getView(0, null, sub).findViewById(R.id.txt_item_label)).getText().toString());
        sub.performItemClick(null, 0, 0);
        View foods = top();
        for (String name : names) {
            CheckBox box = findBox(foods, name);
            // A box is enabled only once its picture has loaded, which is what the assert message
            // reports.
            assertTrue("picture loaded for " + name, box.isEnabled());
            ((View) box.getParent()).performClick();
        }
        // Confirming returns the chosen foods to the meal.
        foods.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    private static CheckBox findBox(View v, String name) {
        // Depth-first search by text: the first match in child order wins.
        if (v instanceof CheckBox && name.equals(((CheckBox) v).getText().toString())) {
            return (CheckBox) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                CheckBox found = findBox(((android.view.ViewGroup) v).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing matches; the caller's isEnabled call then throws.
        return null;
    }

    @Test
    public void mealOfTwoFoodsIsSavedWithItsIndexesAndShownInTheDayAndHistory() {
        chooseFoods(0, "Rice", "Rice", "Brown rice");
        // rice 28 g carbohydrate, 1 mg sodium; brown rice 23 g, 5 mg
        assertEquals("Glucose index: 51", ((TextView) activity.findViewById(R.id.txt_glucose_index)).getText().toString());
        // The indexes are sums over the meal: 28 + 23 = 51 and 1 + 5 = 6.
        assertEquals("Sodium index: 6", ((TextView) activity.findViewById(R.id.txt_sodium_index)).getText().toString());

        // Saving opens a popup window rather than a dialog; the latest one is read from the
        // application shadow.
        activity.findViewById(R.id.btn_save).performClick();
        // confirm in the save dialog
        View dialog = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        dialog.findViewById(R.id.btnPositive).performClick();
        idle();
        // the saved meal leaves the page
        assertEquals("Glucose index: 0", ((TextView) activity.findViewById(R.id.txt_glucose_index)).getText().toString());

        DietDiaryDao dao = new DietDiaryDao(activity);
        dao.open();
        // Meals are read back for patient 0, and the saved meal is the first row.
        DietRecord record = dao.listByPatient(0).get(0);
        dao.close();
        assertEquals(51, record.getGlucoseIndex());
        assertEquals(6, record.getSodiumIndex());
        DietFoodDao foodDao = new DietFoodDao(activity);
        foodDao.open();
        // The record's id is narrowed to int for the food lookup; two food rows are linked to it.
        List<DietFood> foods = foodDao.listByDietId((int) record.getId());
        foodDao.close();
        assertEquals(2, foods.size());

        ListView today = (ListView) activity.findViewById(R.id.v_diet_today).findViewById(R.id.lv_food_items);
        String summary = ((TextView) today.getAdapter().getView(0, null, today).findViewById(R.id.txt_meal_foods)).getText().toString();
        // Today's list shows a summary of the meal naming both foods.
        assertTrue(summary, summary.contains("Rice") && summary.contains("Brown rice"));

        activity.findViewById(R.id.btn_history).performClick();
        idle();
        ListView dates = (ListView) activity.findViewById(R.id.lv_diet_dates);
        // One date in the history for the one saved meal.
        assertEquals(1, dates.getAdapter().getCount());
        View day = dates.getAdapter().getView(0, null, dates);
        // Idles after building the row so that anything it posts is done before its meal list is
        // read.
        idle();
        assertEquals(record.getCreateDate(), ((TextView) day.findViewById(R.id.txt_diet_date)).getText().toString());
        ListView meals = (ListView) day.findViewById(R.id.lv_food_items);
        assertEquals(1, meals.getAdapter().getCount());
    }

    @Test
    public void mealSavedAsRecipeIsListedAndReviewed() {
        chooseFoods(0, "Rice", "Rice", "Brown rice");
        // a sugar cube and a pinch of salt from the taste page
        activity.findViewById(R.id.btn_tastes).performClick();
        View tastes = top();
        // One step each of sugar and salt; they later appear as foods in the recipe.
        tastes.findViewById(R.id.sugarPlus).performClick();
        tastes.findViewById(R.id.saltPlus).performClick();
        tastes.findViewById(R.id.btnPositive).performClick();
        idle();
        activity.findViewById(R.id.btn_save).performClick();
        View dialog = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((CheckBox) dialog.findViewById(R.id.chk_save_as_recipes)).setChecked(true);
        // With the recipe box checked, confirming opens the recipe naming page instead of
        // finishing.
        dialog.findViewById(R.id.btnPositive).performClick();
        View page = top();
        ((EditText) page.findViewById(R.id.edit_recipe_name)).setText("Rice bowl");
        page.findViewById(R.id.btn_save).performClick();
        idle();
        // Saving the name shows the toast.
        assertEquals("Recipe saved", ShadowToast.getTextOfLatestToast());

        ListView recipes = (ListView) activity.findViewById(R.id.v_my_recipes).findViewById(R.id.lv_food_items);
        // The new recipe is listed under my recipes.
        assertEquals(1, recipes.getAdapter().getCount());
        View row = recipes.getAdapter().getView(0, null, recipes);
        assertEquals("Rice bowl", ((TextView) row.findViewById(R.id.txt_recipe_name)).getText().toString());

        // its own foods, not those of the recommended recipe of the same id, are read back for review
        recipes.performItemClick(row, 0, 0);
        View review = top();
        assertEquals("Rice bowl", ((TextView) review.findViewById(R.id.txt_title)).getText().toString());
        ListView foods = (ListView) review.findViewById(R.id.lv_food_items);
        // Four foods: the two chosen ones plus sugar and salt from the taste page.
        assertEquals(4, foods.getAdapter().getCount());
        String names = "";
        for (int i = 0; i < 4; i++) {
            names += ((FoodItem) foods.getAdapter().getItem(i)).getSimpleName() + ",";
        }
        assertTrue(names, names.contains("Brown rice") && names.contains("Sugar") && names.contains("Salt"));
    }

    @Test
    public void vegetableFruitAndARecommendedRecipeComeIntoTheMeal() throws Exception {
        // Foods from two different categories build up in one meal, three items in all.
        chooseFoods(1, "Leafy vegetables", "Cabbage", "Spinach");
        chooseFoods(2, "Fresh fruit", "Apple");
        ListView meal = (ListView) activity.findViewById(R.id.lv_food_items);
        assertEquals(3, meal.getAdapter().getCount());

        // the recommended recipes the main frame's sync wrote
        File written = new File(StorageDirs.getRootPath() + "/MHSPhone/diabetes/" + AppModeManager.getInstance(activity).getUserId(), "recomm_recipes.json");
        // The recommended recipes come from a file the sync writes; poll up to 300 times at 10 ms
        // until it exists.
        for (int i = 0; i < 300 && !written.exists(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        activity.findViewById(R.id.btn_recipes).performClick();
        // The lunch list on the recipe page.
        ListView lunch = (ListView) top().findViewById(R.id.v_recipes_lunch).findViewById(R.id.lv_food_items);
        // The row view is passed into the click, since the row's own state is read in handling it.
        lunch.performItemClick(lunch.getAdapter().getView(0, null, lunch), 0, 0);
        // Confirming adds the recipe's foods and returns to the diet page.
        top().findViewById(R.id.btn_ok).performClick();
        idle();
        // The diet page is still in body_layout after the recipe page closes.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.body_layout) instanceof DietFragment);
        // its rice and cabbage beside the three chosen
        assertEquals(5, meal.getAdapter().getCount());
    }

    @Test
    public void emptyMealIsNotSaved() {
        activity.findViewById(R.id.btn_save).performClick();
        // With no food chosen the save is refused with a toast.
        assertEquals("No food chosen", ShadowToast.getTextOfLatestToast());
        DietDiaryDao dao = new DietDiaryDao(activity);
        dao.open();
        // No meal row is written for patient 0.
        assertTrue(dao.listByPatient(0).isEmpty());
        dao.close();
    }
}
