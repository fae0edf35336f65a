/*
 * One wallpaper: id, title, classify and two picture strings, picture_x and picture_d. Accessors
 * only store and return values, and unset fields stay null.
 */
package com.platform.entity;

/**
 * 壁纸图片
 */
public class PicListEntity {

	private String id;
	private String title;
	private String classify;
	private String picture_x;
	private String picture_d;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public String getPicture_x() {
		return picture_x;
	}

	public void setPicture_x(String picture_x) {
		this.picture_x = picture_x;
	}

	public String getPicture_d() {
		return picture_d;
	}

	public void setPicture_d(String picture_d) {
		this.picture_d = picture_d;
	}
}
