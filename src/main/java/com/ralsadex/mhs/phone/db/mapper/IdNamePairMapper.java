/*
 * Maps a cursor row holding id and name columns to a LocalDataStore.IdNamePair, which readRow
 * returns as Object.
 */
package com.ralsadex.mhs.phone.db.mapper;

import android.database.Cursor;

class IdNamePairMapper extends LocalDataStore.CursorMapper

{

	
	// outer is the enclosing instance of the inner base class
	IdNamePairMapper(LocalDataStore outer, LocalDataStore owner)
	{
		outer.super();
		this.owner = owner;
	}


	@Override
	protected Object readRow(Cursor cursor)
	{
		return parseIdNamePair(cursor);
	}
	
	protected LocalDataStore.IdNamePair parseIdNamePair(Cursor cursor)
	{
		LocalDataStore.IdNamePair item = new LocalDataStore.IdNamePair();
		try
		{
			// If id is missing, the catch returns a pair with neither field read; if only name is
			// missing, id is still set.
			item.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
			item.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return item;
	}

	final LocalDataStore owner;
}
