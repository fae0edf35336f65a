/*
 * Uses PackageManager to read the app's own version name and any package's label. Both return an
 * empty string when the package is not found. It also builds the query suffix from the package
 * name and version name.
 */
package com.platform.units;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息：包名对应的应用名、版本名，以及每个接口地址后面附带的公共参数。
 */
public class AppUtil {

	/** 接口公共参数，App.onCreate 赋值；ConstantsUrl 把它接在值或“?”后面，所以以“&”开头，赋值前为空串 */
	public static String lingkendString = "";

	/** 公共参数：包名和版本名 */
	public static String getlinkString(Context context) {
		// Only the version name goes through StringFormat.toUtf8String; the package name is
		// appended as is. When the version lookup fails, "&versionname=" gets an empty value.
		return "&pkgname=" + context.getPackageName() + "&versionname="
				+ StringFormat.toUtf8String(getAppVersionName(context));
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getAppNameFromPackageName(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			return pm.getApplicationLabel(info).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
