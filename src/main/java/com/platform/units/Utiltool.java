/*
 * Helpers for formatting durations and timestamps, setting the device wallpaper and sending share
 * intents. Wallpaper can come from a URL downloaded by returnBitmap, from the image loader's disk
 * cache, or from a local file. Each path calls WallpaperManager.suggestDesiredDimensions before
 * writing the image, then posts a success toast through runOnUiThread, so the toast reaches the UI
 * thread even when the work runs on another thread. Failures are printed and otherwise ignored,
 * and no toast is shown then. Sharing builds ACTION_SEND intents wrapped in a chooser.
 */
package com.platform.units;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public  class  Utiltool{

	/**
	 * 传入秒数 返回  00:00:00
	 * @param theSecond
	 * @return
	 */
	public static  String  returnFullTimes(int theSecond) {
		int htime = 0;
		int ltime = 0;
		int ssec = 0;
		int lastLongSecond = 0;
		// Integer division truncates before floor sees the value. For example, 3725 gives htime 1,
		// then ltime (3725-3600)/60 = 2 and ssec 125-120 = 5, returned as "1:02:05", while 125
		// gives "02:05" with no hour field. Hours are not padded, and the input is assumed to be
		// non-negative.
		htime = (int) Math.floor(theSecond / 3600);
		if(htime > 0)
		{
			ltime = (int) Math.floor((theSecond-htime * 3600) / 60);
		}else
		{
			ltime = (int) Math.floor(theSecond / 60);
		}
		if(ltime > 0){
			if(htime > 0)
			{
				lastLongSecond = ltime * 60;
				ssec = (theSecond-htime * 3600) - lastLongSecond;
			}else
			{
				ssec = theSecond - ltime * 60;
			}
		}else if(htime > 0)
		{
			ssec = theSecond - htime * 3600;
		}else
		{
			ssec = theSecond;
		}
		// The hour field appears only when at least one full hour is present, so 3600 gives
		// "1:00:00" and 59 gives "00:59".
		if (htime == 0) {
			return addZero(ltime)+":"+addZero(ssec);
		}else
		{
			return htime+":"+addZero(ltime)+":"+addZero(ssec);
		}

	}

	private static String addZero(int sorce) {
		String padded = "";
		int length = String.valueOf(sorce).length();
		// Padding goes by the digit count of the decimal text: 7 becomes "07", while 12 and 100
		// are returned unchanged.
		if(length ==1){
			padded += "0"+sorce;
		}else
		{
			padded += ""+sorce;
		}
		return padded;
	}


	/**
	 * 获取当前系统时间
	 * @return
	 */
	public static String getCurrentTime(){
		// Uses the device's default time zone and locale, since the formatter sets neither.
		long datatime = System.currentTimeMillis();
		Date date = new Date(datatime);
		// This produces a 14-character digit string, for example "20240101213005" style, with HH
		// (00-23) as the hour field.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		return formatter.format(date);
	}

	/**
	 * 设置壁纸
	 *
	 * @param activity
	 * @param url
	 */
	static void setWallpaperUrl(final Activity activity, String url, int widthPixels, int heightPixels) {
		WallpaperManager wallpaperManager = WallpaperManager
				.getInstance(activity);
		wallpaperManager.suggestDesiredDimensions(widthPixels, heightPixels);
		try {
			// returnBitmap yields null on any download or decode failure, and its result is passed
			// on exactly as returned.
			wallpaperManager.setBitmap(returnBitmap(url));
			activity.runOnUiThread(new Runnable() {

				public void run() {
					Toast.makeText(activity, "设置壁纸成功", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 用图片缓存中的文件设置壁纸
	 * @param activity
	 * @param url
	 * @param widthPixels
	 * @param heightPixels
	 */
	static void setWallpaperDisc(final Activity activity, String url, int widthPixels, int heightPixels) {
		if (!TextUtils.isEmpty(url)) {
			// Only a file already cached for this URL is used; an empty URL or a cache miss makes
			// the method return with no effect and no toast.
			File cacheFile = ImageLoader.getInstance().getDiskCache().get(url);
			if (cacheFile != null && cacheFile.exists()) {
				WallpaperManager wallpaperManager = WallpaperManager
						.getInstance(activity);
				wallpaperManager.suggestDesiredDimensions(widthPixels, heightPixels);
				try {
					FileInputStream in = new FileInputStream(cacheFile);
					wallpaperManager.setStream(in);
					in.close();
					activity.runOnUiThread(new Runnable() {

						public void run() {
							Toast.makeText(activity, "设置壁纸成功", Toast.LENGTH_SHORT).show();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * 用本地文件设置壁纸
	 * @param activity
	 * @param path
	 */
	public  static void setWallpaperSD(final Activity activity, String path, int widthPixels, int heightPixels) {
		if (!TextUtils.isEmpty(path)) {
			// path is a file-system path, not a URL; if the file is missing, the method does
			// nothing.
			File file = new File(path);
			if (file != null && file.exists()) {
				WallpaperManager wallpaperManager = WallpaperManager
						.getInstance(activity);
				wallpaperManager.suggestDesiredDimensions(widthPixels, heightPixels);
				try {
					FileInputStream in = new FileInputStream(file);
					wallpaperManager.setStream(in);
					in.close();
					activity.runOnUiThread(new Runnable() {

						public void run() {
							Toast.makeText(activity, "设置壁纸成功", Toast.LENGTH_SHORT).show();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * 在后台线程中下载图片并设置壁纸
	 * @param activity
	 * @param url
	 * @param widthPixels
	 * @param heightPixels
     */
	public static void setWallpaper(final Activity activity, final String url, final int widthPixels, final int heightPixels) {
		// A new thread per call keeps the network download in returnBitmap off the calling thread;
		// the method returns before the wallpaper is set.
		new Thread()
		{
			@Override
			public void run() {
				WallpaperManager wallpaperManager = WallpaperManager
						.getInstance(activity);
				wallpaperManager.suggestDesiredDimensions(widthPixels, heightPixels);
				try {
					wallpaperManager.setBitmap(returnBitmap(url));
					activity.runOnUiThread(new Runnable() {

						public void run() {
							Toast.makeText(activity, "设置壁纸成功", Toast.LENGTH_SHORT).show();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private static Bitmap returnBitmap(String url) {

		URL fileUrl = null;
		Bitmap bitmap = null;

		try {

			// A malformed URL leaves fileUrl null, so openConnection below throws a
			// NullPointerException that the second catch absorbs, and null is returned.
			fileUrl = new URL(url);
		} catch (MalformedURLException e) {

			e.printStackTrace();
		}
		try {

			HttpURLConnection conn = (HttpURLConnection)fileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();

			InputStream is = conn.getInputStream();
			// decodeStream returns null for data it cannot decode, which also ends as a null
			// result.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {

			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * 分享文本消息
     */
	public static void shareText(Context context,String content){
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		// The fixed prompt line and a CRLF come before the caller's content in the shared text.
		shareIntent.putExtra(Intent.EXTRA_TEXT, "点击链接进行查看\r\n" + content);
		shareIntent.setType("text/plain");
		context.startActivity(Intent.createChooser(shareIntent, "分享到"));
	}

	/**
	 * 分享图片缓存中的图片
	 * @param context
	 * @param url
     */
	public static void setShare(Context context,String url){
		if (!TextUtils.isEmpty(url)) {
			Intent mShareIntent = new Intent(Intent.ACTION_SEND);
			mShareIntent.setType("image/*");
			// Shares the image loader's cached file for this URL as a file Uri; an empty URL does
			// nothing.
			mShareIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(ImageLoader.getInstance().getDiscCache().get(url)));
			mShareIntent.setType("image/*");
			context.startActivity(Intent.createChooser(mShareIntent, "分享到"));
		}
	}

	public static void setShareSD(Context context,String url){
		if (!TextUtils.isEmpty(url)) {
			Intent mShareIntent = new Intent(Intent.ACTION_SEND);
			mShareIntent.setType("image/*");
			// Here url is a local file path, wrapped directly into a file Uri.
			mShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(url)));
			mShareIntent.setType("image/*");
			context.startActivity(Intent.createChooser(mShareIntent, "分享到"));
		}
	}

}
