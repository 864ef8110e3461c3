/*
 * Names the search history database file, table and columns, and holds the CREATE TABLE statement
 * that SearchHistoryDao's open helper runs. Every column except _id is TEXT, so type and key are
 * compared as strings.
 */
package com.ralsadex.mhs.phone.db;

public class SearchHistoryContract
{
    public static final String DB_NAME = "search_history.sqlite";
    public static final String TABLE_NAME = "search_history";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_TYPE = "type";

    public static int CODE_NONE = 0;
    public static int CODE_ONE = 1;
    public static int CODE_TWO = 2;
    public static int CODE_THREE = 3;

    // @formatter:off
    public static String CREATE_TABLE_SQL = "CREATE TABLE '"
            + TABLE_NAME + "' ("
            + "'"+ COLUMN_ID + "' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + "'"+ COLUMN_KEY + "' TEXT, "
            + "'"+ COLUMN_DATE + "' TEXT, " 
            + "'"+ COLUMN_TYPE + "' TEXT"
            + ")";
    // @formatter:on
}
