/*
 * Sets up process-wide state when the application starts. It records itself in a static field for
 * getIns, fills AppUtil.lingkendString, configures the global ImageLoader and its two
 * display-option sets, calls JumpEventUtil.intiUmengApp, and loads the default search keywords
 * from a string-array resource. It also carries two entity lists that callers store and read
 * through plain setters and getters.
 */
package com.platform.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.platform.cartoon.R;
import com.platform.entity.ChapterListEntity;
import com.platform.entity.PicListEntity;
import com.platform.units.AppUtil;
import com.platform.widget.Displayer;
import com.pelrera.util.JumpEventUtil;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
	private static App app = null;
	private ImageLoader imageLoader = null;
	public DisplayImageOptions options;
	public DisplayImageOptions exactOptions;
	private List<PicListEntity> list;
	private List<ChapterListEntity> newsListEntities;

	/**
	 * Returns null until onCreate has run and assigned app.
	 */
	public static App getIns() {
		return app;
	}

	public List<ChapterListEntity> getNewsListEntities() {
		return newsListEntities;
	}

	public void setNewsListEntities(List<ChapterListEntity> newsListEntities) {
		this.newsListEntities = newsListEntities;
	}

	public List<PicListEntity> getList() {
		return list;
	}

	/**
	 * Stores the caller's list reference itself, so later changes the caller makes to that list
	 * show through getList.
	 */
	public void setList(List<PicListEntity> list) {
		this.list = list;
	}

	String[] keys;
	public List<String> defaultKeyWords = new ArrayList<String>();

	/**
	 * Rebuilds defaultKeyWords from R.array.search_key in array order, and clearing first means a
	 * second call does not duplicate entries: a three-item array leaves exactly three keywords
	 * after each call.
	 */
	private void intiKeyWords() {
		if (defaultKeyWords != null) {
			defaultKeyWords.clear();
		}
		// 赋初始值
		keys = this.getResources().getStringArray(R.array.search_key);
		if (keys != null && keys.length > 0) {
			for (int i = 0; i <= keys.length - 1; i++) {
				defaultKeyWords.add(keys[i]);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else, so code run from the later steps can already reach the
		// instance through getIns.
		app = this;
		AppUtil.lingkendString = AppUtil.getlinkString(getApplicationContext());
		imageLoader = ImageLoader.getInstance();
		initImage(getApplicationContext());
		JumpEventUtil.intiUmengApp(getApplicationContext());
		intiKeyWords();
	}

	/**
	 * Builds two option sets: options scales down by powers of two and is the loader default;
	 * exactOptions scales exactly and uses Displayer(0).
	 */
	private void initImage(Context context) {
		options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// options must be built before this point because the configuration takes it as the loader
		// default. LIFO ordering starts the most recently queued image first, and at most two
		// threads load images at once.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options).threadPoolSize(2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCache(new WeakMemoryCache()).threadPriority(3)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		exactOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new Displayer(0)).build();

		// Registers the configuration with the shared singleton that the imageLoader field also
		// refers to.
		ImageLoader.getInstance().init(config);
	}

}
