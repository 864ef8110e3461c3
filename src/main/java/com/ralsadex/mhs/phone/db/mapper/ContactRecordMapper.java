/*
 * Reads the cursor's current row into a CompanyBean, filling id from the did column plus name,
 * letter and genicid; readRow passes the bean back as Object.
 */
package com.ralsadex.mhs.phone.db.mapper;

import android.database.Cursor;
import com.ralsadex.mhs.phone.db.bean.CompanyBean;

class ContactRecordMapper extends LocalDataStore.CursorMapper

{

	
	// outer is the enclosing instance of the inner base class
	ContactRecordMapper(LocalDataStore outer, LocalDataStore owner)
	{
		outer.super();
		this.owner = owner;
	}


	@Override
	protected Object readRow(Cursor cursor)
	{
		return parseContactRecord(cursor);
	}
	
	protected CompanyBean parseContactRecord(Cursor cursor)
	{
		CompanyBean item = new CompanyBean();
		try
		{
			// Reading stops at the first absent column: a missing did leaves every field as the
			// new bean had it, yet the bean is still returned, not null.
			item.id = cursor.getLong(cursor.getColumnIndexOrThrow("did"));
			item.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			item.letter = cursor.getString(cursor.getColumnIndexOrThrow("letter"));
			item.genicid = cursor.getLong(cursor.getColumnIndexOrThrow("genicid"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return item;
	}

	final LocalDataStore owner;
}
