/*
 * Holds a context, a helper and an opened database. Subclasses assign openHelper before calling
 * openDatabase. A Query subclass supplies mapRow and gets back a list of mapped rows.
 */
package com.ralsadex.mhs.phone.db.mapper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a dao over one database: the subclass sets openHelper, openDatabase opens it and the
 * inner Query maps each row of a read.
 */
public abstract class BaseQuery
{
    protected Context context;
    protected SQLiteOpenHelper openHelper;
    protected SQLiteDatabase database;

    public BaseQuery(Context context)
    {
        this.context = context;
    }

    protected void openDatabase()
    {
        // Opens again only when there is no database or it has been closed, so repeated calls
        // reuse the connection.
        if ( database == null || !database.isOpen() )
        {
            database = openHelper.getWritableDatabase();
        }
    }

    public abstract class Query<T>
    {
        protected abstract T mapRow(Cursor cursor);

        public List<T> query(SQLiteDatabase db, String queryFormat, Object... args)
        {
            List<T> result = new ArrayList<T>();
            Cursor cursor = db.rawQuery( String.format( queryFormat, args ), null );
            // Every row is mapped before the cursor is closed, so the result list is complete; no
            // rows gives an empty list.
            while ( cursor.moveToNext() )
            {
                result.add( mapRow( cursor ) );
            }
            cursor.close();
            return result;
        }
    }
}
