/*
 * A version-1 SQLiteOpenHelper. Its onCreate runs each semicolon-separated statement of an asset
 * script, so the catalogue is built once, when the database file is first created.
 */
package com.ralsadex.mhs.phone.db.mapper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The drug catalogue (drugs.db), filled on first open from the statements in assets/drugs.sql.
 */
class DrugCatalogueOpenHelper extends SQLiteOpenHelper
{
    private final Context context;

    DrugCatalogueOpenHelper(Context context)
    {
        super( context, "drugs.db", null, 1 );
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        try
        {
            InputStream in = context.getAssets().open( "drugs.sql" );
            Scanner scanner = new Scanner( in, "UTF-8" ).useDelimiter( ";" );
            while ( scanner.hasNext() )
            {
                // Trimming and skipping empty pieces drops the whitespace after the last
                // semicolon.
                String sql = scanner.next().trim();
                if ( sql.length() > 0 )
                {
                    db.execSQL( sql );
                }
            }
            in.close();
        }
        catch ( IOException e )
        {
            // A missing or unreadable asset fails database creation with an unchecked exception
            // carrying the cause.
            throw new IllegalStateException( "drug catalogue missing", e );
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
