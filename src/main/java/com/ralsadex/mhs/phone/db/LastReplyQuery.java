/*
 * Maps a row of the feedback message table to a FeedbackMessage, copying the same ten columns as
 * the other message queries. FeedbackDbHelper.Query.query walks the cursor and calls mapRow for
 * each row, and mapRow passes it on to toMessage. The class holds no SQL of its own, so the rows
 * it sees depend on the string handed to query().
 */
package com.ralsadex.mhs.phone.db;

import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.FeedbackMessage;

/**
 * query the replies to find the last reply id
 */
class LastReplyQuery extends FeedbackDbHelper.Query<FeedbackMessage>
{
    final FeedbackDbHelper dbHelper;

    LastReplyQuery(FeedbackDbHelper db)
    {
        // Binds this query to db as its enclosing instance, so query() opens db's readable
        // database under db's shared permit count.
        db.super();
        dbHelper = db;
    }

    @Override
    protected FeedbackMessage mapRow(Cursor cursor)
    {
        return toMessage( cursor );
    }

    protected FeedbackMessage toMessage(Cursor cursor)
    {
        FeedbackMessage item = new FeedbackMessage();
        // If the cursor lacks a column, getColumnIndexOrThrow throws before that column's setter
        // runs, and the item is still returned after the catch. For example, without reply_id the
        // item keeps its type but has default reply and creator ids.
        try
        {
            item.setId( cursor.getLong( cursor.getColumnIndexOrThrow( FeedbackDbHelper.Tables.MessageColumns.COLUMN_ID ) ) );
            item.setDate( cursor.getString( cursor.getColumnIndexOrThrow( FeedbackDbHelper.Tables.MessageColumns.COLUMN_DATE ) ) );
            item.setContact( cursor.getString( cursor.getColumnIndexOrThrow( FeedbackDbHelper.Tables.MessageColumns.COLUMN_CONTACT ) ) );
            item.setContactPhoto( cursor.getString( cursor
                    .getColumnIndexOrThrow( FeedbackDbHelper.Tables.MessageColumns.COLUMN_CONTACT_PHOTO ) ) );
            item.setStatus( cursor.getInt( cursor.getColumnIndexOrThrow( FeedbackDbHelper.Tables.MessageColumns.COLUMN_STATUS ) ) );
            item.setText( cursor.getString( cursor.getColumnIndexOrThrow( FeedbackDbHelper.Tables.MessageColumns.COLUMN_TEXT ) ) );
            item.setAttachPath( cursor
                    .getString( cursor.getColumnIndexOrThrow( FeedbackDbHelper.Tables.MessageColumns.COLUMN_ATTACH_PATH ) ) );
            item.setType( cursor.getInt( cursor.getColumnIndexOrThrow( FeedbackDbHelper.Tables.MessageColumns.COLUMN_TYPE ) ) );
            item.setReplyId( cursor.getLong( cursor.getColumnIndexOrThrow( FeedbackDbHelper.Tables.MessageColumns.COLUMN_REPLY_ID ) ) );
            item.setCreatorId( cursor
                    .getString( cursor.getColumnIndexOrThrow( FeedbackDbHelper.Tables.MessageColumns.COLUMN_CREATOR_ID ) ) );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return item;
    };
}
