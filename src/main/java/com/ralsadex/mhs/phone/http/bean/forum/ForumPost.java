/*
 * Holds only the plate id, which can be set but is not read in this class.
 */
package com.ralsadex.mhs.phone.http.bean.forum;

import java.io.Serializable;

/**
 * A post of a thread; it takes the thread's plate id.
 */
public class ForumPost implements Serializable {
	private int fid;

	public void setFid(int fid) {
		this.fid = fid;
	}
}
