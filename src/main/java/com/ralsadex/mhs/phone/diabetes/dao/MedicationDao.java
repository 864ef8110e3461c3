/*
 * Stores and reads medication records, converting between MedicineRecord beans and rows of the
 * medication table. insert writes the fields with replace. The finders query with
 * MedicationTable.columns and turn each row back into a bean through readMedication. The bean
 * field that insert puts in each column is the same field readMedication loads from it; for
 * example, record.quantity goes into patient_id and comes back through patientIdIndex. The finders
 * return null or an empty list when no row matches.
 */
package com.ralsadex.mhs.phone.diabetes.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralsadex.mhs.phone.diabetes.dao.base.BaseDao;
import com.ralsadex.mhs.phone.diabetes.bean.MedicineRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     用药记录操作类
 * </pre>
 */
public class MedicationDao extends BaseDao
{
	public static final MedicationTable tableSchema = null;
	
	/**
	 * @param context 上下文数据
	 */
	public MedicationDao(Context context)
	{
		super(context);
		this.tableName = MedicationTable.tableName;
	}
	
	/**
	 * 插入数据
	 * @param record MedicineRecord object
	 * @return new row ID
	 */
	public long insert(MedicineRecord record)
	{
		ContentValues values = new ContentValues();
		
		// No _id is given. SQLiteDatabase.replace inserts the row, first removing any existing row
		// that conflicts on a unique constraint, and returns the new row ID, or -1 on error.
		values.put("patient_id", record.quantity);
        values.put("server_id", record.serverId);
        values.put(MedicationTable.drugIdColumn, record.timesPerDay);
        values.put(MedicationTable.frequencyColumn, record.startDate);
        values.put(MedicationTable.dosageColumn, record.notes);
        values.put(MedicationTable.remindTimeColumn, record.endDate);
        values.put(MedicationTable.isAlertColumn, record.status);
        values.put("is_synced", record.isSynced);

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
			MedicationTable.columns,
			null, null, null, null, null);
	}
	
	// ================================================================================
	
	private MedicineRecord readMedication(Cursor c)
	{
		if (c == null) return null;		
		
		MedicineRecord record = new MedicineRecord();
		
		// Column 0 (_id) fills both id and recordId, and column 1 is server_id. is_deleted and
		// is_synced at positions 2 and 3 are not read here.
		record.setId(c.getLong(0));
		record.setRecordId(c.getLong(0));
		record.setServerId(c.getInt(1));
		record.setQuantity(c.getInt(MedicationTable.patientIdIndex));
		record.setTimesPerDay(c.getInt(MedicationTable.drugIdIndex));
		record.setStartDate(c.getString(MedicationTable.frequencyIndex));
		record.setNotes(c.getString(MedicationTable.dosageIndex));
		record.setEndDate(c.getString(MedicationTable.remindTimeIndex));
		record.setStatus(c.getInt(MedicationTable.isAlertIndex));
		
		return record;
	}

	/**
	 * 根据ID查询记录
	 * @param id 记录ID
	 * @return MedicineRecord
	 */
	public MedicineRecord findById(int id)
	{
		// The int id is written into the where text in quotes (for example, _id="7"), and only the
		// first returned row is read.
		Cursor c = database.query(tableName,
				MedicationTable.columns,
				"_id" + "=\"" + id + "\"",
				null, null, null,
				"_id" + " DESC");

		MedicineRecord record = null;
		try
		{
			if(c.moveToFirst())
			{
				record = readMedication(c);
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
	 * 根据病人ID查询记录
	 * @param patientId 病人ID
	 * @return List of MedicineRecord
	 */
	public List<MedicineRecord> findByPatientId(int patientId)
	{
		Cursor c = database.query(tableName,
				MedicationTable.columns,
				"patient_id" + "=\"" + patientId + "\"",
				null, null, null,
				"_id" + " DESC");

		List<MedicineRecord> recordList = new ArrayList<MedicineRecord>();
		try
		{
			if(c.moveToFirst())
			{
				// moveToFirst already places the cursor on the first row, so the do-while reads
				// that row before advancing. An empty result leaves the list empty rather than
				// null. An exception partway through returns the rows read so far.
				do
				{
					recordList.add(readMedication(c));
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
	 * @return List of MedicineRecord
	 */
	public List<MedicineRecord> findUnsyncedByPatientId(int patientId)
	{
		// For patientId 5 this builds patient_id="5" and is_synced=0, selecting that patient's
		// rows not marked as synced. No ordering is applied.
		StringBuffer where = new StringBuffer();
		where.append("patient_id" + "=\"" + patientId + "\" and ");
		where.append("is_synced" + "=0");
		
		List<MedicineRecord> recordList = new ArrayList<MedicineRecord>();
		Cursor c = database.query(tableName,
				MedicationTable.columns,
				where.toString(), null, null, null, null);
		
		try
		{
			if(c.moveToFirst())
			{
				do
				{
					recordList.add(readMedication(c));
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
