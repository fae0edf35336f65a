/*
 * Robolectric tests build MainActivity against the content server held by the rule and check the
 * home page that Fragment_home_new draws. They check section titles and grids, each carousel page
 * and the screen its tap starts, the three "more" lists paged to the end, and category taps.
 * Further tests cover leaving before the reply, rebuilding the host page's view, the carousel
 * timer thread's lifetime, and the reload panel while the server is down. Expected values always
 * come from ChapterListActTest.catalogue() through Screens helpers, so the tests follow the
 * catalogue data. Loading happens off the main thread, so checks poll with Ui.waitUntil.
 */
package com.platform.cartoon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.platform.ContentServerRule;
import com.platform.Ui;
import com.platform.fragment.Fragment_home_new;
import com.platform.fragment.Recomend;
import com.platform.stub.ContentServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * The reload test replaces server.server with a freshly started ContentServer on the same
	 * port.
	 */
	@Rule
	public ContentServerRule server = new ContentServerRule();

	/** 精品页：轮播按类型打开，三栏用服务器的栏名，点漫画打开详情，"更多"打开整张单子，点分类打开分类 */
	@Test
	public void homeShowsTheSectionsAndOpensWhatIsTapped() throws Exception {
		// Set before the activity is built, so the grids and lists start in touch mode.
		Screens.touchMode();
		final MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		final View home = Screens.fragment(act, Fragment_home_new.class).getView();
		JsonObject sections = ChapterListActTest.catalogue().getAsJsonObject("sections");
		// The recommend grid filling up is the point at which the home reply has been applied, so
		// the titles and other grids read below are ready.
		Ui.waitUntil(() -> ((GridView) home.findViewById(R.id.home_recommend_grid)).getAdapter().getCount() > 0);

		// 页面从顶上的轮播开始
		ViewPager pager = (ViewPager) home.findViewById(R.id.homeheader_viewpager);
		// The pager's scroll offsets only mean something after it has children and has finished
		// layout; the scroll check then confirms the page starts at the top.
		Ui.waitUntil(() -> pager.getChildCount() > 0 && !pager.isLayoutRequested());
		assertEquals(0, home.findViewById(R.id.home_scroll_layout).getScrollY());

		// 分类格子；三栏：服务器给的栏名，各是"更多"那张单子的前 6 部
		assertEquals(Screens.categoryNames(), grid(home, R.id.home_classify_grid));
		assertEquals(sections.get("boutiques").getAsString(), text(home, R.id.home_recommend_title));
		assertEquals(sections.get("rankings").getAsString(), text(home, R.id.home_popur_title));
		assertEquals(sections.get("news").getAsString(), text(home, R.id.home_new_title));
		// The boutique grid follows catalogue order, while the popular and new grids follow the
		// comics sorted high to low by "ranking" and "upd"; each shows the first six.
		assertEquals(Screens.names(Screens.comics(), c -> true).subList(0, 6), grid(home, R.id.home_recommend_grid));
		assertEquals(Screens.namesBy("ranking").subList(0, 6), grid(home, R.id.home_popur_grid));
		assertEquals(Screens.namesBy("upd").subList(0, 6), grid(home, R.id.home_new_grid));

		// 轮播：每一项有图，按它的类型打开漫画详情、文章或视频专辑（带视频标记），标题跟着换
		JsonArray carousel = ChapterListActTest.catalogue().getAsJsonArray("carousel");
		// Pager page i is checked against entry i % size, so with 3 entries the loop visits pages
		// 1, 2, 3 and expects entries 1, 2, 0.
		for (int i = 1; i <= carousel.size(); i++) {
			JsonObject entry = carousel.get(i % carousel.size()).getAsJsonObject();
			int style = entry.get("style").getAsInt();
			String id = entry.get("id").getAsString();
			// style indexes both arrays: 1 is a comic, 2 a headline, 3 an album, and slot 0 is
			// never used. A headline is matched by "title" and opened with extra "id"; the others
			// use "name" and "itemid".
			String[] kinds = { null, "comics", "headlines", "albums" };
			JsonObject item = find(kinds[style], id);
			String[] targets = { null, ChapterListAct.class.getName(), WebViewAct.class.getName(),
					VideoDetailListAact.class.getName() };

			final View banner = showBanner(pager, i);
			assertEquals(item.get(style == 2 ? "title" : "name").getAsString(), text(home, R.id.homeheader_title));
			assertEquals(style == 3 ? View.VISIBLE : View.INVISIBLE,
					banner.findViewById(R.id.home_header_videoflag).getVisibility());
			// The click only counts once the image has been loaded into the view as a bitmap.
			Ui.waitUntil(() -> ((ImageView) banner.findViewById(R.id.home_header_imageView))
					.getDrawable() instanceof BitmapDrawable);
			banner.findViewById(R.id.home_header_imageView).performClick();
			// getNextStartedActivity removes the intent it returns, so each later check sees only
			// the screen started by its own click.
			Intent opened = shadowOf(act).getNextStartedActivity();
			assertEquals(targets[style], opened.getComponent().getClassName());
			assertEquals(id, opened.getStringExtra(style == 2 ? "id" : "itemid"));
		}

		// 栏里点一部漫画：打开它的详情
		GridView popular = (GridView) home.findViewById(R.id.home_popur_grid);
		// Position 1 is the second comic by "ranking"; its name travels in the "categoryname"
		// extra and becomes the detail title.
		popular.performItemClick(null, 1, 1);
		Intent detail = shadowOf(act).getNextStartedActivity();
		assertEquals(ChapterListAct.class.getName(), detail.getComponent().getClassName());
		assertEquals(Screens.namesBy("ranking").get(1), detail.getStringExtra("categoryname"));
		final ChapterListAct comic = ChapterListActTest.open(detail);
		assertEquals(Screens.namesBy("ranking").get(1), text(comic.getWindow().getDecorView(), R.id.id_comic_title));

		// "更多"：栏名作标题，精品、人气排行（type 1）、最新三张单子，翻到底接着下一页
		int[] more = { R.id.home_recommendMoreText, R.id.home_popurMoreText, R.id.home_newMoreText };
		// more, keys and lists line up by index s: the boutique list in file order, then the
		// "ranking" and "upd" orders.
		String[] keys = { "boutiques", "rankings", "news" };
		List<List<String>> lists = new ArrayList<>();
		lists.add(Screens.names(Screens.comics(), c -> true));
		lists.add(Screens.namesBy("ranking"));
		lists.add(Screens.namesBy("upd"));
		for (int s = 0; s < 3; s++) {
			home.findViewById(more[s]).performClick();
			Intent intent = shadowOf(act).getNextStartedActivity();
			assertEquals(FragHomeDetaitAct.class.getName(), intent.getComponent().getClassName());
			FragHomeDetaitAct list = Robolectric.buildActivity(FragHomeDetaitAct.class, intent).setup().get();
			assertEquals(sections.get(keys[s]).getAsString(), text(list.getWindow().getDecorView(), R.id.tv_title));
			ListView rows = (ListView) list.findViewById(R.id.base_xlistview);
			// Pages 20 at a time through the whole expected list and checks the end-of-data toast.
			Screens.readAllPages(rows, lists.get(s));
		}

		// 分类格子：点一个打开那个分类
		JsonObject category = ChapterListActTest.catalogue().getAsJsonArray("categories").get(2).getAsJsonObject();
		((GridView) home.findViewById(R.id.home_classify_grid)).performItemClick(null, 2, 2);
		// Grid position 2 matches catalogue category 2, because the grid was asserted above to
		// show the categories in catalogue order.
		Intent classify = shadowOf(act).getNextStartedActivity();
		assertEquals(ClassifyDetaitAct.class.getName(), classify.getComponent().getClassName());
		assertEquals(category.get("id").getAsString(), classify.getStringExtra("itemid"));
		assertEquals(category.get("name").getAsString(), classify.getStringExtra("categoryname"));
	}

	/** 精品页的回复到前就离开主界面：回复到时页面已走，不崩 */
	@Test
	public void leavingBeforeTheReplyArrives() throws Throwable {
		ClassifyTest.repliesAfter(() -> Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy());
	}

	/** 推荐页的视图拆下再装上：精品页回到新的翻页里，栏目还在 */
	@Test
	public void theHomePageComesBackWhenItsHostViewIsRebuilt() throws Exception {
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		Fragment_home_new home = Screens.fragment(act, Fragment_home_new.class);
		// Waiting for data first means the view is torn down after the sections are filled, so the
		// check below shows they survive the rebuild.
		Ui.waitUntil(() -> ((GridView) home.getView().findViewById(R.id.home_recommend_grid)).getAdapter().getCount() > 0);
		// The home page is looked up among the child fragments too, and detaching Recomend
		// destroys and rebuilds its view along with that child.
		rebuildView(act, Screens.fragment(act, Recomend.class));
		// The home view must be placed back inside the product_page pager before its grid is read.
		Ui.waitUntil(() -> home.getView().getParent() == act.findViewById(R.id.product_page));
		assertEquals(Screens.names(Screens.comics(), c -> true).subList(0, 6), grid(home.getView(), R.id.home_recommend_grid));
	}

	/** 轮播的定时器随页面走：离开主界面后它的线程结束 */
	@Test
	public void theCarouselTimerEndsWithThePage() throws Exception {
		// Counting relative to the starting number keeps timer threads left by other tests out of
		// the result; setup must add exactly one and destroy must remove it.
		long before = timerThreads();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Ui.waitUntil(() -> timerThreads() == before + 1);
		main.pause().stop().destroy();
		Ui.waitUntil(() -> timerThreads() == before);
	}

	/** 拆下再装上主界面的一页（它的视图销毁后重建） */
	static void rebuildView(MainActivity act, Fragment page) {
		// executePendingTransactions makes each commit take effect at once, so the view is fully
		// destroyed before attach builds a new one.
		act.getSupportFragmentManager().beginTransaction().detach(page).commit();
		act.getSupportFragmentManager().executePendingTransactions();
		act.getSupportFragmentManager().beginTransaction().attach(page).commit();
		act.getSupportFragmentManager().executePendingTransactions();
	}

	/** 活着的定时器（ScheduledThreadPoolExecutor）线程数 */
	static long timerThreads() {
		// Any live thread counts if a frame in its stack belongs to a class whose name starts with
		// ScheduledThreadPoolExecutor's, including its inner worker and queue classes, whichever
		// code owns the thread.
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(f -> f.getClassName().startsWith(ScheduledThreadPoolExecutor.class.getName()))).count();
	}

	/** 服务器不通：显示重试；点一下再请求，这时服务器已起来，页面出来 */
	@Test
	public void homeShowsTheReloadPanelWhileTheServerIsDownAndLoadsOnATap() throws Exception {
		// The port is kept so the server can be restarted at the same address the first request
		// failed on.
		int port = server.server.getPort();
		server.server.stop();
		final MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		final View home = Screens.fragment(act, Fragment_home_new.class).getView();
		final View reload = home.findViewById(R.id.reload_layout);
		Ui.waitUntil(() -> reload.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, home.findViewById(R.id.home_scroll_layout).getVisibility());

		// 点重试：请求先排着，等服务器起来再发出去
		PausedExecutorService background = new PausedExecutorService();
		// From here AsyncTasks queue on the paused executor, so the retry cannot run until runAll,
		// after the server is back.
		ShadowPausedAsyncTask.overrideExecutor(background);
		reload.performClick();
		// The loading overlay shows while the retried request is still queued.
		assertEquals(View.VISIBLE, home.findViewById(R.id.above_framlayout).getVisibility());
		server.server = ContentServer.start(port);
		background.runAll();
		Ui.waitUntil(() -> ((GridView) home.findViewById(R.id.home_recommend_grid)).getAdapter().getCount() > 0);
		assertEquals(View.GONE, reload.getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.above_framlayout).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_scroll_layout).getVisibility());
		assertEquals(ChapterListActTest.catalogue().getAsJsonObject("sections").get("news").getAsString(),
				text(home, R.id.home_new_title));
	}

	/**
	 * Linear search of the named catalogue array; a missing id fails the test with the kind and id
	 * instead of a null.
	 */
	private static JsonObject find(String kind, String id) throws Exception {
		for (JsonElement e : ChapterListActTest.catalogue().getAsJsonArray(kind)) {
			if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError("no " + kind + " " + id);
	}

	/** 轮播翻到第 position 页，返回正显示的那一页 */
	private static View showBanner(final ViewPager pager, int position) throws Exception {
		// A one-element array lets the polling lambda hand back the view it found.
		final View[] shown = new View[1];
		Ui.waitUntil(() -> {
			// Jumps without smooth scrolling and returns false, so the next poll checks again once
			// the page change has settled.
			if (pager.getCurrentItem() != position) {
				pager.setCurrentItem(position, false);
				return false;
			}
			for (int i = 0; i < pager.getChildCount(); i++) {
				int x = pager.getScrollX();
				// The page on screen is the child whose left edge equals the scroll offset, and
				// that offset must be position times width; with width 480 and position 2, both
				// must be 960.
				if (x == position * pager.getWidth() && pager.getChildAt(i).getLeft() == x) {
					shown[0] = pager.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		return shown[0];
	}

	private static List<String> grid(View root, int id) {
		return Screens.gridNames((GridView) root.findViewById(id));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
