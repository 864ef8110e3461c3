/*
 * Names the categories table and its columns, and gives each column a fixed cursor position so
 * that CategoryDao can read rows queried with COLUMNS by index.
 */
package com.ralsadex.mhs.phone.diabetes.dao;

import com.ralsadex.mhs.phone.diabetes.dao.base.TableColumns;

/**
 * <p>
 * Category columns.
 * </p>
 * 
 * @ClassName: CategoryColumns
 */
public class CategoryColumns extends TableColumns
{
    public static final String TABLE_NAME = "categories";

    public static final String COLUMN_GROUP_ID = "group_id";
    public static final String COLUMN_CATEGORY_ID = "category_id";
    public static final String COLUMN_CATEGORY_NAME_EN = "category_name_en";
    public static final String COLUMN_CATEGORY_NAME_CN = "category_name_cn";
    public static final String COLUMN_IS_DATA_READY = "is_data_ready";

    /**
     * Each index equals the position of its name in COLUMNS, where "_id" sits at 0, so reordering
     * COLUMNS without changing these shifts every read.
     */
    public static final int INDEX_GROUP_ID = 1;
    public static final int INDEX_CATEGORY_ID = 2;
    public static final int INDEX_CATEGORY_NAME_EN = 3;
    public static final int INDEX_CATEGORY_NAME_CN = 4;
    public static final int INDEX_IS_DATA_READY = 5;

    public static final String[] COLUMNS = new String[] { "_id", COLUMN_GROUP_ID, COLUMN_CATEGORY_ID,
            COLUMN_CATEGORY_NAME_EN, COLUMN_CATEGORY_NAME_CN, COLUMN_IS_DATA_READY };
}
