/*
 * Keeps feedback messages in one SQLite table behind a single process-wide helper obtained from
 * getInstance. Reads go through the inner Query class: a subclass supplies mapRow, and query()
 * formats the SQL, waits on a shared semaphore, walks the cursor and collects one object per row.
 * getAllMessages, getMessageById and getLastReplyId all use AllMessagesQuery, each with different
 * SQL. Writes use the writable database directly, and saveMessages inserts a whole list in one
 * transaction and then sends a local broadcast once it commits.
 */
package com.ralsadex.mhs.phone.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.support.v4.content.LocalBroadcastManager;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.db.bean.FeedbackMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class FeedbackDbHelper extends SQLiteOpenHelper
{
    private final static String TAG = "BodyExamDBHelper";
    static final String DATABASE_NAME = "feedback.db";
    static final int DATABASE_VERSION = 1;

    /**
     * This is the permit count for querySemaphore: at most five query() calls read at once across
     * all Query subclasses, and a sixth blocks in acquire until one finishes.
     */
    private static int MAX_CONCURRENT_QUERIES = 5;

    /** 同步对数据库的多线程操作 */
    private static Semaphore querySemaphore = new Semaphore( MAX_CONCURRENT_QUERIES );

    public static class Tables
    {
        public static class MessageColumns
        {
            public static final String TABLE_NAME = "message";
            public static final String COLUMN_ID = "_id";
            public static final String COLUMN_DATE = "date";
            public static final String COLUMN_CONTACT = "contact";
            public static final String COLUMN_CONTACT_PHOTO = "contact_photo";
            public static final String COLUMN_TEXT = "text";
            public static final String COLUMN_ATTACH_PATH = "attach_path";
            public static final String COLUMN_STATUS = "status";
            public static final String COLUMN_TYPE = "type";
            public static final String COLUMN_REPLY_ID = "reply_id";
            public static final String COLUMN_CREATOR_ID = "creator_id";
        }
    }

    // @formatter:off
    public static final String CREATE_TABLE_SQL = "CREATE TABLE 'message' ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " 
            + "date TEXT, " 
            + "contact TEXT, "
            + "contact_photo TEXT, " 
            + "text TEXT, " 
            + "attach_path TEXT," 
            + "type INTEGER," 
            + "status INTEGER, "
            + "reply_id INTEGER," 
            + "creator_id TEXT"
            + ")";
    // @formatter:on

    private static FeedbackDbHelper instance = null;

    /**
     * Holds the context from the first getInstance call, which saveMessages uses for its
     * broadcast.
     */
    private final Context context;

    private FeedbackDbHelper(Context context)
    {
        super( context, DATABASE_NAME, null, DATABASE_VERSION );
        this.context = context;
    }

    /**
     * Builds the helper lazily on the first call; later calls return that same helper whatever ctx
     * they pass. The lock stops two threads from each creating one.
     */
    public static synchronized FeedbackDbHelper getInstance(Context ctx)
    {
        if ( null == instance )
        {
            instance = new FeedbackDbHelper( ctx );
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database)
    {
        Logger.log( TAG, "onCreate()" );
        // SQLiteOpenHelper calls this only when the database file does not exist yet, so edits to
        // CREATE_TABLE_SQL do not reach an existing file.
        database.execSQL( CREATE_TABLE_SQL );
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {

    }

    /**
     * The class is non-static, so each instance is bound to one helper and query() uses that
     * helper's getReadableDatabase. Subclasses construct it with helper.super().
     */
    public abstract class Query<T>
    {
        protected abstract T mapRow(Cursor cursor);

        public List<T> query(String queryFormat, Object... args)
        {
            // Formatting happens before the query runs, e.g. "SELECT * FROM %s" with "message"
            // gives "SELECT * FROM message". Nothing is bound later, since rawQuery gets null for
            // its arguments.
            String queryString = String.format( queryFormat, args );
            List<T> result = new ArrayList<T>();
            try
            {
                querySemaphore.acquire( 1 );

                SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
                // Paired with the close() below, so each query takes one reference of its own and
                // gives back that same one.
                localSQLiteDatabase.acquireReference();
                Cursor localCursor = localSQLiteDatabase.rawQuery( queryString, null );
                // An empty result skips the loop and returns an empty list; otherwise rows are
                // mapped in cursor order until isAfterLast.
                if ( localCursor.getCount() > 0 )
                {
                    localCursor.moveToFirst();
                    while ( !localCursor.isAfterLast() )
                    {
                        T e = mapRow( localCursor );
                        result.add( e );
                        localCursor.moveToNext();
                    }
                }

                if ( !localCursor.isClosed() )
                {
                    localCursor.close();
                }

                // Only this query's reference is released; the shared database stays open.
                if ( localSQLiteDatabase.isOpen() )
                {
                    localSQLiteDatabase.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // This sits after the catch, so a query that throws after acquiring still returns its
            // permit. On an exception, the list holds only the rows mapped so far.
            querySemaphore.release( 1 );
            return result;
        }
    }

    public List<FeedbackMessage> getAllMessages()
    {
        // Returns an empty list when the table has no rows or the read fails.
        return new AllMessagesQuery( this ).query( "SELECT * FROM %s", Tables.MessageColumns.TABLE_NAME );
    }

    /**
     * 查询消息 by id
     */
    public FeedbackMessage getMessageById(long messageId)
    {
        // messageId is joined into the format string before formatting, e.g. 42 gives "SELECT *
        // FROM message WHERE _id=42".
        List<FeedbackMessage> result = new AllMessagesQuery( this ).query( "SELECT * FROM %s WHERE _id=" + messageId,
                Tables.MessageColumns.TABLE_NAME );

        // Returns null when no row has that id or the read failed.
        return result.size() > 0 ? result.get( 0 ) : null;
    }

    /**
     * 获取最近的回复Id
     */
    public String getLastReplyId()
    {
        List<FeedbackMessage> result = new AllMessagesQuery( this ).query( "SELECT * FROM %s WHERE type=1",
                Tables.MessageColumns.TABLE_NAME );

        // Returns the reply id of the last type=1 row in cursor order, as text: rows with reply
        // ids 3, 7 and 5 give "5", and no such rows give "-1".
        return result.size() > 0 ? "" + result.get( result.size() - 1 ).getReplyId() : "-1";
    }

    /**
     * Returns the number of rows changed, which is 1 for an existing _id and 0 when no row has it.
     */
    public int updateMessageStatus(long messageId, int status)
    {
        ContentValues values = new ContentValues();
        values.put( Tables.MessageColumns.COLUMN_STATUS, status );
        return getWritableDatabase().update( Tables.MessageColumns.TABLE_NAME, values,
                Tables.MessageColumns.COLUMN_ID + "=" + messageId, null );
    }

    /**
     * save message
     */
    public boolean saveMessages(List<FeedbackMessage> messageList)
    {
        // A null or empty list returns false without opening the database or broadcasting.
        if ( messageList != null && messageList.size() > 0 )
        {
            SQLiteDatabase database = null;
            try
            {
                database = getWritableDatabase();
                database.acquireReference();
                // The statement is compiled once and rebound for every message. _id is left out of
                // the column list, so AUTOINCREMENT assigns it, and the nine placeholders follow
                // the column order written here.
                SQLiteStatement insertStmt = database.compileStatement( "INSERT INTO " + Tables.MessageColumns.TABLE_NAME + "("
                        + Tables.MessageColumns.COLUMN_DATE + "," + Tables.MessageColumns.COLUMN_CONTACT + ","
                        + Tables.MessageColumns.COLUMN_CONTACT_PHOTO + "," + Tables.MessageColumns.COLUMN_TEXT + ","
                        + Tables.MessageColumns.COLUMN_ATTACH_PATH + "," + Tables.MessageColumns.COLUMN_TYPE + ","
                        + Tables.MessageColumns.COLUMN_STATUS + "," + Tables.MessageColumns.COLUMN_REPLY_ID + ","
                        + Tables.MessageColumns.COLUMN_CREATOR_ID + ") VALUES(?,?,?,?,?,?,?,?,?)" );
                database.beginTransaction();
                for (FeedbackMessage feedbackMessage : messageList)
                {
                    Logger.log( TAG, "FeedbackMessage=" + feedbackMessage );
                    // Null strings are stored as "" because bindString does not accept null; the
                    // numeric fields are bound as they are.
                    insertStmt.bindString( 1, feedbackMessage.getDate() == null ? "" : feedbackMessage.getDate() );
                    insertStmt.bindString( 2, feedbackMessage.getContact() == null ? "" : feedbackMessage.getContact() );
                    insertStmt.bindString( 3, feedbackMessage.getContactPhoto() == null ? "" : feedbackMessage.getContactPhoto() );
                    insertStmt.bindString( 4, feedbackMessage.getText() == null ? "" : feedbackMessage.getText() );
                    insertStmt.bindString( 5, feedbackMessage.getAttachPath() == null ? "" : feedbackMessage.getAttachPath() );
                    insertStmt.bindLong( 6, feedbackMessage.getType() );
                    insertStmt.bindLong( 7, feedbackMessage.getStatus() );
                    insertStmt.bindLong( 8, feedbackMessage.getReplyId() );
                    insertStmt.bindString( 9, feedbackMessage.getCreatorId() == null ? "" : feedbackMessage.getCreatorId() );
                    // executeInsert returns -1 on failure, and returning here skips
                    // setTransactionSuccessful, so endTransaction rolls the batch back. With three
                    // messages where the second fails, the result is false, the first row is
                    // undone and no broadcast is sent.
                    if ( insertStmt.executeInsert() < 0l )
                    {
                        return false;
                    }
                }
                // Reached only when every message was inserted; this marks the batch to be
                // committed by endTransaction.
                database.setTransactionSuccessful();

            }
            catch (Exception e)
            {
                e.printStackTrace();
                return false;
            }
            finally
            {
                // Runs before any return in the try or catch, so the transaction is always ended
                // and this call's database reference released.
                if ( database != null )
                {
                    try
                    {
                        database.endTransaction();
                        database.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            // Sent only after the transaction has committed, and LocalBroadcastManager delivers it
            // only within this app's process.
            Intent intent = new Intent( "com.ralsadex.mhs.phone.ACTION_FEEDBACK_DATA_CHANGED" );
            LocalBroadcastManager.getInstance( context ).sendBroadcast( intent );
            return true;
        }
        else
        {
            return false;
        }
    }

}
