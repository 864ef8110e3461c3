/*
 * A reminder that can only be read: every field has a getter and none has a setter, so no method
 * here changes a field after creation.
 */
package com.ralsadex.mhs.phone.http.bean.healthapps;

import java.io.Serializable;

/**
 * A medicine reminder with the photo of the medicine.
 */
public class MedicineRemind implements Serializable {
	private long id;
	private String name;
	private int takeFrequency;
	private String dosage;
	private String medicinePicPath;
	private long nextWarnTime;
	/**
	 * closed is an int, not a boolean, just as in JsonMedicineRemind.
	 */
	private int closed;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getTakeFrequency() {
		return takeFrequency;
	}

	public String getDosage() {
		return dosage;
	}

	public String getMedicinePicPath() {
		return medicinePicPath;
	}

	public long getNextWarnTime() {
		return nextWarnTime;
	}

	public int getClosed() {
		return closed;
	}
}
