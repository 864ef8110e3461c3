/*
 * Reads did, name and letter from the current cursor row into a new DeviceRecord; one is built per
 * call and never reused.
 */
package com.ralsadex.mhs.phone.db.mapper;

import android.database.Cursor;
import com.ralsadex.mhs.phone.db.bean.DeviceRecord;

class DeviceRecordMapperAlt3 extends LocalDataStore.CursorMapper

{

	
	// outer is the enclosing instance of the inner base class
	DeviceRecordMapperAlt3(LocalDataStore outer, LocalDataStore owner)
	{
		// The base is an inner class of LocalDataStore, so outer.super() supplies its enclosing
		// instance; owner is kept apart in a field.
		outer.super();
		this.owner = owner;
	}


	@Override
	protected Object readRow(Cursor cursor)
	{
		return parseDeviceRecordAlt3(cursor);
	}
	
	protected DeviceRecord parseDeviceRecordAlt3(Cursor cursor)
	{
		DeviceRecord item = new DeviceRecord();
		try
		{
			item.did = cursor.getLong(cursor.getColumnIndexOrThrow("did"));
			item.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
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
