/*
 * One joke: id, name, commend, createtime and text as strings, plus the collected and liked flags.
 */
package com.platform.entity;

/**
 * 笑话
 */
public class JokesEntity {

	private String id;
	private String name;
	private String commend;
	private String createtime;
	private String text;
	/**
	 * Both flags default to false in each new object, so entries rebuilt from fresh data lose any
	 * earlier state unless it is set again.
	 */
	private boolean collected;
	private boolean liked;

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

	public String getCommend() {
		return commend;
	}

	public void setCommend(String commend) {
		this.commend = commend;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isCollected() {
		return collected;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}
}
