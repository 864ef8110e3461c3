/*
 * Reads a CompanyBean from the cursor's current row, taking id from did and companyName from the
 * vendor column; other fields stay as constructed.
 */
package com.ralsadex.mhs.phone.db.mapper;

import android.database.Cursor;
import com.ralsadex.mhs.phone.db.bean.CompanyBean;

class VendorRecordMapper extends LocalDataStore.CursorMapper

{

	
	// outer is the enclosing instance of the inner base class
	VendorRecordMapper(LocalDataStore outer, LocalDataStore owner)
	{
		outer.super();
		this.owner = owner;
	}


	@Override
	protected Object readRow(Cursor cursor)
	{
		return parseVendorRecord(cursor);
	}
	
	protected CompanyBean parseVendorRecord(Cursor cursor)
	{
		CompanyBean item = new CompanyBean();
		try
		{
			// If did is absent, neither field is read and the bean comes back as the constructor
			// left it.
			item.id = cursor.getLong(cursor.getColumnIndexOrThrow("did"));
			item.companyName = cursor.getString(cursor.getColumnIndexOrThrow("vendor"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return item;
	}

	final LocalDataStore owner;
}
