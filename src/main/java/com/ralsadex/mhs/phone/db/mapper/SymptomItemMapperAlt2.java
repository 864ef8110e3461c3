/*
 * Reads sid, symptom and part from the current cursor row into a new SymptomItem each call;
 * readRow delegates straight to the parser.
 */
package com.ralsadex.mhs.phone.db.mapper;

import android.database.Cursor;
import com.ralsadex.mhs.phone.db.bean.SymptomItem;

class SymptomItemMapperAlt2 extends LocalDataStore.CursorMapper

{

	
	// outer is the enclosing instance of the inner base class
	SymptomItemMapperAlt2(LocalDataStore outer, LocalDataStore owner)
	{
		outer.super();
		this.owner = owner;
	}


	@Override
	protected Object readRow(Cursor cursor)
	{
		return parseSymptomItemAlt2(cursor);
	}
	
	protected SymptomItem parseSymptomItemAlt2(Cursor cursor)
	{
		SymptomItem item = new SymptomItem();
		try
		{
			// All three lookups use getColumnIndexOrThrow, so an absent column ends the reads,
			// prints a trace and returns the item as far as filled.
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
