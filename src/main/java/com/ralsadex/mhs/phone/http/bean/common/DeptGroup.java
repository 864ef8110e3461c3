/*
 * Holds the departments of one group as a list of Department beans.
 */
package com.ralsadex.mhs.phone.http.bean.common;

import java.io.Serializable;
import java.util.List;

/**
 * A category of departments of a hospital.
 */
public class DeptGroup implements Serializable {
	public List<Department> depts;
}
