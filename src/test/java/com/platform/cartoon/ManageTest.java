/*
 * Tests the "my" tab, held by the visible Manage fragment. Its rows open the comic collection,
 * joke collection, history and about screens, one button clears Universal Image Loader's memory
 * cache, and another clears its disk cache only after a confirmation. Each opened screen is read
 * from the intent the tap started. A second test leaves the activity while the disk clear runs and
 * expects the progress dialog closed without a crash.
 */
package com.platform.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.platform.ContentServerRule;
import com.platform.Ui;
import com.platform.fragment.Manage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ManageTest {

	@Rule
	public ContentServerRule server = new ContentServerRule();

	/** 我的：打开漫画收藏、段子收藏、浏览记录、关于（应用名与版本）；清内存缓存；清本地缓存先问，确认才清 */
	@Test
	public void manageOpensItsScreensAndClearsTheImageCaches() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_manage).performClick();
		// Only a visible Manage fragment is accepted, so the tab click must have taken effect.
		View page = managePage(main);

		assertEquals(CollectAct.class.getName(), opened(main, page, R.id.comic_collect));
		assertEquals(JokesCollectAct.class.getName(), opened(main, page, R.id.jokes_collect));
		assertEquals(BrowHistoryAct.class.getName(), opened(main, page, R.id.comic_browse));
		page.findViewById(R.id.set_about).performClick();
		Intent about = shadowOf(main).getNextStartedActivity();
		AboutUsActivity aboutAct = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
		// The about text is the app name, a CR LF pair, then " v1.0".
		assertEquals(main.getString(R.string.app_name) + "\r\n v1.0",
				((TextView) aboutAct.findViewById(R.id.aboutus_appname)).getText().toString());

		// 内存缓存：放进去的一张清掉了
		ImageLoader loader = ImageLoader.getInstance();
		// A 4x4 bitmap is put under a known key in the memory cache, so that the clear can be seen
		// as the key returning null afterwards.
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		String key = "http://img.comic-server.example/m.png_4x4";
		loader.getMemoryCache().put(key, bitmap);
		page.findViewById(R.id.wallpaper_cleanmemorycache).performClick();
		Ui.waitUntil(() -> "清除内存缓存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(loader.getMemoryCache().get(key));

		// 本地缓存：点“取消”不清；点“确定”显示进度，清完关掉
		String url = "http://img.comic-server.example/d.png";
		// Three bytes are saved in the disk cache so a real file exists to watch.
		loader.getDiskCache().save(url, new ByteArrayInputStream(new byte[] { 1, 2, 3 }), null);
		File file = loader.getDiskCache().get(url);
		assertTrue(file.exists());
		page.findViewById(R.id.wallpaper_cleandiskcache).performClick();
		// Cancel leaves the file; OK shows a ProgressDialog, which must be closed once the done
		// toast (with its trailing space) appears, and the file must be gone.
		answer("确定清理本地缓冲?", DialogInterface.BUTTON_NEGATIVE);
		assertTrue(file.exists());
		page.findViewById(R.id.wallpaper_cleandiskcache).performClick();
		answer("确定清理本地缓冲?", DialogInterface.BUTTON_POSITIVE);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		Ui.waitUntil(() -> "清除本地缓存成功 ".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(progress.isShowing());
		assertFalse(file.exists());
	}

	/** 清本地缓存时离开主界面：进度框随页面关掉，清完不崩 */
	@Test
	public void leavingWhileTheDiskCacheClears() throws Throwable {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.tab_manage).performClick();
		View page = managePage(main.get());
		ClassifyTest.repliesAfter(() -> {
			page.findViewById(R.id.wallpaper_cleandiskcache).performClick();
			answer("确定清理本地缓冲?", DialogInterface.BUTTON_POSITIVE);
			main.pause().stop().destroy();
		});
		// The latest dialog is the last one shown inside the block, and it must not be showing
		// after the activity was destroyed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static View managePage(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof Manage && f.isVisible()) {
				return f.getView();
			}
		}
		throw new AssertionError("“我的”页没有显示");
	}

	/** 点一行，返回它打开的界面 */
	private static String opened(MainActivity main, View page, int row) {
		page.findViewById(row).performClick();
		// Pops the intent the tap started and returns its target class name.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	private static void answer(String title, int button) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		// Checks the alert's title, presses the given button and waits until the dialog is gone.
		Ui.waitUntil(() -> !dialog.isShowing());
	}
}
