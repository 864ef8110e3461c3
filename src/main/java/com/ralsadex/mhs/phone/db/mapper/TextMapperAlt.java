/*
 * Returns the text column of the current cursor row as a String; readRow hands it back as Object.
 */
package com.ralsadex.mhs.phone.db.mapper;

import android.database.Cursor;

class TextMapperAlt extends LocalDataStore.CursorMapper

{

	
	// outer is the enclosing instance of the inner base class
	TextMapperAlt(LocalDataStore outer, LocalDataStore owner)
	{
		outer.super();
		this.owner = owner;
	}


	@Override
	protected Object readRow(Cursor cursor)
	{
		return parseTextAlt(cursor);
	}
	
	protected String parseTextAlt(Cursor cursor)
	{
		String item = "";
		try
		{
			// If text is absent the throw is caught and the initial empty string is returned
			// instead.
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
