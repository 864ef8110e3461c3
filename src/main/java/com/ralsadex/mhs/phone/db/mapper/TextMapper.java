/*
 * Reads the text column of the cursor's current row as a String, returned through readRow as
 * Object.
 */
package com.ralsadex.mhs.phone.db.mapper;

import android.database.Cursor;

class TextMapper extends LocalDataStore.CursorMapper

{

	
	// outer is the enclosing instance of the inner base class
	TextMapper(LocalDataStore outer, LocalDataStore owner)
	{
		outer.super();
		this.owner = owner;
	}


	@Override
	protected Object readRow(Cursor cursor)
	{
		return parseText(cursor);
	}
	
	protected String parseText(Cursor cursor)
	{
		// Starts at the empty string so a failed lookup returns that, not null.
		String item = "";
		try
		{
			item = cursor.getString(cursor.getColumnIndexOrThrow("text"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return item;
	}

	final LocalDataStore owner;
}
