/*
 * Exercises the diary and food DAOs against the Robolectric application's database, with every
 * record stored for patient 7. Each test inserts beans, reads them back through the DAO's query
 * methods and checks the sync bookkeeping: a row stays in listUnsynced until updateServerId
 * records a server id for it. After updateServerId, the tests call open() on the DAO again before
 * querying. The last test runs BaseDbUpgradeRunnable and requires error code 0 before it reads
 * categories and ingredients through CategoryDao, IngredientDao and IngredientDao2.
 */
package com.ralsadex.mhs.phone.diabetes.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.ralsadex.mhs.phone.IBaseUpgradeRunnable;
import com.ralsadex.mhs.phone.diabetes.app.BaseDbUpgradeRunnable;
import com.ralsadex.mhs.phone.diabetes.bean.BpHrDiary;
import com.ralsadex.mhs.phone.diabetes.bean.CategoryBean;
import com.ralsadex.mhs.phone.diabetes.bean.DietFood;
import com.ralsadex.mhs.phone.diabetes.bean.DietRecord;
import com.ralsadex.mhs.phone.diabetes.bean.ExerciseDiary;
import com.ralsadex.mhs.phone.diabetes.bean.GlucoseDiary;
import com.ralsadex.mhs.phone.diabetes.bean.Recipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiabetesDaoTest {

    /**
     * Robolectric's application context, which every DAO in these tests is built on.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void glucoseDiaryIsSavedUpdatedAndMarkedSynced() {
        GlucoseDiaryDao dao = new GlucoseDiaryDao(app);
        GlucoseDiary diary = new GlucoseDiary();
        diary.setPatientId(7);
        diary.setValue(6.5f);
        diary.setTestTiming(3);
        diary.setPmCondition("1;3;");
        diary.setDate("2024-05-02");
        diary.setCreateTime(1000L);
        // insert returns the row id. The test compares it with getId and later narrows it to int
        // for updateServerId and findById, which works only while ids stay below
        // Integer.MAX_VALUE.
        long id = dao.insert(diary);

        GlucoseDiary read = dao.listByPatientId(7).get(0);
        assertEquals(id, read.getId());
        assertEquals(3, read.getTestTiming());
        // A freshly inserted row has serverId 0, which is what keeps it in listUnsynced below.
        assertEquals(0, read.serverId);
        // The stored "1;3;" against three names yields "a, c", so the expected indexes count from
        // 1 and the names are joined with ", ".
        assertEquals("a, c", read.getReasonText(new String[] { "a", "b", "c" }));
        assertEquals("2024-05-02", read.copy().getDate());

        read.setValue(8.1f);
        // update returns the number of rows changed, 1 for this existing id. The new value is read
        // back through listUnsynced because serverId is still 0.
        assertEquals(1, dao.update(read));
        assertEquals(8.1f, dao.listUnsynced(7).get(0).getValue(), 0.001f);

        dao.updateServerId((int) id, 55);
        dao.open();
        assertTrue(dao.listUnsynced(7).isEmpty());
        assertEquals(55, dao.findById((int) id).serverId);
    }

    @Test
    public void dietRecordKeepsItsFoodsWithFractionalServings() {
        DietDiaryDao dietDao = new DietDiaryDao(app);
        DietRecord record = new DietRecord();
        record.setPatientId(7);
        record.setMealtime(2);
        record.setCreateDate("2024-05-02");
        record.setCreateTime(5000L);
        long dietId = dietDao.insert(record);

        DietFoodDao foodDao = new DietFoodDao(app);
        DietFood food = new DietFood();
        // The food is linked to its meal by the diet record's row id.
        food.setDietId(dietId);
        food.setFoodName("Rice");
        // 1.5 checks that a fractional serving size survives storage instead of being cut to a
        // whole number.
        food.setServingSize(1.5f);
        foodDao.insert(food);

        assertEquals(2, dietDao.listByPatientAndDate(7, "2024-05-02").get(0).getMealtime());
        DietFood read = foodDao.listByDietId((int) dietId).get(0);
        assertEquals("Rice", read.getFoodName());
        assertEquals(1.5f, read.getServingSize(), 0.001f);
        // The range 4000 to 6000 brackets the diet record's createTime 5000. The food itself is
        // given no createTime here.
        assertEquals(1, foodDao.listByCreateTimeRange(4000L, 6000L).size());

        dietDao.updateServerId((int) dietId, 9);
        dietDao.open();
        assertTrue(dietDao.listUnsynced(7).isEmpty());
    }

    @Test
    public void exerciseIsListedByTimeRangeUntilSynced() {
        ExerciseDao dao = new ExerciseDao(app);
        ExerciseDiary sport = new ExerciseDiary();
        sport.setUserId(7);
        sport.setSportType(2);
        sport.setDuration(30);
        sport.setCreateTime(2000L);
        long id = dao.insert(sport);

        // createTime 2000 lies inside 1000 to 3000, so the one exercise is found.
        assertEquals(30, dao.listByPatientAndTimeRange(7, 1000L, 3000L).get(0).getDuration());
        dao.open();
        // The exercise stays unsynced until updateServerId runs below.
        assertEquals(1, dao.listUnsynced(7).size());
        dao.updateServerId((int) id, 4);
        dao.open();
        assertTrue(dao.listUnsynced(7).isEmpty());
    }

    @Test
    public void recipeAndItsFoodsAreWrittenInOneTransaction() {
        RecipeDao recipeDao = new RecipeDao(app);
        RecipeFoodDao foodDao = new RecipeFoodDao(app);
        // beginTransaction hands out the database, and setDatabase makes RecipeFoodDao write
        // through that same handle. Both inserts therefore land in one transaction.
        // setTransactionSuccessful must precede endTransaction, because SQLiteDatabase rolls back
        // a transaction that ends without it.
        SQLiteDatabase db = recipeDao.beginTransaction();
        foodDao.setDatabase(db);
        Recipe recipe = new Recipe();
        recipe.setPatientId(7);
        recipe.setMealtime(1);
        recipe.setName("Porridge");
        long recipeId = recipeDao.insert(recipe);
        DietFood food = new DietFood();
        food.setRecipeId(recipeId);
        food.setFoodName("Oats");
        foodDao.insert(food);
        db.setTransactionSuccessful();
        recipeDao.endTransaction();

        assertEquals("Porridge", recipeDao.findByPatientIdAndMealtime(7, 1).get(0).getName());
        // A fresh RecipeFoodDao, not bound to the transaction's handle, reads the food only after
        // the commit.
        assertEquals("Oats", new RecipeFoodDao(app).findByRecipeId((int) recipeId).get(0).getFoodName());
    }

    @Test
    public void bloodPressureAveragesCoverOnlyTheRange() {
        BpHrDiaryDao dao = new BpHrDiaryDao(app);
        dao.insert(bp(120, 80, 1000L));
        dao.insert(bp(140, 90, 2000L));
        dao.insert(bp(180, 120, 9000L));

        // The 1000 to 3000 range holds only the first two readings, so (120+140)/2 = 130 and
        // (80+90)/2 = 85. The 9000 reading is left out. An empty range averages to 0 rather than
        // failing.
        assertEquals(130f, dao.averageSbp(7, 1000L, 3000L), 0.001f);
        assertEquals(85f, dao.averageDbp(7, 1000L, 3000L), 0.001f);
        assertEquals(0f, dao.averageSbp(7, 3000L, 4000L), 0.001f);
        BpHrDiary first = dao.listUnsynced(7).get(0);
        // Marking one of the three readings synced leaves 2 unsynced.
        dao.updateServerId((int) first.getId(), 3);
        dao.open();
        assertEquals(2, dao.listUnsynced(7).size());
    }

    /**
     * Sets the bean's public fields directly, always for patient 7 on the same date.
     */
    private static BpHrDiary bp(int systolic, int diastolic, long time) {
        BpHrDiary diary = new BpHrDiary();
        diary.patientId = 7;
        diary.systolic = systolic;
        diary.diastolic = diastolic;
        diary.date = "2024-05-02";
        diary.createTime = time;
        return diary;
    }

    @Test
    public void shippedFoodDatabaseIsReadThroughTheDaos() {
        // The one-element array lets the anonymous callback store the error code. -1 shows whether
        // it was called at all, and the assertion right after run() requires the callback to have
        // fired before run() returned.
        final int[] code = { -1 };
        new BaseDbUpgradeRunnable(app, new IBaseUpgradeRunnable.Callback() {
            @Override
            public void onFinished(IBaseUpgradeRunnable sender, int errCode, String msg) {
                code[0] = errCode;
            }
        }).run();
        assertEquals(0, code[0]);

        CategoryDao categoryDao = new CategoryDao(app);
        // A null group id selects the top-level categories: 3 are expected, and the first of them
        // has 2 children. An unknown id, 99, gives null.
        List<CategoryBean> top = categoryDao.findByGroupId(null);
        assertEquals(3, top.size());
        assertEquals(2, categoryDao.findByGroupId(top.get(0).getId()).size());
        assertEquals("Rice", categoryDao.findById(11).getName());
        assertNull(categoryDao.findById(99));

        IngredientDao ingredientDao = new IngredientDao(app);
        assertEquals("Apple, raw", ingredientDao.findByFoodId(301).getIngredientName());
        assertEquals(2, ingredientDao.countByCategoryId(21));
        // IngredientDao2 looks foods up by a uuid string rather than by the numeric food id.
        assertEquals(25, new IngredientDao2(app).findByUuid("f301").getCarbo(), 0.001f);
    }
}
