/*
 * Reads food categories from the ingredients database and turns cursor rows into CategoryBean
 * objects. findById and findByGroupId build a selection, query with CategoryColumns.COLUMNS, map
 * each row through toCategory and close the cursor before returning, while queryAll hands its open
 * cursor to the caller. The display name comes from the Chinese or English column, depending on
 * the app mode when each row is read.
 */
package com.ralsadex.mhs.phone.diabetes.dao;

import android.content.Context;
import android.database.Cursor;

import com.ralsadex.mhs.phone.AppModeManager;
import com.ralsadex.mhs.phone.diabetes.bean.CategoryBean;
import com.ralsadex.mhs.phone.diabetes.dao.base.BaseDao;
import com.ralsadex.mhs.phone.diabetes.parser.FoodNameCodec;

import java.util.ArrayList;

/**
 * <p>
 * Category DAO for read
 * </p>
 * 
 * @ClassName: CategoryDao
 */
public class CategoryDao extends BaseDao
{
    public static final CategoryColumns columns = null;

    public CategoryDao(Context context)
    {
        // Passes "ingredients.db" as the database name, whereas GlucoseDiaryDao uses the
        // one-argument BaseDao constructor.
        super(context, "ingredients.db");

        tableName = CategoryColumns.TABLE_NAME;
    }

    @Override
    public Cursor queryAll()
    {
        // The cursor stays open and the caller must close it.
        Cursor cursor = database.query(tableName, CategoryColumns.COLUMNS, null, null, null, null, null);

        return cursor;
    }

    private CategoryBean toCategory(Cursor cursor)
    {
        if (cursor == null) {
            return null;
        }

        CategoryBean bean = new CategoryBean();
        bean.setGroupId(cursor.getInt(CategoryColumns.INDEX_GROUP_ID));
        bean.setId(cursor.getInt(CategoryColumns.INDEX_CATEGORY_ID));

        // The language is chosen per row, so the mode in force at read time decides it, and the
        // chosen text goes through FoodNameCodec.decode before it is stored.
        if (AppModeManager.getInstance(context).isChineseMode()) {
            bean.setName(FoodNameCodec.decode(context, cursor.getString(CategoryColumns.INDEX_CATEGORY_NAME_CN)));
        }
        else {
            bean.setName(FoodNameCodec.decode(context, cursor.getString(CategoryColumns.INDEX_CATEGORY_NAME_EN)));
        }

        return bean;
    }

    public CategoryBean findById(int categoryId)
    {
        CategoryBean bean = null;
        StringBuffer selection = new StringBuffer(CategoryColumns.COLUMN_CATEGORY_ID);
        // For categoryId 7 the selection is category_id="7"; only the first matching row is used,
        // and null is returned when nothing matches or the read throws.
        selection.append("=\"").append(categoryId).append("\"");

        Cursor cursor = database.query(tableName, CategoryColumns.COLUMNS, selection.toString(), null, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                bean = toCategory(cursor);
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

    public ArrayList<CategoryBean> findByGroupId(Integer groupId)
    {
        ArrayList<CategoryBean> list = new ArrayList<CategoryBean>();
        StringBuffer where = new StringBuffer();
        // A null groupId becomes "group_id is null", because an equality test against NULL matches
        // no row in SQL; groupId 3 instead gives group_id="3" and is_data_ready=1.
        if (groupId == null) {
            where.append(CategoryColumns.COLUMN_GROUP_ID).append(" is null");
        }
        else {
            where.append(CategoryColumns.COLUMN_GROUP_ID).append("=\"").append(groupId).append("\"");
        }
        where.append(" and ").append(CategoryColumns.COLUMN_IS_DATA_READY).append("=1");

        Cursor cursor = database.query(tableName, CategoryColumns.COLUMNS, where.toString(), null, null, null,
                new StringBuilder("_id").append(" ASC").toString());

        try {
            // Rows come in _id order, an exception mid-loop keeps the rows already added, and no
            // match yields an empty list.
            if (cursor.moveToFirst()) {
                do {
                    list.add(toCategory(cursor));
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
}
