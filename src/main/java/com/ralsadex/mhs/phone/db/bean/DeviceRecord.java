/*
 * Plain serializable record with public fields and no logic of its own.
 */
package com.ralsadex.mhs.phone.db.bean;

import java.io.Serializable;

/**
 * A disease with its brief.
 */
public class DeviceRecord implements Serializable {
	public long did;
	public String name;
	public String detail;
	public String letter;
}
