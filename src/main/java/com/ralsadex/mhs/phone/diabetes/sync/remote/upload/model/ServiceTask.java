/*
 * Pairs a local record id with the id the server assigned it.
 */
package com.ralsadex.mhs.phone.diabetes.sync.remote.upload.model;

/**
 * Result of one upload: the local record id and the id the server gave it.
 */
public class ServiceTask {
	public int localId;
	public int serverId;
}
