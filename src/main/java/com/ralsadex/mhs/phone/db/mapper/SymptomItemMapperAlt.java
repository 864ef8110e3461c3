/*
 * Maps one cursor row to a SymptomItem holding sid, symptom and part, read by column name; callers
 * cast the Object from readRow.
 */
package com.ralsadex.mhs.phone.db.mapper;

import android.database.Cursor;
import com.ralsadex.mhs.phone.db.bean.SymptomItem;

class SymptomItemMapperAlt extends LocalDataStore.CursorMapper

{

	
	// outer is the enclosing instance of the inner base class
	SymptomItemMapperAlt(LocalDataStore outer, LocalDataStore owner)
	{
		outer.super();
		this.owner = owner;
	}


	@Override
	protected Object readRow(Cursor cursor)
	{
		return parseSymptomItemAlt(cursor);
	}
	
	protected SymptomItem parseSymptomItemAlt(Cursor cursor)
	{
		SymptomItem item = new SymptomItem();
		try
		{
			item.sid = cursor.getLong(cursor.getColumnIndexOrThrow("sid"));
			item.symptom = cursor.getString(cursor.getColumnIndexOrThrow("symptom"));
			// part is read last; if only it is absent, the item still comes back with sid and
			// symptom filled.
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
