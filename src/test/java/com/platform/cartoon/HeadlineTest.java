/*
 * Tests the headlines page under the main screen's entertainment tab: the banner and paged list,
 * the article WebView, the retry panel after a failed load, survival of a rebuilt host view, the
 * banner timer's lifetime and row recycling. Touch input here goes through ShadowUiAutomation into
 * the window, so the real dispatch and scrolling code runs, unlike Ui.drag, which hands events to
 * one view directly. startMain, openGamePage, scrollToEnd, drag, shownImage and pressBack are
 * package-visible for the other screen tests.
 */
package com.platform.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.platform.ContentServerRule;
import com.platform.Ui;
import com.platform.adapter.ConsultationAdapter;
import com.platform.entity.ConsultationEntity;
import com.platform.fragment.Fragment_headlinet;
import com.platform.fragment.Game;
import com.platform.stub.ContentServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUiAutomation;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class HeadlineTest {

	@Rule
	public ContentServerRule server = new ContentServerRule();

	/** 头条：六图轮播与列表、翻页到底；点列表项或轮播图打开文章，文章页分享、刷新、返回 */
	@Test
	public void headlinesShowBannerAndPagesAndOpenTheArticle() throws Exception {
		// Titles and ids keep catalogue order. On the first page of 20, indexes 0–5 feed the
		// banner and 6–19 feed the list.
		List<String> titles = new ArrayList<>();
		List<String> ids = new ArrayList<>();
		for (JsonElement h : ChapterListActTest.catalogue().getAsJsonArray("headlines")) {
			titles.add(h.getAsJsonObject().get("title").getAsString());
			ids.add(h.getAsJsonObject().get("id").getAsString());
		}
		MainActivity main = startMain();
		final View root = openGamePage(main, 0, Fragment_headlinet.class);
		final ListView list = (ListView) root.findViewById(R.id.base_xlistview);

		// 第一页 20 条：前 6 条进轮播，其余 14 条进列表
		Ui.waitUntil(() -> rowTitles(list).size() > 0);
		assertEquals(titles.subList(6, 20), rowTitles(list));
		assertTrue(Ui.texts(list).contains(titles.get(6)));

		// 轮播：手指滑一页，停稳后标题与图片是那一条的；点图片打开它的文章
		final ViewPager banner = (ViewPager) root.findViewById(R.id.homeheader_viewpager);
		// Dragging from x 300 to x 20 moves the finger leftwards, which pages the banner forward.
		drag(banner, 300, 90, 20, 90);
		final ImageView[] picture = new ImageView[1];
		// The one-element array lets the lambda hand back the image it found. shownImage returns
		// null while the pager is still moving.
		Ui.waitUntil(() -> (picture[0] = shownImage(banner, R.id.home_header_imageView)) != null
				&& picture[0].getDrawable() instanceof BitmapDrawable);
		int p = banner.getCurrentItem();
		assertTrue(p > 0);
		// The banner position wraps over its six entries, so for example p = 7 shows entry 1.
		assertEquals(titles.get(p % 6), ((TextView) root.findViewById(R.id.homeheader_title)).getText().toString());
		picture[0].performClick();
		Intent fromBanner = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewAct.class.getName(), fromBanner.getComponent().getClassName());
		assertEquals(ids.get(p % 6), fromBanner.getStringExtra("id"));

		// 翻页：第二页的 6 条全进列表；再往下没有了
		scrollToEnd(list);
		// The second page adds six rows, making 20, with titles at indexes 6 through 25.
		Ui.waitUntil(() -> rowTitles(list).size() == 20);
		assertEquals(titles.subList(6, 26), rowTitles(list));
		scrollToEnd(list);
		Ui.waitUntil(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		// Reaching the end removes the loading footer, so no footer views remain.
		assertEquals(0, list.getFooterViewsCount());

		// 点列表最后一行：打开这条的文章页
		View lastRow = list.getChildAt(list.getChildCount() - 1);
		lastRow.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ids.get(25), intent.getStringExtra("id"));
		WebViewAct act = Robolectric.buildActivity(WebViewAct.class, intent).setup().get();
		WebView web = (WebView) act.findViewById(R.id.h5game_webView);
		ShadowWebView shadowWeb = shadowOf(web);
		// The loaded page is the zxdetail1 address; the shared link asserted below uses zxdetail.
		String url = "http://h5.example/index.php/Index/zxdetail1/id/" + ids.get(25) + ".html";
		assertEquals(url, shadowWeb.getLastLoadedUrl());
		View share = act.findViewById(R.id.ibtn_share);
		assertEquals(View.INVISIBLE, share.getVisibility());

		// 页面载入：页里的脚本经 zixun 告诉标题与 id，载完后标题栏显示它，分享键出现
		shadowWeb.pushEntryToHistory(url);
		shadowWeb.getWebViewClient().onPageStarted(web, url, null);
		runPageScript(shadowWeb.getJavascriptInterface("zixun"), url);
		shadowWeb.getWebViewClient().onPageFinished(web, url);
		assertEquals(titles.get(25), ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.VISIBLE, share.getVisibility());

		// 分享：文字选择器，带文章的分享链接
		share.performClick();
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("点击链接进行查看\r\nhttp://h5.example/index.php/Index/zxdetail/id/" + ids.get(25) + ".html",
				text.getStringExtra(Intent.EXTRA_TEXT));

		// 菜单“刷新”重新载入
		assertTrue(shadowOf(act).clickMenuItem(Menu.FIRST));
		assertEquals(1, shadowWeb.getReloadInvocations());

		// 页内链接在本页打开；返回键先退回上一页，再关掉
		String other = "http://h5.example/index.php/Index/zxdetail1/id/" + ids.get(0) + ".html";
		// Returning true means the activity handled the link itself, by loading it into the same
		// WebView.
		assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, other));
		assertEquals(other, shadowWeb.getLastLoadedUrl());
		// A second history entry lets the first back press go back instead of closing the
		// activity.
		shadowWeb.pushEntryToHistory(other);
		pressBack(act);
		assertEquals(1, shadowWeb.getGoBackInvocations());
		assertFalse(act.isFinishing());
		pressBack(act);
		assertTrue(act.isFinishing());
	}

	/** 服务器不通：出重试面板；服务器回来后点它，列表与轮播图出来（轮播的页在没数据时就建好了） */
	@Test
	public void failedLoadShowsRetryPanelAndRetryFillsListAndBanner() throws Exception {
		// Stopping the server makes the first load fail, which shows the retry panel.
		server.server.stop();
		MainActivity main = startMain();
		final View root = openGamePage(main, 0, Fragment_headlinet.class);
		final View reload = root.findViewById(R.id.reload_layout);
		Ui.waitUntil(() -> reload.getVisibility() == View.VISIBLE);
		assertTrue(Ui.texts(reload).contains("加载失败，点击重试"));

		// The new server may listen on another port, so the proxy port is updated before retrying.
		server.server = ContentServer.start();
		System.setProperty("http.proxyPort", String.valueOf(server.server.getPort()));
		reload.performClick();
		final ListView list = (ListView) root.findViewById(R.id.base_xlistview);
		// 14 rows is the first page of 20 minus the 6 banner entries.
		Ui.waitUntil(() -> rowTitles(list).size() == 14);
		assertEquals(View.GONE, reload.getVisibility());
		final ViewPager banner = (ViewPager) root.findViewById(R.id.homeheader_viewpager);
		Ui.waitUntil(() -> {
			ImageView picture = shownImage(banner, R.id.home_header_imageView);
			return picture != null && picture.getDrawable() instanceof BitmapDrawable;
		});
	}

	/** 娱乐页的视图拆下再装上：头条页回到新的翻页里 */
	@Test
	public void theHeadlinesComeBackWhenTheirHostViewIsRebuilt() throws Exception {
		MainActivity main = startMain();
		openGamePage(main, 0, Fragment_headlinet.class);
		Fragment page = Screens.fragment(main, Fragment_headlinet.class);
		HomeTest.rebuildView(main, Screens.fragment(main, Game.class));
		// The headlines fragment's view must be re-attached to the rebuilt pager.
		Ui.waitUntil(() -> page.getView().getParent() == main.findViewById(R.id.product_page_game));
	}

	/** 头条轮播的定时器随页面走：离开主界面后它（和精品页的）线程结束 */
	@Test
	public void theBannerTimerEndsWithThePage() throws Exception {
		// The baseline is taken before the activity starts, so only the threads it creates are
		// counted: two, per the test's description.
		long before = HomeTest.timerThreads();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		openGamePage(main.get(), 0, Fragment_headlinet.class);
		Ui.waitUntil(() -> HomeTest.timerThreads() == before + 2);
		main.pause().stop().destroy();
		Ui.waitUntil(() -> HomeTest.timerThreads() == before);
	}

	/** 打开主界面；像手指用着的屏幕那样处于触摸模式（列表不保留选中行） */
	/** 头条列表：复用的行换绑到没有类型、来源、人气的条目时，这三栏清空，不留上一条的 */
	@Test
	public void recycledRowClearsTheFieldsItsEntryLacks() {
		ConsultationEntity full = new ConsultationEntity();
		full.setTitle("甲");
		full.setNewstype_content("资讯");
		full.setNewsauthor_content("编辑部");
		full.setPopularity("3210");
		ConsultationEntity bare = new ConsultationEntity();
		bare.setTitle("乙");
		// Row 0 is bound to the complete entry. Its view is then reused for the bare entry, and
		// the three missing fields must come out empty.
		ConsultationAdapter adapter = new ConsultationAdapter(startMain(), Arrays.asList(full, bare));
		View row = adapter.getView(0, null, null);
		assertEquals("甲 | 资讯 | 编辑部 | 3210 | ", Ui.texts(row));
		assertEquals("乙 |  |  |  | ", Ui.texts(adapter.getView(1, row, null)));
	}

	static MainActivity startMain() {
		// Touch mode is set before the activity is built, so lists keep no selected row.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** 娱乐标签下切到第 index 页，等它的 Fragment 建好视图，返回这个视图 */
	static View openGamePage(MainActivity main, int index, final Class<? extends Fragment> type) throws Exception {
		main.findViewById(R.id.tab_game).performClick();
		// The tab views are the children of the first child of tabs_game and are clicked by index.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs_game)).getChildAt(0);
		tabs.getChildAt(index).performClick();
		final Fragment[] found = new Fragment[1];
		Ui.waitUntil(() -> {
			for (Fragment f : Screens.fragments(main)) {
				// A height above zero means the fragment's view has been laid out, not just
				// created.
				if (type.isInstance(f) && f.getView() != null && f.getView().getHeight() > 0) {
					found[0] = f;
					return true;
				}
			}
			return false;
		});
		assertEquals(index, ((ViewPager) main.findViewById(R.id.product_page_game)).getCurrentItem());
		return found[0].getView();
	}

	/** 手指一下下往上推，直到页脚（或最后一行）露出；列表在最后一次停下时要下一页 */
	static void scrollToEnd(ListView list) throws Exception {
		// Drags up to 30 times while the last row is still off screen. One further drag then stops
		// at the end, which is when the list asks for the next page.
		for (int i = 0; i < 30 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			drag(list, 100, list.getHeight() - 20, 100, 20);
		}
		drag(list, 100, list.getHeight() - 20, 100, 20);
	}

	/** 手指在这个视图上（视图内的坐标）一次慢慢的滑动，不甩；事件经窗口送达 */
	static void drag(View view, int fromX, int fromY, int toX, int toY) throws Exception {
		int[] at = new int[2];
		// Injected events use screen coordinates, so the view-relative points are offset by the
		// view's on-screen position.
		view.getLocationOnScreen(at);
		long down = SystemClock.uptimeMillis();
		ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN,
				at[0] + fromX, at[1] + fromY, 0));
		for (int i = 1; i <= 10; i++) {
			ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE,
					at[0] + fromX + (toX - fromX) * i / 10, at[1] + fromY + (toY - fromY) * i / 10, 0));
		}
		ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP,
				at[0] + toX, at[1] + toY, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** 推动滑动动画的帧（没有绘制），返回停在屏上那页里的图片；还在滑动时为 null */
	static ImageView shownImage(ViewPager pager, int imageId) {
		// Advancing the clock and calling computeScroll moves the scroll animation forward without
		// drawing. The child whose left edge equals scrollX is the page exactly filling the pager.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		pager.computeScroll();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return (ImageView) pager.getChildAt(i).findViewById(imageId);
			}
		}
		return null;
	}

	static void pressBack(android.app.Activity act) {
		// Sends a full press, down then up, as a real key would.
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static List<String> rowTitles(ListView list) {
		return Screens.items(list, ConsultationEntity.class).stream().map(ConsultationEntity::getTitle)
				.collect(Collectors.toList());
	}

	/** 取回文章页（经代理到内容服务替身），像 WebView 那样执行它对 zixun.setid 的调用 */
	private static void runPageScript(Object bridge, String url) throws Exception {
		String html;
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// Captures the decimal id and the quoted title from the first zixun.setid call. For
		// example, zixun.setid(25,"abc") yields 25 and "abc".
		Matcher m = Pattern.compile("zixun\\.setid\\((\\d+),\"([^\"]*)\"\\)").matcher(html);
		assertTrue(m.find());
		// The method is looked up on the bridge's runtime class and made accessible so that it can
		// be invoked reflectively whatever its visibility.
		Method setid = bridge.getClass().getDeclaredMethod("setid", int.class, String.class);
		setid.setAccessible(true);
		setid.invoke(bridge, Integer.parseInt(m.group(1)), m.group(2));
	}
}
