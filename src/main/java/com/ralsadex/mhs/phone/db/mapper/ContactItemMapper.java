/*
 * Builds a ContactItem from the cursor's current row by column name; readRow delegates to the
 * parser, which never moves the cursor.
 */
package com.ralsadex.mhs.phone.db.mapper;

import android.database.Cursor;
import com.ralsadex.mhs.phone.db.bean.ContactItem;

class ContactItemMapper extends LocalDataStore.CursorMapper

{

	
	// outer is the enclosing instance of the inner base class
	ContactItemMapper(LocalDataStore outer, LocalDataStore owner)
	{
		outer.super();
		this.owner = owner;
	}


	@Override
	protected Object readRow(Cursor cursor)
	{
		return parseContactItem(cursor);
	}
	
	protected ContactItem parseContactItem(Cursor cursor)
	{
		ContactItem item = new ContactItem();
		try
		{
			// If a column is absent the lookup throws and the item comes back holding only the
			// fields read before it, so a missing letter leaves genicid unset.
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
