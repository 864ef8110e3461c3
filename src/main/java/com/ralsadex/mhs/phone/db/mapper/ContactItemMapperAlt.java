/*
 * Maps one cursor row to a ContactItem, taking name, letter and genicid by column name; readRow
 * returns the result as Object for the base type.
 */
package com.ralsadex.mhs.phone.db.mapper;

import android.database.Cursor;
import com.ralsadex.mhs.phone.db.bean.ContactItem;

class ContactItemMapperAlt extends LocalDataStore.CursorMapper

{

	
	// outer is the enclosing instance of the inner base class
	ContactItemMapperAlt(LocalDataStore outer, LocalDataStore owner)
	{
		// The qualified super call is needed because the base class is inner to LocalDataStore and
		// must be tied to an enclosing instance.
		outer.super();
		this.owner = owner;
	}


	@Override
	protected Object readRow(Cursor cursor)
	{
		return parseContactItemAlt(cursor);
	}
	
	protected ContactItem parseContactItemAlt(Cursor cursor)
	{
		ContactItem item = new ContactItem();
		try
		{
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
