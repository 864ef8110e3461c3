/*
 * A plain holder filled through setters. code, result and commonInfo can be read back, while
 * hasMore, data, count and forumList have setters only.
 */
package com.ralsadex.mhs.phone.http.bean.forum;

/**
 * One reply of the forum's mobile API as the loaders hand it to their callback.
 */
public class LoadResult {
	private int code;
	private boolean hasMore;
	/**
	 * data, forumList and commonInfo keep their parts of the reply as raw strings, not as parsed
	 * objects.
	 */
	private String data;
	private String result;
	private long count;
	private String forumList;
	private String commonInfo;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public void setForumList(String forumList) {
		this.forumList = forumList;
	}

	public String getCommonInfo() {
		return commonInfo;
	}

	public void setCommonInfo(String commonInfo) {
		this.commonInfo = commonInfo;
	}

	@Override
	public String toString() {
		// Shows code, hasMore, result and count, and leaves out data, forumList and commonInfo.
		return "LoadResult [code=" + code + ", hasMore=" + hasMore + ", result=" + result + ", count=" + count + "]";
	}
}
