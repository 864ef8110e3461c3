/*
 * Turns one cursor row into a DeviceRecord holding did, name and letter; the caller positions the
 * cursor, since the parser only reads.
 */
package com.ralsadex.mhs.phone.db.mapper;

import android.database.Cursor;
import com.ralsadex.mhs.phone.db.bean.DeviceRecord;

class DeviceRecordMapperAlt extends LocalDataStore.CursorMapper

{

	
	// outer is the enclosing instance of the inner base class
	DeviceRecordMapperAlt(LocalDataStore outer, LocalDataStore owner)
	{
		outer.super();
		this.owner = owner;
	}


	@Override
	protected Object readRow(Cursor cursor)
	{
		return parseDeviceRecordAlt(cursor);
	}
	
	protected DeviceRecord parseDeviceRecordAlt(Cursor cursor)
	{
		DeviceRecord item = new DeviceRecord();
		try
		{
			// A missing did or name throws into the catch, which prints the trace and returns the
			// record with whatever was set so far.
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
