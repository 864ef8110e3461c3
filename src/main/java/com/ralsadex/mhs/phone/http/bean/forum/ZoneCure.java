/*
 * Holds only an id, with a getter and no setter in this class.
 */
package com.ralsadex.mhs.phone.http.bean.forum;

import java.io.Serializable;

/**
 * Read from the server by Gson; the id is what the requests send back.
 */
public class ZoneCure implements Serializable {
	private long id;

	public long getId() {
		return id;
	}
}
