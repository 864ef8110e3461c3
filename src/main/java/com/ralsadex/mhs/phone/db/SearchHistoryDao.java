/*
 * Stores and reads recent search keys, grouped by a type string, in their own SQLite file. The
 * nested open helper creates the table from SearchHistoryContract, and each public method calls
 * the inherited openDatabase() before using the inherited database field. Saving acts as an upsert
 * on the (type, key) pair: a stored pair gets a new date and a new pair is inserted. Reads list
 * one type ordered by the date text, descending. An empty or null type makes each method skip the
 * database and return null or nothing.
 */
package com.ralsadex.mhs.phone.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ralsadex.mhs.android.logging.DateUtil;
import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.db.bean.SearchHistory;
import com.ralsadex.mhs.phone.db.mapper.BaseQuery;

import java.util.Calendar;
import java.util.List;

public class SearchHistoryDao extends BaseQuery
{
    /**
     * Version 1 with an empty onUpgrade, so the schema is set only when the file is first created.
     */
    class SearchHistoryOpenHelper extends SQLiteOpenHelper
    {
        private static final int DB_VERSION = 1;

        public SearchHistoryOpenHelper(Context context)
        {
            super( context, SearchHistoryContract.DB_NAME, null, DB_VERSION );
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL( SearchHistoryContract.CREATE_TABLE_SQL );
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {

        }

    }

    public SearchHistoryDao(Context context)
    {
        super( context );
        openHelper = new SearchHistoryOpenHelper( this.context );
    }

    public List<SearchHistory> getSearchHistory(String type)
    {
        List<SearchHistory> result = null;
        if ( !TextUtils.isEmpty( type ) )
        {
            openDatabase();
            // sqlEscapeString wraps type in single quotes and doubles any quote inside it, so a'b
            // becomes 'a''b' and is compared as a string literal.
            result = new SearchHistoryQuery( this ).query( database, "SELECT * FROM %1$s WHERE type = %2$s ORDER BY date DESC",
                    SearchHistoryContract.TABLE_NAME, DatabaseUtils.sqlEscapeString( type ) );
        }
        return result;
    }

    public SearchHistory saveSearchHistory(String type, String key)
    {
        SearchHistory searchHistory = null;

        if ( !TextUtils.isEmpty( type ) )
        {
            searchHistory = new SearchHistory();

            // The current time is formatted once and the same string goes into both the returned
            // object and the row.
            searchHistory.date = DateUtil.format( Calendar.getInstance().getTime() );
            searchHistory.key = key;
            searchHistory.type = type;
            // Both placeholders are bound from whereArgs, which the update below reuses in the
            // same type-then-key order.
            String query = String.format( "SELECT * FROM %1$s WHERE type = ? AND key = ?",
                    SearchHistoryContract.TABLE_NAME );
            // a null key is matched as the text "null"
            String[] whereArgs = new String[] { type, String.valueOf( key ) };

            ContentValues values = new ContentValues();
            values.put( SearchHistoryContract.COLUMN_TYPE, type );
            values.put( SearchHistoryContract.COLUMN_KEY, key );
            values.put( SearchHistoryContract.COLUMN_DATE, searchHistory.date );

            openDatabase();
            Cursor cursor = database.rawQuery( query, whereArgs );

            // A match means the pair is already stored. The id comes from the first matching row,
            // and then the date is rewritten on every row with that type and key. For example,
            // saving the same type and key twice keeps one row with an unchanged id and a newer
            // date.
            if ( cursor != null && cursor.getCount() > 0 )
            {
                if ( cursor.moveToFirst() )
                {
                    searchHistory.id = cursor.getInt( cursor.getColumnIndex( SearchHistoryContract.COLUMN_ID ) );
                }
                cursor.close();

                StringBuilder whereClause = new StringBuilder();
                whereClause.append( SearchHistoryContract.COLUMN_TYPE ).append( " = ?" )
                        .append( " AND " );
                whereClause.append( SearchHistoryContract.COLUMN_KEY ).append( " = ?" );
                int count = database.update( SearchHistoryContract.TABLE_NAME, values, whereClause.toString(), whereArgs );

                Logger.log( "test", count + "" );
            }
            else
            {
                // insert returns the new row id, or -1 on error, and it is cast to int for the id
                // field.
                searchHistory.id = (int) database.insert( SearchHistoryContract.TABLE_NAME, null, values );
            }
        }
        return searchHistory;
    }

    public void deleteSearchHistory(String type)
    {
        if ( !TextUtils.isEmpty( type ) )
        {
            openDatabase();

            String sql = "DELETE FROM " + SearchHistoryContract.TABLE_NAME + " WHERE "
                    + SearchHistoryContract.COLUMN_TYPE + " = ?";

            try
            {
                // Removes every row of the given type, with type bound as a parameter. Any
                // exception from execSQL is caught and ignored.
                database.execSQL( sql, new Object[] { type } );
            }
            catch (Exception e)
            {

            }
        }
    }
}
