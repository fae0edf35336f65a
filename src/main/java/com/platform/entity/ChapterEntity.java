/*
 * Holds one chapter image's icon string, with a getter only.
 */
package com.platform.entity;

/**
 * 章节图片
 */
public class ChapterEntity {

	private String icon;

	public String getIcon() {
		return icon;
	}
}
