/*
 * Names the ingredients table and its columns, and gives each column a fixed position in COLUMNS,
 * which IngredientDao uses to read rows by index.
 */
package com.ralsadex.mhs.phone.diabetes.dao;

import com.ralsadex.mhs.phone.diabetes.dao.base.TableColumns;

public class IngredientColumns extends TableColumns
{
    public static final String TABLE_NAME = "ingredients";

    public static final String COLUMN_FOOD_ID = "food_id";
    public static final String COLUMN_CATEGORY_ID = "category_id";

    /**
     * Names, simple names and variations come in _en and _cn pairs, and IngredientDao picks one
     * column of each pair by app mode.
     */
    public static final String COLUMN_INGREDIENT_UUID = "ingredient_uuid";
    public static final String COLUMN_INGREDIENT_NAME_EN = "ingredient_name_en";
    public static final String COLUMN_INGREDIENT_NAME_CN = "ingredient_name_cn";
    public static final String COLUMN_SIMPLE_NAME_EN = "simple_name_en";
    public static final String COLUMN_SIMPLE_NAME_CN = "simple_name_cn";
    public static final String COLUMN_VARIATION_EN = "variation_en";
    public static final String COLUMN_VARIATION_CN = "variation_cn";
    public static final String COLUMN_IMAGE_URL = "image_url";

    /**
     * Each index is the position of its name in COLUMNS, with "_id" at 0. For example,
     * INDEX_IMAGE_URL 10 is the eleventh and last entry, so any reorder must change both.
     */
    public static final int INDEX_FOOD_ID = 1;
    public static final int INDEX_CATEGORY_ID = 2;
    public static final int INDEX_INGREDIENT_UUID = 3;
    public static final int INDEX_INGREDIENT_NAME_EN = 4;
    public static final int INDEX_INGREDIENT_NAME_CN = 5;
    public static final int INDEX_SIMPLE_NAME_EN = 6;
    public static final int INDEX_SIMPLE_NAME_CN = 7;
    public static final int INDEX_VARIATION_EN = 8;
    public static final int INDEX_VARIATION_CN = 9;
    public static final int INDEX_IMAGE_URL = 10;

    public static final String[] COLUMNS = new String[] { "_id", COLUMN_FOOD_ID, COLUMN_CATEGORY_ID,
            COLUMN_INGREDIENT_UUID, COLUMN_INGREDIENT_NAME_EN, COLUMN_INGREDIENT_NAME_CN, COLUMN_SIMPLE_NAME_EN,
            COLUMN_SIMPLE_NAME_CN, COLUMN_VARIATION_EN, COLUMN_VARIATION_CN, COLUMN_IMAGE_URL };
}
