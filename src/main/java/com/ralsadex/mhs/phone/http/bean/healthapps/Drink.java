/*
 * Exposes id, date and record through getters only; JsonDrink has the same three fields as public
 * ones.
 */
package com.ralsadex.mhs.phone.http.bean.healthapps;

import java.io.Serializable;

/**
 * A day of drinking: the record of what was drunk.
 */
public class Drink implements Serializable {
	private long id;
	private long date;
	private int record;

	public long getId() {
		return id;
	}

	public long getDate() {
		return date;
	}

	public int getRecord() {
		return record;
	}
}
