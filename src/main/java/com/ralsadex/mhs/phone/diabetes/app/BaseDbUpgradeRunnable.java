/*
 * Rebuilds the bundled food database at most once per base database version and reports the result
 * to the callback. The stored version is compared first; when it is older, the database file is
 * deleted and recreated, and every statement of the SQL asset runs in one transaction. The version
 * is saved only after all statements succeed, so a failure leaves it old and the next run tries
 * again.
 */
package com.ralsadex.mhs.phone.diabetes.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.ralsadex.mhs.phone.IBaseUpgradeRunnable;

import java.util.Scanner;

/**
 * Puts the shipped food database in place: while the stored base database version is older than
 * AppConstants.BASE_DB_VERSION, ingredients.db is built anew from assets/ingredients.sql.
 */
public class BaseDbUpgradeRunnable implements IBaseUpgradeRunnable {

    private final Context context;
    private final IBaseUpgradeRunnable.Callback callback;

    public BaseDbUpgradeRunnable(Context context, IBaseUpgradeRunnable.Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        int errCode = 0;
        String msg = null;
        // The version is kept in the app config preferences, beside AppConfig's values.
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.PREF_APP_CONFIG, Context.MODE_PRIVATE);
        // With no stored version the value is 0, so a first install always builds the database.
        int version = prefs.getInt(AppConstants.KEY_BASE_DB_VERSION, 0);
        if (version < AppConstants.BASE_DB_VERSION) {
            // The file is deleted first, so no table or row of an older copy remains.
            context.deleteDatabase("ingredients.db");
            SQLiteDatabase db = context.openOrCreateDatabase("ingredients.db", Context.MODE_PRIVATE, null);
            try {
                Scanner statements = new Scanner(context.getAssets().open("ingredients.sql"), "UTF-8")
                        .useDelimiter(";\\s*\\n");
                // One transaction makes the build all or nothing: without
                // setTransactionSuccessful, endTransaction rolls every statement back.
                db.beginTransaction();
                while (statements.hasNext()) {
                    db.execSQL(statements.next());
                }
                db.setTransactionSuccessful();
                prefs.edit().putInt(AppConstants.KEY_BASE_DB_VERSION, AppConstants.BASE_DB_VERSION).commit();
            } catch (Exception e) {
                // Any failure, such as a missing asset or a bad statement, gives error code 1 with
                // the exception's text.
                errCode = 1;
                msg = e.toString();
            } finally {
                // When the asset cannot be opened, no transaction has started yet, so there is
                // none to end.
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
        }
        // The callback is always called, with code 0 both after a rebuild and when the version was
        // already current.
        callback.onFinished(this, errCode, msg);
    }
}
