/*
 * Holds one day's steps in step_count and the accelerometer text in mobile_acceleration.
 */
package com.ralsadex.mhs.phone.http.bean.healthapps;

import java.io.Serializable;

/**
 * A day of steps as the server takes it.
 */
public class JsonWalk implements Serializable {
	public long id;
	public long date;
	public String mobile_acceleration;
	public int step_count;
}
