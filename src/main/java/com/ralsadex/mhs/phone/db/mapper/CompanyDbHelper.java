/*
 * Opens the drug catalogue when constructed and reads drug rows for a list of ids. close releases
 * the helper.
 */
package com.ralsadex.mhs.phone.db.mapper;

import android.content.Context;
import android.database.Cursor;

import com.ralsadex.mhs.phone.db.bean.CompanyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads drugs of the shipped catalogue with their makers as CompanyBeans, keyed by drug id.
 */
public class CompanyDbHelper extends BaseQuery
{
    public CompanyDbHelper(Context context)
    {
        super( context );
        // openHelper must be assigned before openDatabase, which calls getWritableDatabase on it;
        // reversing these lines would fail.
        openHelper = new DrugCatalogueOpenHelper( context );
        openDatabase();
    }

    public List<CompanyBean> queryByIds(List<Long> ids)
    {
        // Builds one placeholder per id, bound separately. For example, ids 1, 2 and 3 give
        // "?,?,?" with args "1", "2" and "3".
        StringBuilder marks = new StringBuilder();
        String[] args = new String[ids.size()];
        for ( int i = 0; i < args.length; i++ )
        {
            marks.append( i == 0 ? "?" : ",?" );
            args[i] = String.valueOf( ids.get( i ) );
        }
        List<CompanyBean> result = new ArrayList<CompanyBean>();
        Cursor cursor = database.rawQuery( "SELECT did, name, company FROM drug WHERE did IN (" + marks + ")", args );
        while ( cursor.moveToNext() )
        {
            CompanyBean bean = new CompanyBean();
            bean.id = cursor.getLong( 0 );
            bean.name = cursor.getString( 1 );
            // Column 2 is company. letter and genicid keep their default values.
            bean.companyName = cursor.getString( 2 );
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
