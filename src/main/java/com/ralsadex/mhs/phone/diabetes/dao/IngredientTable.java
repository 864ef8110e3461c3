/*
 * Defines the nutrition-facts table name and its column names. Each name is a prefix ("t_" for the
 * table, "f_" for columns) plus the result of ColumnNameMapper.map. The class also provides the
 * projection that IngredientDao2 queries with and each column's position in it. No create
 * statement is defined here.
 */
package com.ralsadex.mhs.phone.diabetes.dao;

import com.ralsadex.mhs.phone.diabetes.dao.base.TableColumns;
import com.ralsadex.mhs.phone.diabetes.parser.ColumnNameMapper;

/**
 * <pre>
 *     食物-营养成分表
 * </pre>
 */
public class IngredientTable extends TableColumns
{
	/**
	 * 表名
	 */
    public static final String tableName = "t_" + ColumnNameMapper.map("nutrition_facts");
    
    // Columns
    public static final String uuidColumn         = "f_" + ColumnNameMapper.map("ingredient_uuid");
    public static final String normalSizeColumn   = "f_" + ColumnNameMapper.map("normal_size");
    public static final String glucoseColumn      = "f_" + ColumnNameMapper.map("glucose");
    public static final String carboColumn        = "f_" + ColumnNameMapper.map("carbo");
    public static final String sugarsColumn       = "f_" + ColumnNameMapper.map("sugars");
    public static final String sodiumColumn       = "f_" + ColumnNameMapper.map("sodium");
    public static final String actualWeightColumn = "f_" + ColumnNameMapper.map("actual_weight");

    /**
     * There is no _id entry, so positions start at the uuid. Reordering this array requires
     * updating the index constants below.
     */
    public static final String[] projectionColumns = {
        uuidColumn, 
        normalSizeColumn, 
        glucoseColumn, 
        carboColumn, 
        sugarsColumn, 
        sodiumColumn, 
        actualWeightColumn
    };
    
    // Indexes
    public static final int uuidIndex          = 0;
    /**
     * Each value is a position in projectionColumns; for example, glucoseIndex 2 is glucoseColumn.
     */
    public static final int normalSizeIndex    = 1;
    public static final int glucoseIndex       = 2;
    public static final int carboIndex         = 3;
    public static final int sugarsIndex        = 4;
    public static final int sodiumIndex        = 5;
    public static final int actualWeightIndex  = 6;
}
