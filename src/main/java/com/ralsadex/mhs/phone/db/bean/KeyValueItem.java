/*
 * Serializable holder; _id and id are separate fields, and neither is derived from the other.
 */
package com.ralsadex.mhs.phone.db.bean;

import java.io.Serializable;

/**
 * A named value of a drug.
 */
public class KeyValueItem implements Serializable {
	public long _id;
	public long id;
	public String key;
	public String value;
}
