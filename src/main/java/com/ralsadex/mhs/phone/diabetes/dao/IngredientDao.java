/*
 * Reads ingredient rows from the ingredients database and maps them to FoodItem objects. Each
 * lookup builds a selection, queries with IngredientColumns.COLUMNS or SELECT *, maps rows through
 * toIngredient and closes the cursor before returning, while queryAll returns its open cursor.
 * countByCategoryId and listByCategoryPaged share one filter, the category plus a non-null
 * image_url, so the count gives the total that the pages cover.
 */
package com.ralsadex.mhs.phone.diabetes.dao;

import android.content.Context;
import android.database.Cursor;

import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.diabetes.bean.FoodItem;
import com.ralsadex.mhs.phone.diabetes.dao.base.BaseDao;
import com.ralsadex.mhs.phone.diabetes.parser.FoodNameCodec;

import java.util.ArrayList;

public class IngredientDao extends BaseDao
{
    public static final IngredientColumns columns = null;

    public IngredientDao(Context context)
    {
        // Shares the "ingredients.db" database name with CategoryDao.
        super(context, "ingredients.db");

        tableName = IngredientColumns.TABLE_NAME;
    }

    @Override
    public Cursor queryAll()
    {
        // The caller owns the returned cursor and must close it.
        Cursor cursor = database.query(tableName, IngredientColumns.COLUMNS, null, null, null, null, null);

        return cursor;
    }

    private FoodItem toIngredient(Cursor cursor)
    {
        if (cursor == null) {
            return null;
        }

        FoodItem bean = new FoodItem();
        // Position 0 is _id; paged reads use SELECT *, so the table's own column order must also
        // match the IngredientColumns indexes.
        bean.setIngredientId(cursor.getInt(0)); // PRIMARY KEY
        bean.setFoodId(cursor.getInt(IngredientColumns.INDEX_FOOD_ID));
        bean.setCategoryId(cursor.getInt(IngredientColumns.INDEX_CATEGORY_ID));

        bean.setIngredientUuid(cursor.getString(IngredientColumns.INDEX_INGREDIENT_UUID));
        bean.setImageUrl(cursor.getString(IngredientColumns.INDEX_IMAGE_URL));
        // The uuid and image URL are stored as read, while each name, simple name and variation is
        // taken from the column for the current language and passed through FoodNameCodec.decode.
        if (AppModeManager.getInstance(context).isChineseMode()) {
            bean.setIngredientName(FoodNameCodec.decode(context,
                    cursor.getString(IngredientColumns.INDEX_INGREDIENT_NAME_CN)));
            bean.setSimpleName(FoodNameCodec.decode(context, cursor.getString(IngredientColumns.INDEX_SIMPLE_NAME_CN)));
            bean.setVariation(FoodNameCodec.decode(context, cursor.getString(IngredientColumns.INDEX_VARIATION_CN)));
        }
        else {
            bean.setIngredientName(FoodNameCodec.decode(context,
                    cursor.getString(IngredientColumns.INDEX_INGREDIENT_NAME_EN)));
            bean.setSimpleName(FoodNameCodec.decode(context, cursor.getString(IngredientColumns.INDEX_SIMPLE_NAME_EN)));
            bean.setVariation(FoodNameCodec.decode(context, cursor.getString(IngredientColumns.INDEX_VARIATION_EN)));
        }

        return bean;
    }

    public FoodItem findByFoodId(int foodId)
    {
        FoodItem bean = null;
        StringBuffer selection = new StringBuffer(IngredientColumns.COLUMN_FOOD_ID);
        // For foodId 12 the selection is food_id="12"; the first match is returned, or null if
        // nothing matches or the read throws.
        selection.append("=\"").append(foodId).append("\"");

        Cursor cursor = database
                .query(tableName, IngredientColumns.COLUMNS, selection.toString(), null, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                bean = toIngredient(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return bean;
    }

    public ArrayList<FoodItem> listByCategoryId(String categoryId)
    {
        ArrayList<FoodItem> list = new ArrayList<FoodItem>();
        StringBuffer selection = new StringBuffer(IngredientColumns.COLUMN_CATEGORY_ID);
        // The id is bound as an argument rather than pasted into the SQL, and a null categoryId
        // becomes the text "null" through String.valueOf, so it matches no NULL column.
        selection.append("=?");

        Cursor cursor = database.query(tableName, IngredientColumns.COLUMNS, selection.toString(),
                new String[] { String.valueOf(categoryId) }, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    list.add(toIngredient(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    public int countByCategoryId(int categoryId)
    {
        StringBuffer sql = new StringBuffer("select count(");
        // For categoryId 4 this runs select count(ingredient_uuid) with category_id="4" and
        // image_url is not null. count skips rows whose ingredient_uuid is NULL, and 0 is returned
        // when the read fails.
        sql.append(IngredientColumns.COLUMN_INGREDIENT_UUID).append(") from ").append(tableName).append(" where ")
                .append(IngredientColumns.COLUMN_CATEGORY_ID).append("=\"").append(categoryId).append("\" and ")
                .append(IngredientColumns.COLUMN_IMAGE_URL).append(" is not null");

        Cursor cursor = database.rawQuery(sql.toString(), null);

        int count = 0;
        try {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    public ArrayList<FoodItem> listByCategoryPaged(int categoryId, int rowCount, int index)
    {
        ArrayList<FoodItem> list = new ArrayList<FoodItem>();
        StringBuffer selection = new StringBuffer("select * from ");
        // index is a row offset, not a page number: with 45 matching rows and rowCount 20, offsets
        // 0, 20 and 40 return 20, 20 and 5 rows.
        selection.append(tableName).append(" where ").append(IngredientColumns.COLUMN_CATEGORY_ID).append("=\"")
                .append(categoryId).append("\" and ").append(IngredientColumns.COLUMN_IMAGE_URL)
                .append(" is not null").append(" limit ").append(rowCount).append(" offset ").append(index);

        Cursor cursor = database.rawQuery(selection.toString(), null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    list.add(toIngredient(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    public FoodItem findByUuid(String uuid)
    {
        FoodItem item = null;
        StringBuffer selection = new StringBuffer(IngredientColumns.COLUMN_INGREDIENT_UUID);
        // Binds the uuid as an argument and returns the first match, or null when nothing matches
        // or the read throws.
        selection.append("=?");

        Cursor cursor = database.query(tableName, IngredientColumns.COLUMNS, selection.toString(),
                new String[] { String.valueOf(uuid) }, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                item = toIngredient(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return item;
    }

    private static final int FIRST_INDEX = 1;
    private static final int SECOND_INDEX = 2;
    private static final int THIRD_INDEX = 3;

}
