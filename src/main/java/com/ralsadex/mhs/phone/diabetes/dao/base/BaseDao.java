/*
 * Each DAO owns its own SQLiteOpenHelper and opens a writable connection in its constructor.
 * Subclasses set tableName, so the shared helpers act on their table. A transaction across tables
 * works by one DAO beginning it and handing its database to others with setDatabase. The helper
 * chooses a schema version by file name, so only the diary database is versioned and built from
 * the table classes.
 */
package com.ralsadex.mhs.phone.diabetes.dao.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsadex.mhs.phone.diabetes.dao.BpHrDiaryTable;
import com.ralsadex.mhs.phone.diabetes.dao.DietDiaryContract;
import com.ralsadex.mhs.phone.diabetes.dao.DietFoodContract;
import com.ralsadex.mhs.phone.diabetes.dao.ExerciseContract;
import com.ralsadex.mhs.phone.diabetes.dao.GlucoseDiaryTable;
import com.ralsadex.mhs.phone.diabetes.dao.MedicationTable;
import com.ralsadex.mhs.phone.diabetes.dao.RecipeFoodTable;
import com.ralsadex.mhs.phone.diabetes.dao.RecipeTable;

/**
 * Base of the diabetes DAOs. The default database holds the diary tables, created and upgraded
 * here; a named database file (the shipped ingredients.db) is opened as it is. The database is
 * open from construction on; close() closes it and open() opens it again.
 */
public abstract class BaseDao
{
    private static final String DATABASE_NAME = "diabetes.db";

    /** Version 2 added diet_diary.create_time. */
    private static final int DATABASE_VERSION = 2;

    protected Context context;
    protected SQLiteDatabase database;
    protected String tableName;

    /**
     * One helper per DAO instance, so two DAOs hold separate connections unless setDatabase shares
     * one.
     */
    private final SQLiteOpenHelper helper;

    public BaseDao(Context context)
    {
        this(context, DATABASE_NAME);
    }

    public BaseDao(Context context, String dbFile)
    {
        this.context = context;
        helper = new DbHelper(context, dbFile);
        open();
    }

    public abstract Cursor queryAll();

    public void open()
    {
        // Repeated calls return the same open database. The first call runs onCreate or onUpgrade
        // when the file's version calls for it.
        database = helper.getWritableDatabase();
    }

    public void close()
    {
        // Closes through the helper. The database field still refers to the closed connection
        // until open() runs again.
        helper.close();
    }

    /**
     * The caller marks the returned database successful before endTransaction, or the writes are
     * rolled back.
     */
    public SQLiteDatabase beginTransaction()
    {
        // Opens first, because an earlier close() may have closed the connection.
        open();
        database.beginTransaction();
        return database;
    }

    public void endTransaction()
    {
        database.endTransaction();
    }

    /**
     * Lets this DAO write inside another DAO's transaction.
     */
    public void setDatabase(SQLiteDatabase database)
    {
        // Replaces only the field; a later open() on this DAO switches back to its own helper's
        // connection.
        this.database = database;
    }

    /**
     * Stores the id the server gave the row and marks it synced. Opens and closes the database
     * itself, as the upload callbacks call it after the listing closed it.
     */
    public int updateServerId(int localId, int serverId)
    {
        open();
        ContentValues values = new ContentValues();
        values.put(TableColumns.COLUMN_SERVER_ID, serverId);
        values.put(TableColumns.COLUMN_IS_SYNCED, 1);
        // rows is 1 when the local id exists and 0 when it does not.
        int rows = database.update(tableName, values, TableColumns._ID + "=?",
                new String[] { String.valueOf(localId) });
        // The DAO is closed afterwards, so a caller must call open() before running other queries
        // on it.
        close();

        return rows;
    }

    /**
     * Whether a row holds this server id: the downloads store each server record once.
     */
    public boolean hasServerId(int serverId)
    {
        // Counts on the current connection, which must be open.
        return DatabaseUtils.queryNumEntries(database, tableName, TableColumns.COLUMN_SERVER_ID + "=?",
                new String[] { String.valueOf(serverId) }) > 0;
    }

    private static class DbHelper extends SQLiteOpenHelper
    {
        private final boolean diaryDatabase;

        DbHelper(Context context, String name)
        {
            // The diary file gets DATABASE_VERSION and every other file version 1, so onUpgrade
            // never fires for them. A shipped file opened for the first time still reaches
            // onCreate, which does nothing for it.
            super(context, name, null, DATABASE_NAME.equals(name) ? DATABASE_VERSION : 1);
            diaryDatabase = DATABASE_NAME.equals(name);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            if (diaryDatabase) {
                // Runs once on a new diary database; a new diary table must also be created here.
                db.execSQL(GlucoseDiaryTable.createSql);
                db.execSQL(DietDiaryContract.CREATE_TABLE_SQL);
                db.execSQL(DietFoodContract.CREATE_TABLE_SQL);
                db.execSQL(ExerciseContract.CREATE_TABLE_SQL);
                db.execSQL(RecipeTable.createSql);
                db.execSQL(RecipeFoodTable.createSql);
                db.execSQL(MedicationTable.createSql);
                db.execSQL(BpHrDiaryTable.createSql);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // onUpgrade runs only for existing databases below the current version; a version 1
            // file gets the create_time column here.
            if (diaryDatabase && oldVersion < 2) {
                db.execSQL(DietDiaryContract.UPGRADE_ADD_CREATE_TIME_SQL);
            }
        }
    }
}
