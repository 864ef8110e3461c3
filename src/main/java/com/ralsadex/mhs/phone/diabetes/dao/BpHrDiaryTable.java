/*
 * Names and schema of the bp_hr_diary table. It holds the column array that queries select, the
 * positions BpHrDiaryDao reads by, and the CREATE TABLE statement that BaseDao runs when the diary
 * database is first created.
 */
package com.ralsadex.mhs.phone.diabetes.dao;

import com.ralsadex.mhs.phone.diabetes.dao.base.TableColumns;

/**
 * <pre>
 *     血压心率日记表
 * </pre>
 */
public class BpHrDiaryTable extends TableColumns
{
	/**
	 * 表名
	 */
    public static final String tableName = "bp_hr_diary";

    // Columns
    public static final String sbpColumn         = "sbp";
    public static final String dbpColumn         = "dbp";
    public static final String heartRateColumn   = "heart_rate";
    public static final String testTimingColumn  = "test_timing";
    public static final String remarkColumn      = "remark";
    public static final String createTimeColumn  = "create_time";
    public static final String dataSourcesColumn = "data_sources";

    /**
     * Order matters: the first four entries follow createTableStart, and every Index constant
     * below is a position in this array.
     */
    public static final String[] columns = {
        "_id",
        "server_id",
        "is_deleted",
        "is_synced",
        "patient_id",
        sbpColumn,
        dbpColumn,
        heartRateColumn,
        testTimingColumn,
        remarkColumn,
        "create_date",
        createTimeColumn,
        dataSourcesColumn
    };

    // Indexes
    public static final int patientIdIndex   = 4;
    /**
     * Example: sbp is the sixth entry, so its index is 5. Inserting a column earlier in the array
     * shifts every later index.
     */
    public static final int sbpIndex         = 5;
    public static final int dbpIndex         = 6;
    public static final int heartRateIndex   = 7;
    public static final int testTimingIndex  = 8;
    public static final int remarkIndex      = 9;
    public static final int createDateIndex  = 10;
    public static final int createTimeIndex  = 11;
    public static final int dataSourcesIndex = 12;

    /**
     * createTableStart supplies _id, server_id, is_deleted and is_synced, so only this table's own
     * columns follow; heart_rate, test_timing and remark allow null. BaseDao.onUpgrade only alters
     * diet_diary, so existing databases keep their old bp_hr_diary until an upgrade step is added
     * there.
     */
    public static final String createSql  = createTableStart(tableName)
            + "patient_id"      + " INT NOT NULL,"
            + sbpColumn         + " INT NOT NULL,"
            + dbpColumn         + " INT NOT NULL,"
            + heartRateColumn   + " INT,"
            + testTimingColumn  + " INT,"
            + remarkColumn      + " VARCHAR(500),"
            + "create_date"     + " VARCHAR(50) NOT NULL,"
            + createTimeColumn  + " LONG NOT NULL,"
            + dataSourcesColumn + " INT DEFAULT 0"
            + ")";
}
