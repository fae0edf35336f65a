/*
 * Tests the chapter reader, starting from comic 101's detail screen. The detail controller stays
 * alive, so pause and resume can mimic leaving for the reader and coming back to it. Each step
 * waits on waitForTitle, which needs both the title "chapter  page/total" and an image adapter
 * holding that chapter's page count. The steps build on one another: paging and chapter switches
 * lead to the bookmark that "continue reading" later opens.
 */
package com.platform.cartoon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.platform.ContentServerRule;
import com.platform.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ComicImageViewActivityTest {

	@Rule
	public ContentServerRule server = new ContentServerRule();

	/**
	 * 阅读：点章节打开它的图片，进度条跳页，上一话从最后一页、下一话从第一页读起；离开时存书签，
	 * 详情页“继续阅读”从那一话那一页打开。
	 */
	@Test
	public void readerPagesChaptersAndBookmarkForContinueReading() throws Exception {
		// Each element of "ch" is the page count of one chapter.
		JsonArray pages = ChapterListActTest.comic("101").getAsJsonArray("ch");
		int ch1 = pages.get(0).getAsInt();
		int ch2 = pages.get(1).getAsInt();
		int ch3 = pages.get(2).getAsInt();
		ActivityController<ChapterListAct> detail = Robolectric.buildActivity(ChapterListAct.class,
				new Intent().putExtra("itemid", "101")).setup();
		ChapterListAct act = detail.get();
		Ui.waitUntil(() -> ((ListView) act.findViewById(R.id.id_comic_chapter_list)).getCount() == pages.size());

		ListView chapters = (ListView) act.findViewById(R.id.id_comic_chapter_list);
		chapters.performItemClick(null, 1, 1);
		// Pausing the detail screen here is what lets its later resume show the saved bookmark.
		detail.pause();
		ActivityController<ComicImageViewActivity> reader = read(shadowOf(act).getNextStartedActivity(), "第2话", 1, ch2);
		// The first image of chapter 2, page 1.
		assertEquals("http://img.comic-server.example/comic/101/2/1.png", images(reader).getAdapter().getItem(0));

		// 拖进度条到第 4 页
		SeekBar seekBar = (SeekBar) reader.get().findViewById(R.id.reader_seekbar);
		// Progress is zero-based, so the maximum is pages − 1. Progress 3 therefore means page 4.
		assertEquals(ch2 - 1, seekBar.getMax());
		// Calls the listener directly with fromUser true, as a user drag would.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 3, true);
		waitForTitle(reader, "第2话", 4, ch2);
		assertEquals(3, images(reader).getSelectedItemPosition());

		// 顶栏换上一话：停在它的最后一页；音量下键到底后再按一次换下一话：从第一页开始
		reader.get().findViewById(R.id.listview_toplayout).performClick();
		// Switching to the previous chapter must land on its last page, that is progress ch1 − 1.
		waitForTitle(reader, "第1话", ch1, ch1);
		assertEquals(ch1 - 1, seekBar.getProgress());
		// The test expects two volume-down presses from chapter 1's last page before chapter 2
		// opens at page 1.
		for (int i = 0; i < 2; i++) {
			reader.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		}
		waitForTitle(reader, "第2话", 1, ch2);
		assertEquals(0, seekBar.getProgress());
		// 到最后一页，底栏换下一话
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, ch2 - 1, true);
		waitForTitle(reader, "第2话", ch2, ch2);
		reader.get().findViewById(R.id.listview_bottomlayout).performClick();
		waitForTitle(reader, "第3话", 1, ch3);

		// 跳到第 2 页后离开，详情页提供“继续阅读”，从第 3 话第 2 页打开
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1, true);
		waitForTitle(reader, "第3话", 2, ch3);
		// Going back, destroying the reader and resuming the detail screen is the sequence after
		// which the detail screen is expected to offer "继续阅读".
		reader.get().onBackPressed();
		reader.pause().stop().destroy();
		detail.resume();
		TextView readButton = (TextView) act.findViewById(R.id.id_comic_read);
		Ui.waitUntil(() -> "继续阅读".equals(readButton.getText().toString()));
		readButton.performClick();
		Intent again = shadowOf(act).getNextStartedActivity();
		// The bookmark is expected to hold list position 2 (the third chapter), number "3" and
		// page index 1, which is page 2.
		assertEquals(2, again.getIntExtra("chapterlistposition", -1));
		assertEquals("3", again.getStringExtra("number"));
		assertEquals(1, again.getIntExtra("chapterDetailListPage", -1));
		reader = read(again, "第3话", 2, ch3);
		assertEquals(1, seekBar(reader).getProgress());
		// 旋转屏幕（重建）后仍在这一页
		reader.recreate();
		waitForTitle(reader, "第3话", 2, ch3);
		// 图片片段的视图拆下再装上（如留在返回栈里）：这一页重新加载，进度条仍能跳页，之后能正常关闭
		FragmentManager fragments = reader.get().getSupportFragmentManager();
		Fragment images = fragments.findFragmentById(R.id.reader_content);
		// executePendingTransactions runs each commit at once, so the fragment's view is really
		// torn down and rebuilt before the next wait.
		fragments.beginTransaction().detach(images).commit();
		fragments.executePendingTransactions();
		fragments.beginTransaction().attach(images).commit();
		fragments.executePendingTransactions();
		waitForTitle(reader, "第3话", 2, ch3);
		shadowOf(seekBar(reader)).getOnSeekBarChangeListener().onProgressChanged(seekBar(reader), 0, true);
		waitForTitle(reader, "第3话", 1, ch3);
		reader.pause().stop().destroy();
	}

	private static ActivityController<ComicImageViewActivity> read(Intent intent, String chapter, int page,
			int total) throws Exception {
		ActivityController<ComicImageViewActivity> reader = Robolectric.buildActivity(ComicImageViewActivity.class,
				intent).setup();
		waitForTitle(reader, chapter, page, total);
		return reader;
	}

	private static void waitForTitle(ActivityController<ComicImageViewActivity> reader, String chapter, int page,
			int total) throws Exception {
		TextView title = (TextView) reader.get().findViewById(R.id.tv_title_listview);
		// Two spaces separate the chapter name from the page, for example "第3话  2/7".
		String expected = chapter + "  " + page + "/" + total;
		// The adapter is checked for null because it is set asynchronously after the title may
		// already have changed.
		Ui.waitUntil(() -> expected.equals(title.getText().toString())
				&& images(reader).getAdapter() != null && images(reader).getAdapter().getCount() == total);
	}

	private static ListView images(ActivityController<ComicImageViewActivity> reader) {
		return (ListView) reader.get().findViewById(R.id.comic_listview);
	}

	private static SeekBar seekBar(ActivityController<ComicImageViewActivity> reader) {
		return (SeekBar) reader.get().findViewById(R.id.reader_seekbar);
	}
}
