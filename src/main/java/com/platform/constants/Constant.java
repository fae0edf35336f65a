/*
 * Reads the screen width and height from the system display metrics once, when the class is first
 * loaded.
 */
package com.platform.constants;

import android.content.res.Resources;

/**
 * 屏幕尺寸（像素），取自显示尺寸，无论从哪个界面进入都已就绪；阅读页和头条页按它排版。
 */
public class Constant {

	public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

	public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
}
