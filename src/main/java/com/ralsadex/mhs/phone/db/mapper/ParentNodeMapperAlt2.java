/*
 * Turns the cursor's current row into a new LocalDataStore.ParentNode, reading id, name and
 * parent_id; the cursor is not moved.
 */
package com.ralsadex.mhs.phone.db.mapper;

import android.database.Cursor;

class ParentNodeMapperAlt2 extends LocalDataStore.CursorMapper

{

	
	// outer is the enclosing instance of the inner base class
	ParentNodeMapperAlt2(LocalDataStore outer, LocalDataStore owner)
	{
		// outer.super() must run first, binding the inner base class to its enclosing
		// LocalDataStore before owner is stored.
		outer.super();
		this.owner = owner;
	}


	@Override
	protected Object readRow(Cursor cursor)
	{
		return parseParentNodeAlt2(cursor);
	}
	
	protected LocalDataStore.ParentNode parseParentNodeAlt2(Cursor cursor)
	{
		LocalDataStore.ParentNode item = new LocalDataStore.ParentNode();
		try
		{
			item.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
			item.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			item.parentId = cursor.getLong(cursor.getColumnIndexOrThrow("parent_id"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return item;
	}

	final LocalDataStore owner;
}
