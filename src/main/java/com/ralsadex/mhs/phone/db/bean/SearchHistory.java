/*
 * Serializable holder. date and type are kept as strings and are never parsed here.
 */
package com.ralsadex.mhs.phone.db.bean;

import java.io.Serializable;

/**
 * A search key of one search type, with the date it was last used.
 */
public class SearchHistory implements Serializable {
	public int id;
	public String key;
	public String date;
	public String type;
}
