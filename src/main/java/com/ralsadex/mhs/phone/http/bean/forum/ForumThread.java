/*
 * Holds one thread's counts, author and text through getters and setters. post is itself a
 * ForumThread, so the first post is nested as a second object of the same type.
 */
package com.ralsadex.mhs.phone.http.bean.forum;

import java.io.Serializable;

/**
 * A forum thread; the server sends its first post under "post".
 */
public class ForumThread implements Serializable {
	/**
	 * totalRow, subject, recommendAdd, replies and views have setters but no getters here.
	 */
	private int totalRow;
	private String author;
	private int dateline;
	private String subject;
	private int recommendAdd;
	private int replies;
	private int views;
	/**
	 * fid and pid are the plate and post ids; ForumPost takes the same fid.
	 */
	private int fid;
	private int pid;
	private String message;
	private int authorId;
	/**
	 * post has only a getter; nothing in this class sets it.
	 */
	private ForumThread post;

	public void setTotalRow(int totalRow) {
		this.totalRow = totalRow;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int getDateline() {
		return dateline;
	}

	public void setDateline(int dateline) {
		this.dateline = dateline;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setRecommendAdd(int recommendAdd) {
		this.recommendAdd = recommendAdd;
	}

	public void setReplies(int replies) {
		this.replies = replies;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getAuthorId() {
		return authorId;
	}

	public void setAuthorId(int authorId) {
		this.authorId = authorId;
	}

	public ForumThread getPost() {
		return post;
	}
}
