/*
 * Saves and loads meal recipes for a patient in the recipes table. insert converts a Recipe bean
 * to column values and writes them with replace. findById, findByPatientIdAndMealtime and
 * findUnsyncedByPatientId query with RecipeTable.columns and pass each row through readRecipe,
 * which reads by RecipeTable's position constants. Single-row lookups return null when nothing
 * matches, list lookups return an empty list, and every lookup closes its cursor in finally.
 */
package com.ralsadex.mhs.phone.diabetes.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralsadex.mhs.phone.diabetes.dao.base.BaseDao;
import com.ralsadex.mhs.phone.diabetes.bean.Recipe;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     食谱记录操作类
 * </pre>
 */
public class RecipeDao extends BaseDao
{
	public static final RecipeTable tableSchema = null;
	
	/**
	 * @param context 上下文数据
	 */
	public RecipeDao(Context context)
	{
		super(context);
		this.tableName = RecipeTable.tableName;
	}
	
	/**
	 * 插入数据
	 * @param record Recipe object
	 * @return new row ID
	 */
	public long insert(Recipe record)
	{
		ContentValues values = new ContentValues();
		
		values.put("patient_id", record.patientId);
        values.put("server_id", record.serverId);
        values.put(RecipeTable.mealtimeColumn, record.mealtime);
        values.put(RecipeTable.recipeNameColumn, record.name);
        values.put(RecipeTable.recipeNotesColumn, record.notes);
        // The boolean is stored as 1 or 0.
        values.put(RecipeTable.isRecommColumn, record.isRecomm ? 1 : 0);
        values.put("create_date", record.createDate);
        values.put("is_synced", record.isSynced);

		// replace returns the row ID, or -1 on error.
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
			RecipeTable.columns,
			null, null, null, null, null);
	}
	
	// ================================================================================
	
	private Recipe readRecipe(Cursor c)
	{
		if (c == null) return null;		
		
		Recipe record = new Recipe();
		// Column 0 is _id and column 1 is server_id. is_deleted and is_synced are not read here.
		record.setId(c.getLong(0));
		record.setServerId(c.getInt(1));
		record.setPatientId(c.getInt(RecipeTable.patientIdIndex));
		record.setMealtime(c.getInt(RecipeTable.mealtimeIndex));
		record.setName(c.getString(RecipeTable.recipeNameIndex));
		record.setNotes(c.getString(RecipeTable.recipeNotesIndex));
		// Any stored value other than 1, including 0, gives false.
		record.setRecomm(c.getInt(RecipeTable.isRecommIndex) == 1 ? true : false);
		record.setCreateDate(c.getString(RecipeTable.createDateIndex));
		return record;
	}

	/**
	 * 根据ID查询记录
	 * @param id 记录ID
	 * @return Recipe
	 */
	public Recipe findById(int id)
	{
		Cursor c = database.query(tableName,
				RecipeTable.columns,
				"_id" + "=\"" + id + "\"",
				null, null, null,
				"_id" + " DESC");

		Recipe record = null;
		try
		{
			if(c.moveToFirst())
			{
				record = readRecipe(c);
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
	 * 根据病人ID和用餐时间查询记录
	 * @param patientId 病人ID
	 * @param mealtime 用餐时间
	 * @return List of Recipe
	 */
	public List<Recipe> findByPatientIdAndMealtime(int patientId, int mealtime)
	{
		// Both values are written into the where text in quotes; for example, patientId 3 and
		// mealtime 2 give patient_id="3" and mealtime="2". Rows come back with the highest _id
		// first.
		Cursor c = database.query(tableName,
				RecipeTable.columns,
				"patient_id" + "=\"" + patientId + "\" and "
				+ RecipeTable.mealtimeColumn + "=\"" + mealtime + "\"",
				null, null, null,
				"_id" + " DESC");

		List<Recipe> recordList = new ArrayList<Recipe>();
		try
		{
			if(c.moveToFirst())
			{
				// The cursor is already on its first row, so the do-while reads before advancing.
				// On an exception, the rows read so far are returned.
				do
				{
					recordList.add(readRecipe(c));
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
	 * @param patientId 病人ID
	 * @return List of Recipe
	 */
	public List<Recipe> findUnsyncedByPatientId(int patientId)
	{
		// Selects this patient's rows whose is_synced is 0, with no ordering applied.
		StringBuffer where = new StringBuffer();
		where.append("patient_id" + "=\"" + patientId + "\" and ");
		where.append("is_synced" + "=0");
		
		List<Recipe> recordList = new ArrayList<Recipe>();
		Cursor c = database.query(tableName,
				RecipeTable.columns,
				where.toString(), null, null, null, null);
		
		try
		{
			if(c.moveToFirst())
			{
				do
				{
					recordList.add(readRecipe(c));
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
