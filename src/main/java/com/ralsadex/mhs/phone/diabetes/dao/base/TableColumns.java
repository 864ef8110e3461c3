/*
 * Holds the column names shared by the diary tables and builds the start of their CREATE TABLE
 * statements.
 */
package com.ralsadex.mhs.phone.diabetes.dao.base;

/**
 * Column names every diary table shares, and the opening of its CREATE TABLE statement.
 */
public class TableColumns
{
    public static final String _ID = "_id";
    public static final String COLUMN_SERVER_ID = "server_id";
    public static final String COLUMN_IS_DELETED = "is_deleted";
    public static final String COLUMN_IS_SYNCED = "is_synced";
    /**
     * patient_id and create_date are named here, but each table adds them in its own columns.
     */
    public static final String COLUMN_PATIENT_ID = "patient_id";
    public static final String COLUMN_CREATE_DATE = "create_date";

    /**
     * The four shared columns come first, in this order, as the DAOs read them by position; the
     * caller appends its own columns and the closing parenthesis.
     */
    public static String createTableStart(String table)
    {
        // Example: for "bp_hr_diary" the result is CREATE TABLE bp_hr_diary (_id INTEGER PRIMARY
        // KEY AUTOINCREMENT,server_id INT DEFAULT 0,is_deleted INT DEFAULT 0,is_synced INT DEFAULT
        // 0, which ends with a comma.
        return "CREATE TABLE " + table + " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_SERVER_ID
                + " INT DEFAULT 0," + COLUMN_IS_DELETED + " INT DEFAULT 0," + COLUMN_IS_SYNCED + " INT DEFAULT 0,";
    }
}
