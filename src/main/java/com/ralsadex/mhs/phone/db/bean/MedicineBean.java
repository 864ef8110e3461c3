/*
 * Serializable row holder with public fields. Drugs are grouped for listing by illness_type.
 */
package com.ralsadex.mhs.phone.db.bean;

import java.io.Serializable;

/**
 * A drug of the shipped catalogue, listed under the illness type it is taken for.
 */
public class MedicineBean implements Serializable {
	public long _id;
	public long did;
	public String name;
	public String approval_code;
	public String company;
	public int illness_type;
}
