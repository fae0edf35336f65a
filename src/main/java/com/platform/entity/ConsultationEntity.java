/*
 * Plain holder for one news item: id, title, cover, createtime, author text, type text, popularity
 * and l_picture, all kept as strings. The accessors do nothing beyond reading and writing the
 * fields.
 */
package com.platform.entity;

/**
 * 头条资讯
 */
public class ConsultationEntity {

	private String id;
	private String title;
	private String cover;
	private String createtime;
	private String newsauthor_content;
	private String newstype_content;
	/**
	 * popularity is a string, so ordering by it compares text: "9" sorts after "10" unless it is
	 * parsed first.
	 */
	private String popularity;
	private String l_picture;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getNewsauthor_content() {
		return newsauthor_content;
	}

	public void setNewsauthor_content(String newsauthor_content) {
		this.newsauthor_content = newsauthor_content;
	}

	public String getNewstype_content() {
		return newstype_content;
	}

	public void setNewstype_content(String newstype_content) {
		this.newstype_content = newstype_content;
	}

	public String getPopularity() {
		return popularity;
	}

	public void setPopularity(String popularity) {
		this.popularity = popularity;
	}

	public String getL_picture() {
		return l_picture;
	}

	public void setL_picture(String l_picture) {
		this.l_picture = l_picture;
	}
}
