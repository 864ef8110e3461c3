/*
 * Each of the four levels pairs a Long id, which stays null until set, with its display name.
 */
package com.ralsadex.mhs.phone.http.bean.common;

import java.io.Serializable;

/**
 * Where a doctor works: city, hospital, department and the doctor.
 */
public class RegisterPlace implements Serializable {
	public Long cityId;
	public String city;
	public Long hospitalId;
	public String hospital;
	public Long roomId;
	public String room;
	public Long doctorId;
	public String doctor;
}
