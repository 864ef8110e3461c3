/*
 * Plain serializable holder; CompanyDbHelper fills only id, name and companyName.
 */
package com.ralsadex.mhs.phone.db.bean;

import java.io.Serializable;

/**
 * A drug with its maker.
 */
public class CompanyBean implements Serializable {
	public long id;
	public String name;
	public String letter;
	public long genicid;
	public String companyName;
}
