/*
 * Holds the schema constants for the glucose diary table: the table name, the column names, a
 * projection array, each column's position in that array, and the CREATE TABLE statement. Code
 * that reads a cursor queried with columns can use the index constants directly, because each one
 * equals that column's position in the array.
 */
package com.ralsadex.mhs.phone.diabetes.dao;

import com.ralsadex.mhs.phone.diabetes.dao.base.TableColumns;

/**
 * <pre>
 *     血糖日记表
 * </pre>
 */
public class GlucoseDiaryTable extends TableColumns
{
	/**
	 * 表名
	 */
    public static final String tableName = "glucose_diary";
    
    // Columns
    public static final String glucoseColumn       = "glucose";
    public static final String testTimingColumn    = "test_timing";
    public static final String pmConditionColumn   = "pm_condition";
    public static final String createTimeColumn    = "create_time";
    public static final String dataSourcesColumn   = "data_sources";

    /**
     * Order matters: cursor positions follow this array, so inserting or moving an entry shifts
     * every index constant below it. notes and create_date are listed by literal name and have no
     * column constant.
     */
    public static final String[] columns = {
        "_id", 
        "server_id", 
        "is_deleted", 
        "is_synced",
        "patient_id", 
        glucoseColumn, 
        testTimingColumn, 
        pmConditionColumn, 
        "notes", 
        "create_date",
        createTimeColumn,
        dataSourcesColumn
    };
    
    // Indexes
    public static final int patientIdIndex     = 4;
    /**
     * Each value is the entry's position in columns; for example, glucoseIndex 5 is columns[5],
     * the glucose column.
     */
    public static final int glucoseIndex 	   = 5;
    public static final int testTimingIndex    = 6;
    public static final int pmConditionIndex   = 7;
    public static final int notesIndex         = 8;
    public static final int createDateIndex    = 9;
    public static final int createTimeIndex    = 10;
    public static final int dataSourcesIndex   = 11;

    /**
     * Appends the column definitions to the prefix from createTableStart. Only the last definition
     * has no trailing comma, so the closing parenthesis follows it directly.
     */
    public static final String createSql  = createTableStart(tableName)
    		+ "patient_id"        + " INT NOT NULL,"
            + glucoseColumn       + " FLOAT NOT NULL,"
            + testTimingColumn    + " INT NOT NULL,"
            + pmConditionColumn   + " VARCHAR(50),"
            + "notes"             + " VARCHAR(500),"
            + "create_date"       + " VARCHAR(50) NOT NULL,"
            + createTimeColumn    + " LONG NOT NULL,"
            + dataSourcesColumn   + " INT DEFAULT 0"
    		+ ")";
}
