/*
 * cityId serves the search by city, and lat, lon and raidus the search around a point; both page
 * by pageNum and pageSize.
 */
package com.ralsadex.mhs.phone.http.bean.common;

import java.io.Serializable;

/**
 * The query of a hospital search, by city or around a point.
 */
public class NearbySearchRequest implements Serializable {
	public long cityId;
	public int pageNum;
	public int pageSize;
	public double lat;
	public double lon;
	public int raidus;
}
