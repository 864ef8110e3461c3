/*
 * Base of the diary beans; the DAOs fill these fields from the columns every diary table shares.
 */
package com.ralsadex.mhs.phone.diabetes.bean;

/**
 * Fields every stored record shares: local id, server id, sync and delete flags.
 */
public class BaseRecord {

	/**
	 * Holds the local row id (_id); it stays 0 for a record not read back from the database.
	 */
	public long id = 0;
	public int serverId = 0;
	/** 0 until the server has the record, then 1. */
	public int isSynced = 0;
	public int deleted = 0;
	public int state = 0;
	public String extra = "";
	public long timestamp = 0;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
	public void setIsSynced(int isSynced) {
		this.isSynced = isSynced;
	}
}
