/*
 * String constants naming the push sections; DealMsgUtil sends one of them as the id extra when a
 * push link opens a whole section list rather than a single item.
 */
package com.pelrera.util;

public class DealMsgIdMarks {
	/**
	 * 推送消息中各栏目的 id 标识
	 */
	public static final String home="home";
	public static final String rank="rank";
	public static final String boutique="boutique";
	public static final String popular="popular";
	public static final String newest="newest";
	public static final String sort="sort";
	public static final String  special="special";
	public static final String  headline="headline";
	public static final String  wallpaper="wallpaper";
    public static final String  jokes="jokes";
    public static final String  videospecial="videospecial";
}
