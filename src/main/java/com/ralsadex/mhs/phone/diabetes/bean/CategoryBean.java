/*
 * A food category row; only groupId is boxed, so a top-level category can hold null there.
 */
package com.ralsadex.mhs.phone.diabetes.bean;

/**
 * A food category; groupId is the parent category's id, null at the top level.
 */
public class CategoryBean {

	private int id;
	/**
	 * Null marks a category with no parent.
	 */
	private Integer groupId;
	private String name;
	/** 0 for a main-level row. */
	private int type;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getType() {
		return type;
	}
}
