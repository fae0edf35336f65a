/*
 * Plain holder for one comic entry: id, name, icon, author, theme, region, ranking, state, bigicon
 * and describtion as strings, plus an int style. The accessors only read and write fields, with no
 * checks. Any string left unset stays null.
 */
package com.platform.entity;

/**
 * 漫画条目（列表、收藏、浏览记录共用）
 */
public class CategoryListEntity {

	/**
	 * id is a String, so comparing two entries' ids needs equals; == compares only references.
	 */
	private String id;
	private String name;
	private String icon;
	private String author;
	private String theme;
	private String region;
	private String ranking;
	private String state;
	private String bigicon;
	private String describtion;
	/**
	 * style defaults to 0 when never set, unlike the string fields, which default to null.
	 */
	private int style;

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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getBigicon() {
		return bigicon;
	}

	public void setBigicon(String bigicon) {
		this.bigicon = bigicon;
	}

	public String getDescribtion() {
		return describtion;
	}

	public void setDescribtion(String describtion) {
		this.describtion = describtion;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}
}
