/*
 * Stores and loads the food items of a recipe in the recipe_food table, each row linked to its
 * recipe by recipe_id. The food name goes through FoodNameCodec.encode on insert and through
 * decode on read, both with the DAO's context, so the stored text is whatever encode returns.
 * Lookups by _id, by recipe, and by recipe among unsynced rows all share readRecipeFood and close
 * their cursor in finally.
 */
package com.ralsadex.mhs.phone.diabetes.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralsadex.mhs.phone.diabetes.dao.base.BaseDao;
import com.ralsadex.mhs.phone.diabetes.bean.DietFood;
import com.ralsadex.mhs.phone.diabetes.parser.FoodNameCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     食谱食物记录操作类
 * </pre>
 */
public class RecipeFoodDao extends BaseDao
{
	public static final RecipeFoodTable tableSchema = null;
	
	/**
	 * @param context 上下文数据
	 */
	public RecipeFoodDao(Context context)
	{
		super(context);
		this.tableName = RecipeFoodTable.tableName;
	}
	
	/**
	 * 插入数据
	 * @param record DietFood object
	 * @return new row ID
	 */
	public long insert(DietFood record)
	{
		ContentValues values = new ContentValues();
		
		values.put("server_id", record.serverId);
        values.put(RecipeFoodTable.recipeIdColumn, record.recipeId);
        values.put(RecipeFoodTable.foodUuidColumn, record.foodUuid);
        // SQL comparisons on food_name therefore see the result of encode, not the name passed in
        // here.
        values.put(RecipeFoodTable.foodNameColumn, FoodNameCodec.encode(context, record.foodName));
        values.put(RecipeFoodTable.servingSizeColumn, record.servingSize);
        values.put("is_synced", record.isSynced);

		// No patient or date column is written for a food row. replace returns the row ID, or -1
		// on error.
		return database.replace(tableName, null, values);
	}

	/**
	 * 查询所有表信息
	 */
	@Override
	public Cursor queryAll()
	{
		return database.query(
			tableName,
			RecipeFoodTable.columns,
			null, null, null, null, null);
	}
	
	// ================================================================================
	
	private DietFood readRecipeFood(Cursor c)
	{
		if (c == null) return null;		
		
		DietFood record = new DietFood();
		// recipe_id is read as a long, although the finders take an int recipeId. server_id is
		// column 1.
		record.setId(c.getLong(0));
		record.setRecipeId(c.getLong(RecipeFoodTable.recipeIdIndex));
		record.setServerId(c.getInt(1));
		record.setFoodUuid(c.getString(RecipeFoodTable.foodUuidIndex));
		// decode is the counterpart of the encode call in insert.
		record.setFoodName(FoodNameCodec.decode(context, c.getString(RecipeFoodTable.foodNameIndex)));
		record.setServingSize(c.getFloat(RecipeFoodTable.servingSizeIndex));
		
		return record;
	}

	/**
	 * 根据ID查询记录
	 * @param id 记录ID
	 * @return DietFood
	 */
	public DietFood findById(int id)
	{
		Cursor c = database.query(tableName,
				RecipeFoodTable.columns,
				"_id" + "=\"" + id + "\"",
				null, null, null,
				"_id" + " DESC");

		DietFood record = null;
		try
		{
			if(c.moveToFirst())
			{
				record = readRecipeFood(c);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(c != null) c.close();
		}
		
		return record;
	}
	
	/**
	 * 根据食谱ID查询记录
	 * @param recipeId 食谱ID
	 * @return List of DietFood
	 */
	public List<DietFood> findByRecipeId(int recipeId)
	{
		// Returns all foods of one recipe; for example, recipeId 12 gives recipe_id="12", with the
		// highest _id first. The list is empty when the recipe has no foods.
		Cursor c = database.query(tableName,
				RecipeFoodTable.columns,
				RecipeFoodTable.recipeIdColumn + "=\"" + recipeId + "\"",
				null, null, null,
				"_id" + " DESC");

		List<DietFood> recordList = new ArrayList<DietFood>();
		try
		{
			if(c.moveToFirst())
			{
				do
				{
					recordList.add(readRecipeFood(c));
				}
				while(c.moveToNext());
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(c != null) c.close();
		}
		
		return recordList;
	}
	
	/**
	 * 查询未同步的数据
	 * @param recipeId 食谱ID
	 * @return List of DietFood
	 */
	public List<DietFood> findUnsyncedByRecipeId(int recipeId)
	{
		// Uses the same recipe filter as findByRecipeId plus is_synced=0, with no ordering
		// applied.
		StringBuffer where = new StringBuffer();
		where.append(RecipeFoodTable.recipeIdColumn + "=\"" + recipeId + "\" and ");
		where.append("is_synced" + "=0");
		
		List<DietFood> recordList = new ArrayList<DietFood>();
		Cursor c = database.query(tableName,
				RecipeFoodTable.columns,
				where.toString(), null, null, null, null);
		
		try
		{
			if(c.moveToFirst())
			{
				do
				{
					recordList.add(readRecipeFood(c));
				}
				while(c.moveToNext());
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(c != null) c.close();
		}
		
		return recordList;
	}
}
