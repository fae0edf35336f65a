/*
 * Hosts the reader fragment and passes page positions both ways. The fragment reports the page
 * count and current page through the callback, and the seek bar sets them. A user drag goes out as
 * a "seekbar_page" broadcast. The fragment is reached through its static instance for page turns
 * and the battery tip, so it must exist before a tap or key press.
 */
package com.platform.cartoon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.platform.cartoon.fragment.ComicImageListViewFragment;
import com.platform.database.TagNameDao;

/**
 * 阅读页：承载 ComicImageListViewFragment；拖动进度条跳页，音量键翻页，单击显示或隐藏标题、时间和电量；
 * 离开时保存阅读进度（书签），ChapterListAct 据此“继续阅读”。
 */
public class ComicImageViewActivity extends FragmentActivity implements
		ComicImageListViewFragment.MyImageNumberFragmentCallBack {

	/**
	 * Set before super.onCreate, so fragments restored during that call can already reach the
	 * activity.
	 */
	public static ComicImageViewActivity comicImageViewActivity;
	public static String number = "";
	public static String chapterName = "";
	public static int chapterlistposition = 0;
	/** 当前章第几页，从 0 开始 */
	public static int page = 0;

	private String itemid;
	private String name;
	private SeekBar seekBar;
	private TextView tv_chapter;
	private View bottomLayout;
	/**
	 * Starts true, so the first single tap hides the tip and the bottom bar.
	 */
	private boolean tipShown = true;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		comicImageViewActivity = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comic_image_view);
		Intent intent = getIntent();
		itemid = intent.getStringExtra("itemid");
		name = intent.getStringExtra("name");
		chapterName = intent.getStringExtra("chapterName");
		chapterlistposition = intent.getIntExtra("chapterlistposition", 0);
		number = intent.getStringExtra("number");
		page = intent.getIntExtra("chapterDetailListPage", 0);

		tv_chapter = (TextView) findViewById(R.id.reader_chapter);
		tv_chapter.setText(chapterName);
		bottomLayout = findViewById(R.id.reader_bottom);
		seekBar = (SeekBar) findViewById(R.id.reader_seekbar);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				if (fromUser) {
					// page stays zero-based like the progress, but the broadcast carries progress
					// + 1. Dragging to the first position therefore sends 1.
					page = progress;
					Intent pageIntent = new Intent("seekbar_page");
					pageIntent.putExtra("pro", progress + 1);
					sendBroadcast(pageIntent);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				toggleTip();
				return true;
			}
		});

		// On recreation the fragment manager restores the existing fragment, so adding another
		// would stack a second reader.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.reader_content,
					ComicImageListViewFragment.newInstance(itemid, name, chapterName,
							chapterlistposition, number, page)).commit();
		}
	}

	public void showTitle(String title) {
		// 重建（如旋转屏幕）时片段在 super.onCreate 里恢复，那时还没有标题栏；标题由上面 onCreate 补上
		if (tv_chapter != null) {
			tv_chapter.setText(title);
		}
	}

	@Override
	public void pageCount(int number) {
		// The range is 0 to number-1, so a 10-page chapter gets max 9, and progress maps straight
		// to the zero-based page.
		seekBar.setMax(number - 1);
	}

	@Override
	public void currentPage(int number) {
		seekBar.setProgress(number);
	}

	private void toggleTip() {
		ComicImageListViewFragment fragment = ComicImageListViewFragment.instance;
		tipShown = !tipShown;
		if (tipShown) {
			fragment.showBatteryTip();
		} else {
			fragment.hideBatteryTip();
		}
		bottomLayout.setVisibility(tipShown ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the detector first and is still passed on, so list scrolling keeps
		// working while single taps toggle the tip.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the volume keys, so they turn pages instead of changing the
		// volume.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			ComicImageListViewFragment.instance.showPrePage();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			ComicImageListViewFragment.instance.showNextPage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Runs whenever the reader leaves the foreground, not only when it closes. The row for
		// this itemid and name is updated, or inserted if none exists, with the ints stored as
		// strings.
		super.onPause();
		TagNameDao tagNameDao = new TagNameDao(this);
		if (tagNameDao.isQuery(itemid, name)) {
			tagNameDao.update(itemid, name, chapterlistposition + "", chapterName, page + "");
		} else {
			tagNameDao.insert(itemid, name, chapterlistposition + "", chapterName, page + "");
		}
	}
}
