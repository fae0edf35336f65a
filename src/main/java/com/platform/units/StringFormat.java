package com.platform.units;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 把搜索词、作者名编码成地址参数（UTF-8）。
 */
public class StringFormat {

	/** null 编码为空串 */
	public static String toUtf8String(String s) {
		if (s == null) {
			return "";
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
