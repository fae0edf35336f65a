package com.platform.units;

import android.content.Context;
import android.content.Intent;

/**
 * 分享
 */
public class ToolsUtilSelf {

	/** 分享链接，即 Utiltool.shareText */
	public static void shareText(Context context, String content) {
		Utiltool.shareText(context, content);
	}

	/** 分享笑话内容 */
	public static void shareJokesText(Context context, String text) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		shareIntent.setType("text/plain");
		context.startActivity(Intent.createChooser(shareIntent, "分享到"));
	}
}
