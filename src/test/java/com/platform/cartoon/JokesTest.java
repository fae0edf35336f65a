/*
 * Tests the jokes tab inside the entertainment tab: a first page of 20, paging to the end, likes
 * counted once locally and by the server, collecting and un-collecting, text sharing, and the
 * collected-jokes screen removing entries after confirmation. Other tests cover the reload panel
 * when connections fail and leaving the activity while the last, empty page is in flight.
 * openJokes, rows and row are package-visible helpers: rows reads the adapter's JokesEntity items,
 * while row gets an on-screen view, offset by one for the pull header. Expected text always comes
 * from the catalogue's "jokes" array.
 */
package com.platform.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.platform.ContentServerRule;
import com.platform.Ui;
import com.platform.database.JokesCollectDao;
import com.platform.entity.JokesEntity;
import com.platform.fragment.Fragment_jokes;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class JokesTest {

	@Rule
	public ContentServerRule server = new ContentServerRule();

	/** 娱乐 → 段子：列表与翻页；点赞只算一次且服务端记下；收藏与取消；分享；段子收藏界面列出并取消 */
	@Test
	public void jokesPageLikesOnceCollectsSharesAndTheFavouritesListRemovesThem() throws Exception {
		JsonArray jokes = ChapterListActTest.catalogue().getAsJsonArray("jokes");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = openJokes(main);
		// The first reply holds 20 jokes; the rest arrive with the next page.
		Ui.waitUntil(() -> rows(list).size() == 20);
		JsonObject first = jokes.get(0).getAsJsonObject();
		View row0 = row(list, 0);
		assertEquals(str(first, "name"), text(row0, R.id.jokes_tv_name));
		assertEquals(str(first, "createtime"), text(row0, R.id.jokes_tv_time));
		assertEquals(str(first, "text"), text(row0, R.id.jokes_tv_content));
		assertEquals(str(first, "commend"), text(row0, R.id.jokes_tv_dianzhan));

		// 翻到底：下一页补上其余的；再翻到底，无更多数据
		Screens.scrollToEnd(list);
		Ui.waitUntil(() -> rows(list).size() == jokes.size());
		assertEquals(str(jokes.get(jokes.size() - 1).getAsJsonObject(), "text"), rows(list).get(jokes.size() - 1));
		// A second scroll past the last row asks for a page after the last one, which is empty and
		// gives the no-more-data toast.
		Screens.scrollToEnd(list);
		Ui.waitUntil(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(jokes.size(), rows(list).size());
		// Back to the top and let layout settle, so row(list, 0) is on screen again.
		list.setSelection(0);
		idle();

		// 点赞：+1 出现，数字加一；再点只提示已顶过
		int count = first.get("commend").getAsInt();
		// The row is looked up again because the list may have rebuilt or reused its views after
		// layout.
		row0 = row(list, 0);
		row0.findViewById(R.id.jokes_ll_dianzan).performClick();
		assertEquals(String.valueOf(count + 1), text(row0, R.id.jokes_tv_dianzhan));
		View one = row0.findViewById(R.id.jokes_tv_one);
		// The "+1" view shows only briefly, so main-looper tasks are run one at a time, at most 5,
		// to catch it visible before a longer idle hides it.
		for (int i = 0; i < 5 && one.getVisibility() != View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(View.VISIBLE, one.getVisibility());
		// Two seconds of idle time let the animation finish, after which the "+1" view is GONE.
		idle();
		assertEquals(View.GONE, one.getVisibility());
		row0 = row(list, 0);
		row0.findViewById(R.id.jokes_ll_dianzan).performClick();
		assertEquals("亲,您已经顶过了!", ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(count + 1), text(row0, R.id.jokes_tv_dianzhan));
		// 下拉刷新：服务端的数也加了一，只加一次
		Ui.drag(list, 20, 400);
		Ui.waitUntil(() -> rows(list).size() == 20);
		assertEquals(String.valueOf(count + 1), text(row(list, 0), R.id.jokes_tv_dianzhan));

		// 收藏前三条；点赞第三条，动画后各行重画，三颗星仍亮；再取消第二条
		for (int n = 0; n < 3; n++) {
			row(list, n).findViewById(R.id.jokes_iv_shoucang).performClick();
			assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
		}
		// Liking row 2 redraws the rows, and each star must still show the pressed image, so the
		// collected state survives the redraw.
		row(list, 2).findViewById(R.id.jokes_ll_dianzan).performClick();
		for (int n = 0; n < 3; n++) {
			assertEquals(R.drawable.ic_shoucang_pressed, star(row(list, n)));
		}
		row(list, 1).findViewById(R.id.jokes_iv_shoucang).performClick();
		assertEquals("取消收藏!", ShadowToast.getTextOfLatestToast());
		JokesCollectDao dao = new JokesCollectDao(main);
		// Three were collected and one removed, so the database holds two.
		assertEquals(2, dao.query().size());

		// 分享：文字选择器，带段子正文
		row(list, 1).findViewById(R.id.jokes_iv_fenxiang).performClick();
		// Sharing starts a chooser whose wrapped intent carries the joke's text as plain text.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertEquals(str(jokes.get(1).getAsJsonObject(), "text"), share.getStringExtra(Intent.EXTRA_TEXT));

		// 段子收藏：列出两条，没有点赞钮；点星确认移除一条，长按确认移除另一条
		JokesCollectAct act = Robolectric.buildActivity(JokesCollectAct.class).setup().get();
		ListView saved = (ListView) act.findViewById(R.id.base_xlistview);
		Ui.waitUntil(() -> rows(saved).size() == 2);
		// The collected list keeps jokes 0 and 2 in that order, since joke 1 was removed above.
		assertEquals(Arrays.asList(str(first, "text"), str(jokes.get(2).getAsJsonObject(), "text")), rows(saved));
		assertEquals(View.INVISIBLE, row(saved, 0).findViewById(R.id.jokes_ll_dianzan).getVisibility());
		row(saved, 0).findViewById(R.id.jokes_iv_shoucang).performClick();
		confirm("是否取消收藏段子[" + str(first, "name") + "]?");
		assertEquals(Arrays.asList(str(jokes.get(2).getAsJsonObject(), "text")), rows(saved));
		// The listener is called directly with position 1, the first joke after the header row.
		saved.getOnItemLongClickListener().onItemLongClick(saved, row(saved, 0), 1, 1);
		confirm("是否取消收藏段子[" + str(jokes.get(2).getAsJsonObject(), "name") + "]?");
		assertTrue(rows(saved).isEmpty());
		assertEquals("当前无收藏，快去收藏您喜欢的段子吧", ShadowToast.getTextOfLatestToast());
		// Once the last entry is gone the query returns null, not an empty list.
		assertNull(dao.query());
	}

	/**
	 * Checks the latest alert's message, presses OK, then idles so the removal and the dismissal
	 * have run before the checks.
	 */
	private static void confirm(String question) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	/** 连不上服务端：显示“加载失败，点击重试”；服务端回来后点它，列表载入 */
	@Test
	public void serverDownShowsTheReloadPanelAndATapRetries() throws Exception {
		// Port 0 gets a free port; the socket is then closed so nothing listens on the port put in
		// http.proxyPort, and connections fail.
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = openJokes(main);
		View page = (View) list.getParent();
		View reload = page.findViewById(R.id.reload_layout);
		Ui.waitUntil(() -> reload.getVisibility() == View.VISIBLE);
		// The loading overlay is hidden while the reload panel shows, and no rows were loaded.
		assertEquals(View.GONE, page.findViewById(R.id.above_framlayout).getVisibility());
		assertTrue(rows(list).isEmpty());

		// Points the property at the running server's port before tapping retry.
		System.setProperty("http.proxyPort", String.valueOf(server.server.getPort()));
		reload.performClick();
		Ui.waitUntil(() -> rows(list).size() == 20);
		assertEquals(View.GONE, reload.getVisibility());
	}

	/** 翻过最后一页、空的回复到前就离开主界面：回复到时页面已走，不崩 */
	@Test
	public void leavingBeforeTheLastReplyArrives() throws Throwable {
		int all = ChapterListActTest.catalogue().getAsJsonArray("jokes").size();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ListView list = openJokes(main.get());
		Ui.waitUntil(() -> rows(list).size() == 20);
		Screens.scrollToEnd(list);
		Ui.waitUntil(() -> rows(list).size() == all);
		// Scrolling past the last page sends a request that returns nothing, and the activity is
		// destroyed before that reply is handled.
		ClassifyTest.repliesAfter(() -> {
			Screens.scrollToEnd(list);
			main.pause().stop().destroy();
		});
	}

	/** 主界面点“娱乐”，再点“段子”标签 */
	static ListView openJokes(MainActivity main) throws Exception {
		// Switches to the entertainment tab, then clicks every tab in its strip whose label is
		// "段子".
		main.findViewById(R.id.tab_game).performClick();
		ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs_game)).getChildAt(0);
		for (int i = 0; i < strip.getChildCount(); i++) {
			if ("段子".equals(((TextView) strip.getChildAt(i)).getText().toString())) {
				strip.getChildAt(i).performClick();
			}
		}
		// Idling lets the tab switch and fragment transactions run before the fragments are
		// searched.
		idle();
		for (Fragment f : Screens.fragments(main)) {
			if (f instanceof Fragment_jokes) {
				// The jokes page must be resumed, not just created, to count as opened.
				assertTrue(f.isResumed());
				return (ListView) f.getView().findViewById(R.id.base_xlistview);
			}
		}
		throw new AssertionError("段子页没有打开");
	}

	/** 列表里各段子的正文 */
	static List<String> rows(ListView list) {
		// Filtering by JokesEntity skips the list's own header and footer items.
		return Screens.items(list, JokesEntity.class).stream().map(JokesEntity::getText).collect(Collectors.toList());
	}

	/** 第 n 个段子的行（行 0 是下拉头），须在屏上 */
	static View row(ListView list, int n) {
		idle();
		// Data row n sits at adapter position n + 1 because of the header, and the child index
		// subtracts the first visible position; with first visible 1, n = 2 is child 2.
		View row = list.getChildAt(n + 1 - list.getFirstVisiblePosition());
		assertFalse(row == null);
		return row;
	}

	private static void idle() {
		// Runs main-looper tasks that fall due within the next two seconds of the test clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** 行上收藏星的图 */
	private static int star(View row) {
		// Compares rows by the drawable resource their star background was created from.
		return shadowOf(row.findViewById(R.id.jokes_iv_shoucang).getBackground()).getCreatedFromResId();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String str(JsonObject o, String key) {
		return o.get(key).getAsString();
	}
}
