/*
 * Holds the recipe_food table's name, its column names, each column's position, and the CREATE
 * TABLE statement used by RecipeFoodDao.
 */
package com.ralsadex.mhs.phone.diabetes.dao;

import com.ralsadex.mhs.phone.diabetes.dao.base.TableColumns;

/**
 * <pre>
 *     食谱食物记录表
 * </pre>
 */
public class RecipeFoodTable extends TableColumns
{
	/**
	 * 表名
	 */
    public static final String tableName = "recipe_food";
    
    // Columns
    public static final String recipeIdColumn  = "recipe_id";
	public static final String foodUuidColumn  = "food_uuid";
	public static final String foodNameColumn  = "food_name";
	public static final String servingSizeColumn = "serving_size";

    /**
     * The trailing comma after servingSizeColumn is legal in a Java array initializer and adds no
     * entry, so the array holds eight names.
     */
    public static final String[] columns = {
	    "_id", 
	    "server_id", 
	    "is_deleted", 
	    "is_synced",
	    recipeIdColumn, 
	    foodUuidColumn, 
	    foodNameColumn, 
	    servingSizeColumn,
    };
    
    // Indexes
    public static final int recipeIdIndex  = 4;
    /**
     * The values from recipeIdIndex 4 to servingSizeIndex 7 match the positions in columns.
     */
    public static final int foodUuidIndex  = 5;
    public static final int foodNameIndex  = 6;
    public static final int servingSizeIndex = 7;

    /**
     * Only recipe_id is NOT NULL. food_name holds the value produced by FoodNameCodec.encode in
     * RecipeFoodDao.
     */
    public static final String createSql  = createTableStart(tableName)
    		+ recipeIdColumn  + " INT NOT NULL,"
            + foodUuidColumn  + " VARCHAR(50),"
            + foodNameColumn  + " VARCHAR(50),"
            + servingSizeColumn + " FLOAT"
    		+ ")";
}
