/*
 * Checks app start-up under Robolectric: the App singleton and services after application
 * creation, the launch path from MainActlvity to MainActivity, the visible page per bottom tab,
 * and the page an "id" extra selects. Most checks go through shownPage(), which returns the single
 * visible child of main_content and fails if two are visible. The tab and id tests drive tables of
 * rows through that helper, comparing text prefixes or a view's pager position. joined() builds
 * expected strings in the " | "-terminated form Ui.texts produces, so they can be matched with
 * startsWith.
 */
package com.platform.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrera.service.PushChainTest;
import com.platform.ContentServerRule;
import com.platform.Ui;
import com.platform.app.App;
import com.platform.constants.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public ContentServerRule server = new ContentServerRule();

	/**
	 * This is the application Robolectric created for the test, so App.getIns() must return the
	 * same instance.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** 应用启动：图片加载器就绪，默认搜索关键字取自 search_key，推送的四个服务已启动 */
	@Test
	public void appOnCreateReadiesTheImageLoaderKeywordsAndServices() {
		assertSame(app, App.getIns());
		assertTrue(ImageLoader.getInstance().isInited());
		// defaultKeyWords must equal the search_key array as a list, in the same order.
		assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.search_key)),
				App.getIns().defaultKeyWords);
		PushChainTest.assertTheFourServicesStarted(app);
	}

	/** 桌面启动项：启动页片刻后打开主界面并关闭；主界面先显示首页和它的数据；屏幕尺寸已就绪 */
	@Test
	public void launcherShowsTheSplashThenTheHomePage() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActlvity.class.getName(), launch.getComponent().getClassName());
		MainActlvity splash = Robolectric.buildActivity(MainActlvity.class, launch).setup().get();
		// Before any time passes the splash shows only the app name and has started nothing.
		assertEquals(app.getString(R.string.app_name) + " | ", Ui.texts(splash.getWindow().getDecorView()));
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Advancing two seconds fires the splash's delayed switch; after it, MainActivity must be
		// started and the splash finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		DisplayMetrics display = main.getResources().getDisplayMetrics();
		// The static screen size in Constant must match the display metrics once MainActivity is
		// set up.
		assertEquals(display.widthPixels, Constant.screenWidth);
		assertEquals(display.heightPixels, Constant.screenHeight);

		// 显示的是推荐页的精品，格子里是服务器给的分类和精品推荐（各栏的细节见 HomeTest）
		Ui.waitUntil(() -> ((GridView) main.findViewById(R.id.home_recommend_grid)).getCount() > 0);
		// The recommend page is the visible one by default, and its text begins with the two pager
		// labels.
		assertTrue(Ui.texts(shownPage(main)).startsWith("精品 | 排行 | "));
		assertEquals(Screens.categoryNames(), Screens.gridNames((GridView) main.findViewById(R.id.home_classify_grid)));
		// The recommend grid holds the first six catalogue comics, in order.
		assertEquals(Screens.names(Screens.comics(), c -> true).subList(0, 6),
				Screens.gridNames((GridView) main.findViewById(R.id.home_recommend_grid)));
	}

	/** 依次以 " | " 结尾，和 Ui.texts 一样 */
	private static String joined(List<String> texts) {
		// Example: ["a", "b"] gives "a | b | "; an empty list gives " | ".
		return String.join(" | ", texts) + " | ";
	}

	/** 底部标签：每个标签显示它的页面，其余的隐藏 */
	@Test
	public void eachTabShowsItsPage() throws Exception {
		List<String> keywords = new ArrayList<String>();
		for (JsonElement k : ChapterListActTest.catalogue().getAsJsonArray("keywords")) {
			keywords.add(k.getAsString());
		}
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Rows are clicked in order and each expected text is only a prefix of the page's text;
		// the recommend tab is last, so the run ends back on the start page; the search row begins
		// with an empty entry before the search label.
		Object[][] rows = {
				// 标签, 页面上看得见的文字的开头
				{ R.id.tab_classify, joined(Screens.categoryNames()) },
				{ R.id.tab_game, "头条 | 动漫 | 图片 | 段子 | " },
				{ R.id.tab_search, " | 搜索 | " + joined(keywords) },
				{ R.id.tab_manage, "漫画收藏 | 段子收藏 | 浏览记录 | " },
				{ R.id.tab_recomend, "精品 | 排行 | " },
		};
		for (Object[] row : rows) {
			main.findViewById((Integer) row[0]).performClick();
			// Waiting instead of asserting at once lets the page's content load after the click.
			Ui.waitUntil(() -> Ui.texts(shownPage(main)).startsWith((String) row[1]));
		}
	}

	/** 推送带来的 "id" 选中它的页：启动时和已在运行时（onNewIntent）都一样 */
	@Test
	public void idExtraSelectsItsPageOnStartAndOnNewIntent() throws Exception {
		// The third column is the pager's expected current item; -1 marks a view that is not a
		// ViewPager, whose presence alone is checked.
		Object[][] rows = {
				// id, 显示的页面里的视图, 它（翻页器）的当前页
				{ "home", R.id.product_page, 0 },
				{ "rank", R.id.product_page, 1 },
				{ "sort", R.id.classify_gridview, -1 },
				{ "headline", R.id.product_page_game, 0 },
				{ "videospecial", R.id.product_page_game, 1 },
				{ "wallpaper", R.id.product_page_game, 2 },
				{ "jokes", R.id.product_page_game, 3 },
		};
		for (Object[] row : rows) {
			MainActivity main = Robolectric.buildActivity(MainActivity.class,
					new Intent().putExtra("id", (String) row[0])).setup().get();
			assertPage(main, row);
		}
		// 停在最后一行的页上，再逐个送来新的 intent
		ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("id", (String) rows[rows.length - 1][0])).setup();
		for (Object[] row : rows) {
			// onNewIntent is delivered between pause and resume, matching Android's order for a
			// running activity.
			running.pause().newIntent(new Intent().putExtra("id", (String) row[0])).resume();
			assertPage(running.get(), row);
		}
	}

	private static void assertPage(MainActivity main, Object[] row) {
		View view = shownPage(main).findViewById((Integer) row[1]);
		// The row's id string is the assertion message, so a failure names the page.
		assertNotNull((String) row[0], view);
		if ((Integer) row[2] >= 0) {
			assertEquals((String) row[0], row[2], ((ViewPager) view).getCurrentItem());
		}
	}

	/** 主界面内容区里唯一显示着的标签页 */
	private static View shownPage(MainActivity main) {
		// A second visible child fails at once; with none visible this returns null and assertPage
		// then throws NullPointerException.
		ViewGroup content = (ViewGroup) main.findViewById(R.id.main_content);
		View shown = null;
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				assertNull("two pages shown", shown);
				shown = content.getChildAt(i);
			}
		}
		return shown;
	}
}
