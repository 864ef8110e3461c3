package com.ralsadex.mhs.phone.http.bean.common;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * A hospital; its consultations come as "hospitalConsults".
 */
public class HospitalInfo implements Serializable {
	@SerializedName("hospitalConsults")
	public List<ConsultInfo> cousults;
}
