/*
 * Plain serializable holder with public fields and no behaviour.
 */
package com.ralsadex.mhs.phone.db.bean;

import java.io.Serializable;

/**
 * A name with its index letter.
 */
public class ContactItem implements Serializable {
	public String name;
	public String letter;
	public long genicid;
}
