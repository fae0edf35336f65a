/*
 * Drives the search tab and the SearchActNew results screen under Robolectric against the server
 * from ContentServerRule, taking expected keywords and comics from ChapterListActTest.catalogue()
 * and the Screens helpers. Control passes from the fragment's grids and buttons to started
 * intents, which open() checks and turns into result activities, so each step's result comes from
 * getNextStartedActivity. Two tests hold AsyncTask work in a PausedExecutorService so that
 * lifecycle changes land before background results are delivered. cells() reads a grid's adapter
 * items as strings for order-sensitive comparison.
 */
package com.platform.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.platform.ContentServerRule;
import com.platform.Ui;
import com.platform.fragment.Fragment_Search;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Rule
	public ContentServerRule server = new ContentServerRule();

	/** 搜索页：服务器的热词，三部推荐和"换一批"；点热词或输入文字打开结果，结果一页页翻；空框提示 */
	@Test
	public void searchShowsKeywordsAndRecommendationsAndOpensResultsPageByPage() throws Exception {
		Screens.touchMode();
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		act.findViewById(R.id.tab_search).performClick();
		final View search = Screens.fragment(act, Fragment_Search.class).getView();
		final GridView keywords = (GridView) search.findViewById(R.id.show_searchtext);
		final GridView comics = (GridView) search.findViewById(R.id.show_search_comic);
		List<String> expected = new ArrayList<>();
		// Expected keywords keep the catalogue's array order, so the grid must match order as well
		// as content.
		for (JsonElement k : ChapterListActTest.catalogue().getAsJsonArray("keywords")) {
			expected.add(k.getAsString());
		}
		// Both grids fill asynchronously; waiting on both counts keeps later assertions from
		// reading empty adapters.
		Ui.waitUntil(() -> keywords.getAdapter().getCount() > 0 && comics.getAdapter().getCount() > 0);
		assertEquals(expected, cells(keywords));

		// 推荐：每次三部，"换一批"换成后三部
		List<String> all = Screens.names(Screens.comics(), c -> true);
		// One click on the change button advances from items 0 to 2 to items 3 to 5, which is
		// subList(3, 6).
		assertEquals(all.subList(0, 3), Screens.gridNames(comics));
		search.findViewById(R.id.fragment_change_textview).performClick();
		assertEquals(all.subList(3, 6), Screens.gridNames(comics));
		// Position 2 in the second batch is overall index 3 + 2 = 5, so the started intent must
		// carry all.get(5) as categoryname.
		comics.performItemClick(null, 2, 2);
		assertEquals(all.get(5), shadowOf(act).getNextStartedActivity().getStringExtra("categoryname"));

		// 点热词：填进搜索框，结果页以它为标题，列出名字含它的漫画
		int k = expected.indexOf("猫");
		keywords.performItemClick(null, k, k);
		EditText box = (EditText) search.findViewById(R.id.search_et1);
		assertEquals("猫", box.getText().toString());
		// getNextStartedActivity removes the intent it returns, so each later check sees only
		// activities started after this point.
		SearchActNew results = open(shadowOf(act).getNextStartedActivity());
		assertEquals("猫", ((TextView) results.findViewById(R.id.tv_title)).getText().toString());
		ListView list = (ListView) results.findViewById(R.id.base_old_xlistview);
		List<String> hits = Screens.names(Screens.comics(), c -> c.get("name").getAsString().contains("猫"));
		// Hits are all catalogue comics whose name contains the keyword, in catalogue order; fewer
		// than a full page leaves no footer.
		Screens.waitForRows(list, hits.size());
		assertEquals(hits, Screens.rowNames(list));
		assertEquals(0, list.getFooterViewsCount());

		// 输入文字搜索：满 20 部才有下一页，下一页接在后面
		box.setText("四格");
		search.findViewById(R.id.search_bt1).performClick();
		results = open(shadowOf(act).getNextStartedActivity());
		list = (ListView) results.findViewById(R.id.base_old_xlistview);
		hits = Screens.names(Screens.comics(), c -> c.get("name").getAsString().contains("四格"));
		// The first page stops at 20 rows with one footer; scrolling to the end appends the rest,
		// so the full hits list must match in order and the footer disappears.
		Screens.waitForRows(list, 20);
		assertEquals(1, list.getFooterViewsCount());
		Screens.scrollToEnd(list);
		Screens.waitForRows(list, hits.size());
		assertEquals(hits, Screens.rowNames(list));
		assertEquals(0, list.getFooterViewsCount());

		// 空框（只有空格）：提示输入，不打开结果
		box.setText("  ");
		// Two spaces count as empty input; no activity is started, so the queue, emptied at the
		// previous search, returns null.
		search.findViewById(R.id.search_bt1).performClick();
		assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(act).getNextStartedActivity());
	}

	/** 服务器不通：热词用内置的 search_key，回到界面重新加载后仍是这一份 */
	@Test
	public void searchFallsBackToTheBuiltInKeywordsWhenTheServerGivesNone() throws Exception {
		// Stopping the server before the activity is built makes the keyword request fail from the
		// start.
		server.server.stop();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.tab_search).performClick();
		final GridView keywords = (GridView) Screens.fragment(controller.get(), Fragment_Search.class).getView()
				.findViewById(R.id.show_searchtext);
		Ui.waitUntil(() -> keywords.getAdapter().getCount() > 0);
		// The fallback is the search_key string array resource, compared in resource order.
		List<String> builtIn = Arrays.asList(controller.get().getResources().getStringArray(R.array.search_key));
		assertEquals(builtIn, cells(keywords));

		// 打开别的界面再回来：推荐仍是空的，两样都再加载一次
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		controller.pause().stop().restart().start().resume();
		// The lifecycle round trip queues its reloads in the paused executor; runAll runs them and
		// idling the main looper delivers their results, after which the grid must hold the same
		// built-in list, neither emptied nor doubled.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(builtIn, cells(keywords));
	}

	/** 结果页还在加载时关掉（或旋转重建）：加载框随之关闭，迟到的结果不再落到这一页上 */
	@Test
	public void resultsClosedWhileLoadingCloseTheirDialogAndDropTheLateResult() throws Exception {
		// Holding background work guarantees the search result has not arrived when the activity
		// is destroyed.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		ActivityController<SearchActNew> results = Robolectric.buildActivity(SearchActNew.class,
				new Intent().putExtra("searchkey", "没有这部")).setup();
		// The latest dialog is the one setup() showed while the search loads; it must close on
		// destroy.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		results.pause().stop().destroy();
		assertFalse(dialog.isShowing());
		// Releasing the queued task and idling the main looper delivers the late result; no toast
		// means it did not reach the destroyed page.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Checks the target class first, so a wrong intent fails here instead of later as a cast or
	 * lookup error.
	 */
	private static SearchActNew open(Intent intent) {
		assertEquals(SearchActNew.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SearchActNew.class, intent).setup().get();
	}

	/**
	 * Reads adapter items, not child views, so cells off screen count too; each item is cast to
	 * String, so other item types throw ClassCastException.
	 */
	private static List<String> cells(GridView grid) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			texts.add((String) grid.getAdapter().getItem(i));
		}
		return texts;
	}
}
