/*
 * Pairs each id with its display name, for the doctor, the hospital and the department, plus the
 * city name.
 */
package com.ralsadex.mhs.phone.http.bean.common;

import java.io.Serializable;

/**
 * A doctor with the hospital and department he works in.
 */
public class DoctorProfile implements Serializable {
	public long id;
	public String name;
	public String city;
	public long hospitalId;
	public String hospitalName;
	public long deptId;
	public String deptName;
}
