/*
 * Holds nested types only: an inner CursorMapper that reads one row, and two plain holders of an
 * id and a name, one of which also carries a parent id.
 */
package com.ralsadex.mhs.phone.db.mapper;

import android.database.Cursor;

/**
 * The offline dictionary of drugs, diseases and symptoms: each query maps its rows with a
 * CursorMapper.
 */
public class LocalDataStore
{
	/**
	 * Because CursorMapper is an inner class, creating one needs a LocalDataStore instance.
	 */
	public abstract class CursorMapper
	{
		protected abstract Object readRow(Cursor cursor);
	}

	public static class IdNamePair
	{
		public long id;
		public String name;
	}

	public static class ParentNode
	{
		public long id;
		public String name;
		public long parentId;
	}
}
