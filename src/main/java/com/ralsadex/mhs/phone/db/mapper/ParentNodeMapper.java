/*
 * Reads id, name and parent_id from the cursor's current row into a LocalDataStore.ParentNode,
 * storing parent_id as parentId.
 */
package com.ralsadex.mhs.phone.db.mapper;

import android.database.Cursor;

class ParentNodeMapper extends LocalDataStore.CursorMapper

{

	
	// outer is the enclosing instance of the inner base class
	ParentNodeMapper(LocalDataStore outer, LocalDataStore owner)
	{
		outer.super();
		this.owner = owner;
	}


	@Override
	protected Object readRow(Cursor cursor)
	{
		return parseParentNode(cursor);
	}
	
	protected LocalDataStore.ParentNode parseParentNode(Cursor cursor)
	{
		LocalDataStore.ParentNode item = new LocalDataStore.ParentNode();
		try
		{
			item.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
			item.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			// parent_id is read last, so if only it is absent the node still returns with id and
			// name set.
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
