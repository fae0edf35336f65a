/*
 * Tests the wallpaper page, game tab index 2, and the ImagePagerActivity viewer against the
 * content server, with the catalogue's wallpaper titles as expected data. The grid is paged until
 * no more data, then item 14 opens the viewer by intent and a drag moves the pager. Each
 * bottom-bar action is checked by its real effect: the WallpaperManager shadow's bitmap, a chooser
 * wrapping ACTION_SEND with a cached file, a file in the public Pictures directory, and a popup.
 * fetch() reads the served image bytes so those effects can be compared byte for byte; join()
 * formats titles like Ui.texts.
 */
package com.platform.cartoon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.platform.ContentServerRule;
import com.platform.Ui;
import com.platform.fragment.Fragment_Wallpaper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	@Rule
	public ContentServerRule server = new ContentServerRule();

	/** 图片：网格与翻页；点一张在大图里打开（n/总数），滑动，设为壁纸、分享、下载、预览、返回 */
	@Test
	public void wallpapersPageOpenSwipeAndSetShareDownloadPreview() throws Exception {
		List<String> titles = new ArrayList<>();
		for (JsonElement w : ChapterListActTest.catalogue().getAsJsonArray("wallpapers")) {
			titles.add(w.getAsJsonObject().get("title").getAsString());
		}
		MainActivity main = HeadlineTest.startMain();
		View root = HeadlineTest.openGamePage(main, 2, Fragment_Wallpaper.class);
		final GridView grid = (GridView) root.findViewById(R.id.hotfragment_showtitle_product);
		final ListView list = (ListView) root.findViewById(R.id.base_xlistview);

		// 第一页 12 张；往下滑出第二页的 4 张；再往下没有了
		Ui.waitUntil(() -> grid.getChildCount() == 12);
		assertEquals(join(titles.subList(0, 12)), Ui.texts(grid));
		HeadlineTest.scrollToEnd(list);
		// One scroll brings in every remaining title, so a second scroll only raises the toast and
		// leaves no footer.
		Ui.waitUntil(() -> grid.getChildCount() == titles.size());
		assertEquals(join(titles), Ui.texts(grid));
		HeadlineTest.scrollToEnd(list);
		Ui.waitUntil(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getFooterViewsCount());

		// 点第 14 张：大图从它开始，“14/16”
		grid.performItemClick(grid.getChildAt(13), 13, 13);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
		final ImagePagerActivity act = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
		TextView counter = (TextView) act.findViewById(R.id.textview_selection_bottom);
		assertEquals("14/16", counter.getText().toString());

		// 向左滑一张：“15/16”，显示这张的大图
		final ViewPager pager = (ViewPager) act.findViewById(R.id.pager);
		// Dragging from x 300 to x 20 moves left, advancing the pager from item 13 to item 14.
		HeadlineTest.drag(pager, 300, 200, 20, 200);
		final ImageView[] picture = new ImageView[1];
		// The one-element array lets the lambda keep the found ImageView; the wait also needs a
		// BitmapDrawable, meaning the image has loaded.
		Ui.waitUntil(() -> (picture[0] = HeadlineTest.shownImage(pager, R.id.image)) != null
				&& picture[0].getDrawable() instanceof BitmapDrawable);
		assertEquals(14, pager.getCurrentItem());
		assertEquals("15/16", counter.getText().toString());
		// Item 14's picture_d URL is the image every action below is checked against.
		String url = act.list.get(14).getPicture_d();
		byte[] served = fetch(url);
		// The expected bitmap is decoded from the served bytes so its width and corner pixel can
		// be compared with the set wallpaper.
		Bitmap expected = BitmapFactory.decodeByteArray(served, 0, served.length);

		// 点图片：底部操作栏出现
		View bar = act.findViewById(R.id.bottom_layout);
		assertEquals(View.GONE, bar.getVisibility());
		picture[0].performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());

		// 设为壁纸：系统壁纸就是这张图
		act.findViewById(R.id.setbizhi).performClick();
		Ui.waitUntil(() -> "设置壁纸成功".equals(ShadowToast.getTextOfLatestToast()));
		// The WallpaperManager shadow keeps the bitmap set for FLAG_SYSTEM, which is read back
		// here.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(act)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(expected.getWidth(), wallpaper.getWidth());
		assertEquals(expected.getPixel(0, 0), wallpaper.getPixel(0, 0));

		// 分享：图片选择器，附上缓存里这张图的文件
		act.findViewById(R.id.setshare).performClick();
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared stream's path must name a file holding exactly the served bytes.
		assertArrayEquals(served, Files.readAllBytes(new File(stream.getPath()).toPath()));

		// 下载：存进图片目录
		act.findViewById(R.id.setdownload).performClick();
		final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				url.substring(url.lastIndexOf('/') + 1));
		// Waiting for equal length lets the write finish before the contents are compared.
		Ui.waitUntil(() -> saved.length() == served.length);
		assertArrayEquals(served, Files.readAllBytes(saved.toPath()));

		// 预览：控件让开，弹出层盖在图上；点一下弹出层关掉，控件回来
		act.findViewById(R.id.setpreview).performClick();
		// The latest popup from the application shadow is the preview; it hides the bar and back
		// button while shown, and a click on its content dismisses it and restores both.
		PopupWindow preview = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(preview.isShowing());
		assertEquals(View.INVISIBLE, bar.getVisibility());
		assertEquals(View.INVISIBLE, act.findViewById(R.id.viewpager_backima).getVisibility());
		preview.getContentView().performClick();
		assertFalse(preview.isShowing());
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.VISIBLE, act.findViewById(R.id.viewpager_backima).getVisibility());

		// 返回
		act.findViewById(R.id.viewpager_backima).performClick();
		assertTrue(act.isFinishing());
	}

	/** 按 Ui.texts 的样子把标题连起来 */
	private static String join(List<String> titles) {
		// Example: ["a", "b"] gives "a | b | "; an empty list gives "".
		StringBuilder sb = new StringBuilder();
		for (String t : titles) {
			sb.append(t).append(" | ");
		}
		return sb.toString();
	}

	/** 经代理从内容服务替身取回的原样字节 */
	private static byte[] fetch(String url) throws Exception {
		// Reads the whole response body, so the bytes can be compared with what the app saved and
		// shared.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
