/*
 * Static share and site addresses; the share entries are String.format templates filled with the
 * listed values.
 */
package com.ralsadex.mhs.phone.http;

public class ShareUrls {
	public static String zoneCureShareUrl 		= "http://backend.example:80/1/forum/zone_cure/share?id=%d";
	public static String threadShareUrl 		= "http://backend.example:80/1/forum/thread/share_info?tid=%d";
	public static String drinkWaterShareUrl 	= "http://backend.example:80/share/drink_water?drinked=%d&targetMil=%d";
	/**
	 * burnLen uses %f, so it needs a float or double, while every other placeholder needs an
	 * integer type.
	 */
	public static String healthIndexShareUrl 	= "http://backend.example:80/share/health_index?walkScore=%d&standScore=%d&sleepScore=%d&walkLen=%d&standLen=%d&burnLen=%f&sleepLen=%d";
	public static String siteUrl				= "http://portal.example/";
}
