/*
 * Holds one string constant, TODAY, and no instance state.
 */
package com.ralsadex.mhs.phone.http.bean.news;

/**
 * News types; today's news has its own request.
 */
public class NewsType {
	public static final String TODAY = "today";
}
