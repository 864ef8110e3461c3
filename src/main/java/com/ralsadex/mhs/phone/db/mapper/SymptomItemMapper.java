/*
 * Builds a SymptomItem from the cursor's current row by reading the sid, symptom and part columns;
 * readRow passes it back as Object.
 */
package com.ralsadex.mhs.phone.db.mapper;

import android.database.Cursor;
import com.ralsadex.mhs.phone.db.bean.SymptomItem;

class SymptomItemMapper extends LocalDataStore.CursorMapper

{

	
	// outer is the enclosing instance of the inner base class
	SymptomItemMapper(LocalDataStore outer, LocalDataStore owner)
	{
		outer.super();
		this.owner = owner;
	}


	@Override
	protected Object readRow(Cursor cursor)
	{
		return parseSymptomItem(cursor);
	}
	
	protected SymptomItem parseSymptomItem(Cursor cursor)
	{
		SymptomItem item = new SymptomItem();
		try
		{
			// A missing sid throws before anything is set, so the item returned from the catch has
			// none of the three fields read.
			item.sid = cursor.getLong(cursor.getColumnIndexOrThrow("sid"));
			item.symptom = cursor.getString(cursor.getColumnIndexOrThrow("symptom"));
			item.part = cursor.getString(cursor.getColumnIndexOrThrow("part"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return item;
	}

	final LocalDataStore owner;
}
