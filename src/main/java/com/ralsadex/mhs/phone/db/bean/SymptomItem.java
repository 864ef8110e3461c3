/*
 * Serializable holder that pairs a symptom with its body part, identified by sid.
 */
package com.ralsadex.mhs.phone.db.bean;

import java.io.Serializable;

/**
 * A symptom and the body part it belongs to.
 */
public class SymptomItem implements Serializable {
	public long sid;
	public String symptom;
	public String part;
}
