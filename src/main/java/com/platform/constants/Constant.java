package com.platform.constants;

/**
 * 屏幕尺寸（像素），启动时按显示尺寸赋值；阅读页和头条页按它排版。
 */
public class Constant {

	public static int screenWidth;

	public static int screenHeight;
}
