/*
 * Plain holder; both fields stay null until set.
 */
package com.ralsadex.mhs.phone.diabetes.bean;

/**
 * One section of a suggestion: a title and its text.
 */
public class Suggestion {
	public String title;
	public String content;
}
