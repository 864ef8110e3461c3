/*
 * Every field is a String, including dates, times, the guahaoAmt amount and the item and pay
 * states, so none is checked or converted here.
 */
package com.ralsadex.mhs.phone.http.bean.register;

import java.io.Serializable;

/**
 * A registration order of the user.
 */
public class RegisterOrder implements Serializable {
	public String orderNo;
	public String createDate;
	public String truename;
	public String unitName;
	public String toDate;
	public String beginTime;
	public String endTime;
	public String depName;
	public String doctorName;
	public String guahaoAmt;
	public String itemStatus;
	public String payState;
}
