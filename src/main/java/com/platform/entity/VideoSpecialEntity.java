/*
 * One video section: id, name, total, favCount, update time and picture, all strings. The
 * accessors only store and return values.
 */
package com.platform.entity;

/**
 * 影视专区
 */
public class VideoSpecialEntity {

	private String id;
	private String name;
	private String total;
	private String favCount;
	private String update;
	private String picture;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setFavCount(String favCount) {
		this.favCount = favCount;
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
