/*
 * Reads nutrition facts for a food from the ingredients table and copies the matching row's
 * columns into a NutritionFacts bean. A row can be found either by _id or by uuid. Both finders
 * query with IngredientTable.projectionColumns, read only the first matching row, close the cursor
 * in finally, and return null when nothing matches or reading fails.
 */
package com.ralsadex.mhs.phone.diabetes.dao;

import android.content.Context;
import android.database.Cursor;

import com.ralsadex.mhs.phone.diabetes.dao.base.BaseDao;
import com.ralsadex.mhs.phone.diabetes.bean.NutritionFacts;

/**
 * <pre>
 *     食物-营养成分表
 * </pre>
 */
public class IngredientDao2 extends BaseDao
{
	public static final IngredientTable tableSchema = null;
	
	public IngredientDao2(Context context)
	{
		// Unlike the other DAOs here, this passes a database name as well as the context to
		// BaseDao.
		super(context, "ingredients.db");
		this.tableName = IngredientTable.tableName;
	}
	
	/**
	 * 查询所有表信息
	 */
	@Override
	public Cursor queryAll()
	{
		return database.query(
			tableName,
			IngredientTable.projectionColumns,
			null, null, null, null, null);
	}
	
	// ================================================================================
	
	private NutritionFacts readIngredient(Cursor c)
	{
		if (c == null) return null;		
		
		NutritionFacts entity = new NutritionFacts();
		// The indexes are positions in projectionColumns, so this works only on cursors queried
		// with that projection. carbo and sugars are read as ints; the other values are floats,
		// apart from the uuid string.
		entity.setIngredientUuid(c.getString(IngredientTable.uuidIndex));
		entity.setNormalSize(c.getFloat(IngredientTable.normalSizeIndex));
		entity.setGlucose(c.getFloat(IngredientTable.glucoseIndex));
		entity.setSodium(c.getFloat(IngredientTable.sodiumIndex));
		entity.setCarbo(c.getInt(IngredientTable.carboIndex));
		entity.setSugars(c.getInt(IngredientTable.sugarsIndex));
		entity.setActualWeight(c.getFloat(IngredientTable.actualWeightIndex));
		
		return entity;
	}

	/**
	 * 根据ID查询
	 * @param id 记录ID
	 * @return NutritionFacts
	 */
	public NutritionFacts findById(int id)
	{
		Cursor c = database.query(tableName,
				IngredientTable.projectionColumns,
				"_id" + "=\"" + id + "\"",
				null, null, null, null);

		NutritionFacts entity = null;
		try
		{
			// If the query itself throws, that happens before the try block and the exception
			// propagates. Exceptions while reading are printed, and null is returned.
			if(c.moveToFirst())
			{
				entity = readIngredient(c);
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
		
		return entity;
	}
	
	public NutritionFacts findByUuid(String uuid)
	{
		// The uuid is bound as an argument. String.valueOf turns a null uuid into the text "null",
		// so such a call matches only a row that holds that text.
		Cursor c = database.query(tableName,
				IngredientTable.projectionColumns,
				IngredientTable.uuidColumn + "=?",
				new String[] { String.valueOf(uuid) }, null, null, null);

		NutritionFacts entity = null;
		try
		{
			if(c.moveToFirst())
			{
				entity = readIngredient(c);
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
		
		return entity;
	}
}
