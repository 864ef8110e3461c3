/*
 * Defines the table names, column names and SQL for the local medicine and medicine-remind store.
 * The two CREATE statements and the sequence insert are run in that order by the helper's
 * onCreate. The nested column constants are the keys the helper and both cursor readers use for
 * ContentValues and getColumnIndexOrThrow, so a column renamed here is renamed everywhere that
 * reads or writes it. One sync column name is shared by both tables.
 */
package com.ralsadex.mhs.phone.ui.medicineremind.db;

public class DbContract {
    public static class Tables {

        /**
         * Used by both tables. It holds Medicine.SYNC_NO (0) or Medicine.SYNC_YES (1); neither
         * CREATE statement gives it a default, and saveMedicineRemind never writes it.
         */
        public static final String SYNC_COLUMN = "sync";

        public static class MedicineRemindTable {
            public static final String TABLE_NAME = "medicine_remind";
            public static final String COLUMN_ID = "_id";
            /**
             * Holds the linked medicine's _id. saveMedicineRemind writes it from the attached
             * Medicine, and attachMedicines matches it against medicine _id values.
             */
            public static final String COLUMN_DRUG_ID = "drug_id";
            public static final String COLUMN_FREQUENCY = "frequency";
            public static final String COLUMN_DOSAGE = "dosage";
            public static final String COLUMN_REMIND_TIME = "remind_time";
            public static final String COLUMN_STATE = "state";
            public static final String COLUMN_SEEN = "seen";
            public static final String COLUMN_SERVER_ID = "server_id";
            public static final String COLUMN_USER_ID = "user_id";
            public static final String COLUMN_PATIENT_ID = "patient_id";
            public static final String COLUMN_ILLNESS_TYPE = "illness_type";
        }

        public static class MedicineTable {
            public static final String TABLE_NAME = "medicine";
            public static final String COLUMN_ID = "_id";
            public static final String COLUMN_DRUG_ID = "drug_id";
            public static final String COLUMN_SERVER_ID = "server_id";
            public static final String COLUMN_USER_ID = "user_id";
            public static final String COLUMN_PATIENT_ID = "patient_id";
            public static final String COLUMN_ILLNESS_TYPE = "illness_type";
            public static final String COLUMN_DRUG_NAME = "drug_name";
            public static final String COLUMN_DRUG_BITMAP_PATH = "drug_bitmap_path";
            public static final String COLUMN_DRUG_NUMBER = "drug_number";
            public static final String COLUMN_DRUG_PRODUCER = "drug_producer";
            /**
             * Seeded into sqlite_sequence when the database is created. AUTOINCREMENT then hands
             * out one more than the larger of this seed and the highest rowid ever used, so
             * medicine ids start above it while remind ids start at 1.
             */
            public static final int INITIAL_SEQUENCE_ID = 1000000;
        }
    }

    public static class SqlStatements {
        /**
         * The columns with DEFAULT -1 use the same -1 that the model classes use in memory for an
         * unset server id, user id or illness type.
         */
        public static final String CREATE_MEDICINE_REMIND_TABLE =
                "CREATE TABLE '"
                        + Tables.MedicineRemindTable.TABLE_NAME + "' ("
                        + Tables.MedicineRemindTable.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                        + Tables.MedicineRemindTable.COLUMN_DRUG_ID + " TEXT, "
                        + Tables.MedicineRemindTable.COLUMN_FREQUENCY + " TEXT, "
                        + Tables.MedicineRemindTable.COLUMN_DOSAGE + " TEXT, "
                        + Tables.MedicineRemindTable.COLUMN_REMIND_TIME + " TEXT,"
                        + Tables.MedicineRemindTable.COLUMN_STATE + " INTEGER, "
                        + Tables.MedicineRemindTable.COLUMN_SEEN + " INTEGER, "
                        + Tables.MedicineRemindTable.COLUMN_SERVER_ID + " INT DEFAULT -1, "
                        + Tables.MedicineRemindTable.COLUMN_USER_ID + " INT DEFAULT -1, "
                        + Tables.SYNC_COLUMN + " INTEGER, "
                        + Tables.MedicineRemindTable.COLUMN_ILLNESS_TYPE + " INT DEFAULT -1)";

        public static final String CREATE_MEDICINE_TABLE = "CREATE TABLE '"
                + Tables.MedicineTable.TABLE_NAME + "' ("
                + Tables.MedicineTable.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + Tables.MedicineTable.COLUMN_DRUG_ID + " INT DEFAULT -1, "
                + Tables.MedicineTable.COLUMN_SERVER_ID + " INT DEFAULT -1, "
                + Tables.MedicineTable.COLUMN_USER_ID + " INT DEFAULT -1, "
                + Tables.MedicineTable.COLUMN_PATIENT_ID + " INT DEFAULT -1, "
                + Tables.MedicineTable.COLUMN_ILLNESS_TYPE + " INT DEFAULT -1, "
                + Tables.MedicineTable.COLUMN_DRUG_NAME + " TEXT, "
                + Tables.MedicineTable.COLUMN_DRUG_BITMAP_PATH + " TEXT, "
                + Tables.MedicineTable.COLUMN_DRUG_NUMBER + " TEXT, "
                + Tables.MedicineTable.COLUMN_DRUG_PRODUCER + " TEXT, "
                + Tables.SYNC_COLUMN + " INTEGER)";


        /**
         * Must run after CREATE_MEDICINE_TABLE, because SQLite creates sqlite_sequence only once
         * an AUTOINCREMENT table exists. Example: after this insert, the first medicine row gets
         * _id 1000001.
         */
        public static final String INSERT_MEDICINE_SEQUENCE = "INSERT INTO sqlite_sequence "
                + "(name, seq) VALUES ('"
                + Tables.MedicineTable.TABLE_NAME
                + "', "
                + Tables.MedicineTable.INITIAL_SEQUENCE_ID + ")";
    }
}
