/*
 * Builds a KeyValueItem from the cursor's current row, mapping columns to differently named
 * fields; readRow forwards to the parser.
 */
package com.ralsadex.mhs.phone.db.mapper;

import android.database.Cursor;
import com.ralsadex.mhs.phone.db.bean.KeyValueItem;

class KeyValueItemMapper extends LocalDataStore.CursorMapper

{

	
	// outer is the enclosing instance of the inner base class
	KeyValueItemMapper(LocalDataStore outer, LocalDataStore owner)
	{
		outer.super();
		this.owner = owner;
	}


	@Override
	protected Object readRow(Cursor cursor)
	{
		return parseKeyValueItem(cursor);
	}
	
	protected KeyValueItem parseKeyValueItem(Cursor cursor)
	{
		KeyValueItem item = new KeyValueItem();
		try
		{
			item._id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
			// Column and field names differ here: did goes to id, name to key and vendor to value,
			// while _id keeps its own name.
			item.id = cursor.getLong(cursor.getColumnIndexOrThrow("did"));
			item.key = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			item.value = cursor.getString(cursor.getColumnIndexOrThrow("vendor"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return item;
	}

	final LocalDataStore owner;
}
