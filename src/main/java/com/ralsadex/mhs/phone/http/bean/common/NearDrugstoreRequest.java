/*
 * Holds a location text, search words and a radius, plus pageNum and pageSize to page through the
 * results.
 */
package com.ralsadex.mhs.phone.http.bean.common;

import java.io.Serializable;

/**
 * The query of a drugstore search around a place.
 */
public class NearDrugstoreRequest implements Serializable {
	public String currentLocation;
	public String keyWords;
	public int radius;
	public int pageNum;
	public int pageSize;
}
