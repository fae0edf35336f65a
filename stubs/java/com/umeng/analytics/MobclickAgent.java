package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics service, which no package registry serves: it takes the
 * app's page and event reports and drops them.
 */
public class MobclickAgent {

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
