/*
 * Has the same fields as Drink, but public, so they can be set directly.
 */
package com.ralsadex.mhs.phone.http.bean.healthapps;

import java.io.Serializable;

/**
 * A day of drinking as the server takes it.
 */
public class JsonDrink implements Serializable {
	public long id;
	public long date;
	public int record;
}
