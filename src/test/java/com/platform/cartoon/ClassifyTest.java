/*
 * Tests the category screens. The first test goes from the main screen's classify tab to the grid,
 * a category's paged comic list and then a comic's detail screen. The second opens the tab with
 * the network unreachable, holds every AsyncTask in a paused executor until the main screen is
 * destroyed, then lets the tasks finish and deliver their results.
 */
package com.platform.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.platform.ContentServerRule;
import com.platform.Ui;
import com.platform.fragment.Fragment_Classify;

import org.junit.Rule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.ServerSocket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClassifyTest {

	@Rule
	public ContentServerRule server = new ContentServerRule();

	/** 分类页：列出全部分类；点一个打开它的漫画，一页页翻到底；点一部打开详情，返回键关掉 */
	@Test
	public void categoriesOpenTheirComicsPageByPage() throws Exception {
		Screens.touchMode();
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		act.findViewById(R.id.tab_classify).performClick();
		final GridView grid = (GridView) Screens.fragment(act, Fragment_Classify.class).getView()
				.findViewById(R.id.classify_gridview);
		JsonArray categories = ChapterListActTest.catalogue().getAsJsonArray("categories");
		// The grid is filled asynchronously, so the first check waits for at least one cell.
		Ui.waitUntil(() -> grid.getAdapter().getCount() > 0);
		assertEquals(Screens.categoryNames(), Screens.gridNames(grid));

		// 点"搞笑"：它的漫画按目录顺序，一页 20 部
		final JsonObject category = categories.get(3).getAsJsonObject();
		grid.performItemClick(null, 3, 3);
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(ClassifyDetaitAct.class.getName(), intent.getComponent().getClassName());
		ClassifyDetaitAct comics = Robolectric.buildActivity(ClassifyDetaitAct.class, intent).setup().get();
		assertEquals(category.get("name").getAsString(),
				((TextView) comics.findViewById(R.id.tv_title)).getText().toString());
		ListView list = (ListView) comics.findViewById(R.id.base_xlistview);
		List<String> all = Screens.names(Screens.comics(),
				c -> c.get("cat").getAsString().equals(category.get("id").getAsString()));
		// More than 20 comics guarantees at least two pages, so paging is exercised.
		assertTrue(all.size() > 20);
		Screens.readAllPages(list, all);

		// 点最下面一行：打开那部漫画；返回键关掉分类
		View row = list.getChildAt(list.getLastVisiblePosition() - list.getFirstVisiblePosition());
		row.performClick();
		Intent detail = shadowOf(comics).getNextStartedActivity();
		assertEquals(ChapterListAct.class.getName(), detail.getComponent().getClassName());
		// The test expects the "categoryname" extra to carry the clicked comic's name.
		assertEquals(all.get(all.size() - 1), detail.getStringExtra("categoryname"));
		comics.findViewById(R.id.ibtn_back).performClick();
		assertTrue(comics.isFinishing());
	}

	/** 连不上服务端时打开分类，回复到前就离开主界面：回复到时页面已走，不崩 */
	@Test
	public void leavingBeforeTheReplyArrives() throws Throwable {
		// Binding port 0 gets a free port. Closing it leaves nothing listening there, so requests
		// sent through a proxy on that port fail to connect.
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		repliesAfter(() -> {
			ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
			main.get().findViewById(R.id.tab_classify).performClick();
			main.pause().stop().destroy();
		});
	}

	/** 先停住后台任务，leave 里发出的请求都等它走完才办；之后办完它们，把结果交回主线程 */
	static void repliesAfter(ThrowingRunnable leave) throws Throwable {
		PausedExecutorService background = new PausedExecutorService();
		// The executor is swapped before leave runs, so every task started there is queued rather
		// than run.
		ShadowPausedAsyncTask.overrideExecutor(background);
		leave.run();
		// The queued requests run only now, after the screen is destroyed. idle then delivers
		// their results to the main thread, and the test passes if nothing throws.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
