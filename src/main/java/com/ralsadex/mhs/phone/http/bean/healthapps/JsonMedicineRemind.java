/*
 * Mirrors MedicineRemind field for field, but its fields are public and can be set directly
 * instead of only read.
 */
package com.ralsadex.mhs.phone.http.bean.healthapps;

import java.io.Serializable;

/**
 * A medicine reminder as the server takes it.
 */
public class JsonMedicineRemind implements Serializable {
	public long id;
	public String name;
	public int takeFrequency;
	public String dosage;
	public String medicinePicPath;
	public long nextWarnTime;
	public int closed;
}
