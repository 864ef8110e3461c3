/*
 * Holds the medication table's name, its column names, the projection order, each column's
 * position, and the CREATE TABLE statement used by MedicationDao.
 */
package com.ralsadex.mhs.phone.diabetes.dao;

import com.ralsadex.mhs.phone.diabetes.dao.base.TableColumns;

/**
 * <pre>
 *     用药记录表
 * </pre>
 */
public class MedicationTable extends TableColumns
{
	/**
	 * 表名
	 */
    public static final String tableName = "medication";
    
    // Columns
    public static final String drugIdColumn      = "drug_id";
    public static final String frequencyColumn   = "frequency";
    public static final String dosageColumn      = "dosage";
    public static final String remindTimeColumn  = "remind_time";
    public static final String isAlertColumn     = "is_alert";

    /**
     * MedicationDao reads cursors by position, so the order here must match the index constants
     * below, from patient_id at 4 to is_alert at 9.
     */
    public static final String[] columns = {
        "_id", 
        "server_id", 
        "is_deleted", 
        "is_synced",
        "patient_id", 
        drugIdColumn, 
        frequencyColumn, 
        dosageColumn, 
        remindTimeColumn, 
        isAlertColumn
    };
    
    // Indexes
    public static final int patientIdIndex    = 4;
    public static final int drugIdIndex       = 5;
    public static final int frequencyIndex    = 6;
    public static final int dosageIndex       = 7;
    public static final int remindTimeIndex   = 8;
    public static final int isAlertIndex      = 9;
    
    /**
     * Only patient_id and drug_id are NOT NULL, so the other four columns may be left out of an
     * insert. is_alert is a TINYINT and is filled from an int.
     */
    public static final String createSql  = createTableStart(tableName)
            + "patient_id"        + " INT NOT NULL,"
            + drugIdColumn        + " INT NOT NULL,"
            + frequencyColumn     + " VARCHAR(50),"
            + dosageColumn        + " VARCHAR(100),"
            + remindTimeColumn    + " VARCHAR(50),"
            + isAlertColumn       + " TINYINT"
    		+ ")";
}
