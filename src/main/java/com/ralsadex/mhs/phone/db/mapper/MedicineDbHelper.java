/*
 * Looks drugs up in the catalogue database, by illness type or by part of the name, and turns each
 * matching row into a MedicineBean. Both lookups hand their SQL and bound arguments to read, which
 * runs them on the inherited database and copies six columns per row. The constructor opens the
 * database, so lookups work from construction until close.
 */
package com.ralsadex.mhs.phone.db.mapper;

import android.content.Context;
import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.MedicineBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads drugs of the shipped catalogue as MedicineBeans.
 */
public class MedicineDbHelper extends BaseQuery
{
    public MedicineDbHelper(Context context)
    {
        super( context );
        // The catalogue helper is assigned before openDatabase is called; read later queries the
        // inherited database field.
        openHelper = new DrugCatalogueOpenHelper( context );
        openDatabase();
    }

    public List<MedicineBean> queryByIllnessType(int illnessType)
    {
        return read( "SELECT * FROM drug WHERE illness_type = ?", String.valueOf( illnessType ) );
    }

    /**
     * Drugs whose name contains the given text; null gives every drug.
     */
    public List<MedicineBean> query(String name)
    {
        if ( name == null )
        {
            return read( "SELECT * FROM drug" );
        }
        // The text is bound rather than spliced into the SQL, with % on both sides: "asp" becomes
        // "%asp%", so any name containing it matches, and a % or _ in the text still acts as a
        // LIKE wildcard.
        return read( "SELECT * FROM drug WHERE name LIKE ?", "%" + name + "%" );
    }

    private List<MedicineBean> read(String sql, String... args)
    {
        List<MedicineBean> result = new ArrayList<MedicineBean>();
        Cursor cursor = database.rawQuery( sql, args );
        while ( cursor.moveToNext() )
        {
            MedicineBean bean = new MedicineBean();
            // Columns are found by name, so their order in the table does not matter; a missing
            // column throws IllegalArgumentException.
            bean._id = cursor.getLong( cursor.getColumnIndexOrThrow( "_id" ) );
            bean.did = cursor.getLong( cursor.getColumnIndexOrThrow( "did" ) );
            bean.name = cursor.getString( cursor.getColumnIndexOrThrow( "name" ) );
            bean.approval_code = cursor.getString( cursor.getColumnIndexOrThrow( "approval_code" ) );
            bean.company = cursor.getString( cursor.getColumnIndexOrThrow( "company" ) );
            bean.illness_type = cursor.getInt( cursor.getColumnIndexOrThrow( "illness_type" ) );
            result.add( bean );
        }
        cursor.close();
        return result;
    }

    public void close()
    {
        openHelper.close();
    }
}
