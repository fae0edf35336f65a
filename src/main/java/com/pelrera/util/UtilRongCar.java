package com.pelrera.util;

import android.content.Context;

/**
 * 按名字取应用包名下 R 类里的资源 id，例如 getR(context, ".R$layout", "xg_pl_download_notice")。
 */
public class UtilRongCar {

	/** 找不到时返回 0 */
	public static int getR(Context context, String className, String name) {
		try {
			// The resource id is a static field, so null is passed as the instance; any failure,
			// including a wrong class or field name, yields 0.
			return Class.forName(context.getPackageName() + className).getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
