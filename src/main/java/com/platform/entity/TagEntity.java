/*
 * One reading bookmark: comic id and name, chapter position, chapter name and page within the
 * chapter, all held as strings.
 */
package com.platform.entity;

/**
 * 阅读书签
 */
public class TagEntity {

	private String id;
	private String name;
	/**
	 * The position and page are strings because the reader saves them by appending "" to ints, so
	 * readers must parse them back; for example, "3" becomes 3.
	 */
	private String chapterlistposition;
	private String chapterName;
	private String chapterDetailListPage;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChapterlistposition() {
		return chapterlistposition;
	}

	public void setChapterlistposition(String chapterlistposition) {
		this.chapterlistposition = chapterlistposition;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getChapterDetailListPage() {
		return chapterDetailListPage;
	}

	public void setChapterDetailListPage(String chapterDetailListPage) {
		this.chapterDetailListPage = chapterDetailListPage;
	}
}
