package com.pelrera.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for the ad SDK's app downloader, which this tree doesn't hold: it hands the advert's
 * URL to the platform's DownloadManager and does nothing more.
 */
public class DownClasCar {

	public static void downloadApp(Context context, AdvertCar adv, Object listener) {
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// DownloadManager.Request accepts only http and https URIs, so getAdurl must return one of
		// those.
		manager.enqueue(new DownloadManager.Request(Uri.parse(adv.getAdurl())));
	}
}
