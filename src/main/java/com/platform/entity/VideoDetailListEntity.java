/*
 * One video in a section: id, title, total, favCount, duration, imgUrl, watchCount and url, all as
 * strings. Accessors only store and return values, so unset fields stay null.
 */
package com.platform.entity;

/**
 * 专区下的视频
 */
public class VideoDetailListEntity {

	private String id;
	private String title;
	private String total;
	/**
	 * The counts are strings, so sorting them without parsing compares text; for example, "9"
	 * comes after "10".
	 */
	private String favCount;
	private String duration;
	private String imgUrl;
	private String watchCount;
	private String url;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getFavCount() {
		return favCount;
	}

	public void setFavCount(String favCount) {
		this.favCount = favCount;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getWatchCount() {
		return watchCount;
	}

	public void setWatchCount(String watchCount) {
		this.watchCount = watchCount;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
