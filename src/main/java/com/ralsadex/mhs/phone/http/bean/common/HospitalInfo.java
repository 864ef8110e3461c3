/*
 * Carries only the list of consultations, each a ConsultInfo, in the cousults field.
 */
package com.ralsadex.mhs.phone.http.bean.common;

import java.io.Serializable;
import java.util.List;

/**
 * A hospital; its consultations come as "hospitalConsults".
 */
public class HospitalInfo implements Serializable {
	public List<ConsultInfo> cousults;
}
