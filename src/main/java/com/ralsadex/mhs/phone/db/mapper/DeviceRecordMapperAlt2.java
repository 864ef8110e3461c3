/*
 * Maps the cursor's current row to a DeviceRecord by reading did, name and letter by name; readRow
 * returns it typed as Object, so callers cast.
 */
package com.ralsadex.mhs.phone.db.mapper;

import android.database.Cursor;
import com.ralsadex.mhs.phone.db.bean.DeviceRecord;

class DeviceRecordMapperAlt2 extends LocalDataStore.CursorMapper

{

	
	// outer is the enclosing instance of the inner base class
	DeviceRecordMapperAlt2(LocalDataStore outer, LocalDataStore owner)
	{
		outer.super();
		this.owner = owner;
	}


	@Override
	protected Object readRow(Cursor cursor)
	{
		return parseDeviceRecordAlt2(cursor);
	}
	
	protected DeviceRecord parseDeviceRecordAlt2(Cursor cursor)
	{
		DeviceRecord item = new DeviceRecord();
		try
		{
			item.did = cursor.getLong(cursor.getColumnIndexOrThrow("did"));
			item.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			// Only this column is found with getColumnIndex, which returns -1 rather than throwing
			// if letter is not in the result set.
			item.letter = cursor.getString(cursor.getColumnIndex("letter"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return item;
	}

	final LocalDataStore owner;
}
