/*
 * One chapter's title and number as strings, plus an int order.
 */
package com.platform.entity;

/**
 * 章节列表的一章
 */
public class ChapterListEntity {

	private String title;
	private String number;
	/**
	 * order is 0 until set, so unset chapters all share the first position when sorted by it.
	 */
	private int order;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
