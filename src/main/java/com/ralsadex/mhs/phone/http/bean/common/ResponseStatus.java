/*
 * Both fields are plain ints and read 0 until they are set.
 */
package com.ralsadex.mhs.phone.http.bean.common;

import java.io.Serializable;

/**
 * The status and total count of a paged search reply.
 */
public class ResponseStatus implements Serializable {
	public int status;
	public int total;
}
