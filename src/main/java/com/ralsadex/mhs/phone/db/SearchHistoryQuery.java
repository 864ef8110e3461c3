/*
 * Maps each cursor row of the search_history table into a SearchHistory for BaseQuery.Query's row
 * loop. owner.super() ties the query to the dao whose database it reads.
 */
package com.ralsadex.mhs.phone.db;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.SearchHistory;
import com.ralsadex.mhs.phone.db.mapper.BaseQuery;

/**
 * query search histories
 */
class SearchHistoryQuery extends BaseQuery.Query<SearchHistory>
{
    final SearchHistoryDao owner;

    SearchHistoryQuery(SearchHistoryDao owner)
    {
        owner.super();
        this.owner = owner;
    }

    @Override
    protected SearchHistory mapRow(Cursor cursor)
    {
        return toSearchHistory( cursor );
    }

    protected SearchHistory toSearchHistory(Cursor cursor)
    {
        SearchHistory item = new SearchHistory();
        // Columns are looked up by name, so the SELECT must return all four of them, as SELECT *
        // does.
        item.id = cursor.getInt( cursor.getColumnIndex( SearchHistoryContract.COLUMN_ID ) );
        item.key = cursor.getString( cursor.getColumnIndex( SearchHistoryContract.COLUMN_KEY ) );
        item.date = cursor.getString( cursor.getColumnIndex( SearchHistoryContract.COLUMN_DATE ) );
        item.type = cursor.getString( cursor.getColumnIndex( SearchHistoryContract.COLUMN_TYPE ) );
        return item;
    }
}
