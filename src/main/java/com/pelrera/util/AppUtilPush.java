/*
 * Supplies an installed package's label and icon, and turns a Drawable into a Bitmap. The label
 * comes from AppUtil, and an unknown package gives an empty string there. An unknown package here
 * gives the platform's default activity icon instead of an error.
 */
package com.pelrera.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.platform.units.AppUtil;

/**
 * 通知用的应用信息：应用名、启动图标，以及把图标转成位图。
 */
public class AppUtilPush {

	public static String getAppNameFromPackageName(Context context, String packageName) {
		return AppUtil.getAppNameFromPackageName(context, packageName);
	}

	public static Drawable getIconDrable(Context context, String packageName) {
		try {
			return context.getPackageManager().getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return context.getPackageManager().getDefaultActivityIcon();
		}
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A BitmapDrawable already holds a bitmap, so that bitmap is returned directly rather than
		// redrawn.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size reports -1, so the size is clamped to at least 1.
		// Without this, createBitmap would reject the size. For example, a plain colour drawable
		// becomes a 1x1 bitmap.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
