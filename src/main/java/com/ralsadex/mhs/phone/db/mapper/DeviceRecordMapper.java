/*
 * Fills a DeviceRecord with did, name and letter from the cursor's current row; readRow forwards
 * each call to the parser.
 */
package com.ralsadex.mhs.phone.db.mapper;

import android.database.Cursor;
import com.ralsadex.mhs.phone.db.bean.DeviceRecord;

class DeviceRecordMapper extends LocalDataStore.CursorMapper

{

	
	// outer is the enclosing instance of the inner base class
	DeviceRecordMapper(LocalDataStore outer, LocalDataStore owner)
	{
		outer.super();
		this.owner = owner;
	}


	@Override
	protected Object readRow(Cursor cursor)
	{
		return parseDeviceRecord(cursor);
	}
	
	protected DeviceRecord parseDeviceRecord(Cursor cursor)
	{
		DeviceRecord item = new DeviceRecord();
		try
		{
			item.did = cursor.getLong(cursor.getColumnIndexOrThrow("did"));
			item.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			// letter uses getColumnIndex, which yields -1 instead of throwing when the column is
			// absent, unlike did and name above.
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
