/*
 * Holds the recipes table's name, its column names, each column's position, and the CREATE TABLE
 * statement that RecipeDao relies on.
 */
package com.ralsadex.mhs.phone.diabetes.dao;

import com.ralsadex.mhs.phone.diabetes.dao.base.TableColumns;

/**
 * <pre>
 *     食谱记录表
 * </pre>
 */
public class RecipeTable extends TableColumns
{
	/**
	 * 表名
	 */
    public static final String tableName = "recipes";
    
    // Columns
    public static final String mealtimeColumn = "mealtime";
	public static final String recipeNameColumn  = "recipe_name";
	public static final String recipeNotesColumn = "recipe_notes";
	public static final String isRecommColumn    = "is_recomm";

    /**
     * This order fixes the cursor positions RecipeDao reads, from patient_id at 4 to create_date
     * at 9.
     */
    public static final String[] columns = {
	    "_id", 
	    "server_id", 
	    "is_deleted", 
	    "is_synced",
	    "patient_id", 
	    mealtimeColumn, 
	    recipeNameColumn, 
	    recipeNotesColumn, 
	    isRecommColumn, 
	    "create_date"
    };
    
    // Indexes
    public static final int patientIdIndex   = 4;
    public static final int mealtimeIndex    = 5;
    public static final int recipeNameIndex  = 6;
    public static final int recipeNotesIndex = 7;
    public static final int isRecommIndex    = 8;
    public static final int createDateIndex  = 9;

    /**
     * Unlike the medication and glucose tables, patient_id may be null here. is_recomm defaults to
     * 0, which RecipeDao reads as false, and the recipe name and notes are TEXT with no length
     * limit.
     */
    public static final String createSql  = createTableStart(tableName)
            + "patient_id"      + " INT,"
            + mealtimeColumn    + " INT NOT NULL,"
            + recipeNameColumn  + " TEXT NOT NULL,"
            + recipeNotesColumn + " TEXT,"
            + isRecommColumn    + " TINYINT DEFAULT 0,"
            + "create_date"     + " VARCHAR(50)"
    		+ ")";
}
