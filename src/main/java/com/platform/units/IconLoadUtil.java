/*
 * Downloads one remote image on its own thread into the shared Pictures directory, copying it in
 * 8192-byte chunks.
 */
package com.platform.units;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载图片到手机的图片目录
 */
public class IconLoadUtil {

	/**
	 * 在后台线程中把 url 指向的图片存进 Pictures 目录，文件名取 url 的最后一段；失败时删掉没写完的文件，不提示。
	 */
	public static void downloadAdIcon(Context context, final String url) {
		new Thread() {
			@Override
			public void run() {
				File dir = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				// The file name is everything after the last '/'; a url with no '/' gives
				// lastIndexOf -1, so the whole url is used.
				File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
				try {
					// If the directory can't be created, opening the file stream throws, and the
					// catch removes any partial file.
					dir.mkdirs();
					InputStream is = new URL(url).openStream();
					OutputStream os = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int len;
					while ((len = is.read(buffer)) != -1) {
						os.write(buffer, 0, len);
					}
					os.close();
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
					file.delete();
				}
			}
		}.start();
	}
}
