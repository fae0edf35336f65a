/*
 * Tests the comic detail screen against the stub content server, taking expected values from
 * catalogue.json on the test classpath so that the assertions follow that fixture. The single test
 * runs through the header, the introduction toggle, chapter sorting, favourites, sharing, the
 * author's works and reading, in that order. The reading step relies on the sort having been
 * clicked back to ascending. open, rowNames, catalogue and comic are package-visible and shared by
 * the other screen tests.
 */
package com.platform.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.platform.ContentServerRule;
import com.platform.Ui;
import com.platform.database.BrowsHistoryDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChapterListActTest {

	@Rule
	public ContentServerRule server = new ContentServerRule();

	/** 漫画详情：头部、简介展开收起、章节正序倒序、收藏与取消、分享、作者作品、阅读记入浏览历史一次 */
	@Test
	public void detailShowsTheComicAndCollectsSharesListsTheAuthorAndRecordsHistory() throws Exception {
		JsonObject comic = comic("101");
		String name = comic.get("name").getAsString();
		String author = comic.get("author").getAsString();
		// The number of chapters is the length of the comic's "ch" array.
		int chapters = comic.getAsJsonArray("ch").size();

		final ChapterListAct act = open(new Intent().putExtra("itemid", "101"));
		assertEquals(name, text(act, R.id.id_comic_title));
		assertEquals("作者：" + author, text(act, R.id.id_comic_author));
		assertEquals(comic.get("state").getAsString(), text(act, R.id.id_comic_add));
		assertEquals(comic.get("introduction").getAsString(), text(act, R.id.app_description1));
		// The icon loads asynchronously, so this waits until its drawable becomes a
		// BitmapDrawable.
		Ui.waitUntil(() -> ((ImageView) act.findViewById(R.id.id_comic_icon)).getDrawable() instanceof BitmapDrawable);

		// 简介：点一下展开，再点收起
		View shortText = act.findViewById(R.id.app_description1);
		View longText = act.findViewById(R.id.app_description2);
		act.findViewById(R.id.btn_more).performClick();
		assertEquals(View.GONE, shortText.getVisibility());
		assertEquals(View.VISIBLE, longText.getVisibility());
		act.findViewById(R.id.btn_more).performClick();
		assertEquals(View.VISIBLE, shortText.getVisibility());
		assertEquals(View.GONE, longText.getVisibility());

		// 章节：正序，点排序按钮倒序，再点回正序
		ListView list = (ListView) act.findViewById(R.id.id_comic_chapter_list);
		// With, say, 5 chapters, one sort click puts "第5话" at row 0 and "第1话" at row 4. The second
		// click restores ascending order, which the reading step below needs.
		assertEquals(chapters, list.getAdapter().getCount());
		assertEquals("第1话", chapterTitle(list, 0));
		act.findViewById(R.id.id_comic_refresh).performClick();
		assertEquals("第" + chapters + "话", chapterTitle(list, 0));
		assertEquals("第1话", chapterTitle(list, chapters - 1));
		act.findViewById(R.id.id_comic_refresh).performClick();
		assertEquals("第1话", chapterTitle(list, 0));

		// 收藏：收藏界面列出它；取消后收藏界面不再有它
		TextView collect = (TextView) act.findViewById(R.id.id_comic_collect);
		assertEquals("添加收藏", collect.getText().toString());
		collect.performClick();
		assertEquals("取消收藏", collect.getText().toString());
		// favouriteNames builds a fresh CollectAct each time, so this checks what was stored, not
		// the state of this screen.
		assertEquals(name, favouriteNames().get(0));
		collect.performClick();
		assertEquals("添加收藏", collect.getText().toString());
		assertTrue(favouriteNames().isEmpty());

		// 分享：文字选择器，带漫画链接
		act.findViewById(R.id.ibtn_share).performClick();
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("http://comics.example/index.php/Index/intro/id/101.html"));

		// 作者作品：点头部，列出这位作者的全部作品
		act.findViewById(R.id.id_comic_detail_top).performClick();
		Intent works = shadowOf(act).getNextStartedActivity();
		assertEquals(AuthorWorksAct.class.getName(), works.getComponent().getClassName());
		// Starting the captured intent shows which works the author screen actually lists.
		final AuthorWorksAct worksAct = Robolectric.buildActivity(AuthorWorksAct.class, works).setup().get();
		List<String> expected = new ArrayList<>();
		// The expected names keep catalogue order, and assertEquals on lists also compares that
		// order.
		for (JsonElement c : catalogue().getAsJsonArray("comics")) {
			if (author.equals(c.getAsJsonObject().get("author").getAsString())) {
				expected.add(c.getAsJsonObject().get("name").getAsString());
			}
		}
		// Waits only for the row count; the names are compared once all rows are present.
		Ui.waitUntil(() -> rowNames(worksAct).size() == expected.size());
		assertEquals(expected, rowNames(worksAct));

		// 读两次章节：浏览历史只记一次
		list.performItemClick(null, 1, 1);
		Intent read = shadowOf(act).getNextStartedActivity();
		assertEquals(ComicImageViewActivity.class.getName(), read.getComponent().getClassName());
		assertEquals("2", read.getStringExtra("number"));
		list.performItemClick(null, 0, 0);
		assertEquals("第1话", shadowOf(act).getNextStartedActivity().getStringExtra("chapterName"));
		// Two chapter reads of the same comic must leave exactly one history row.
		assertEquals(1, new BrowsHistoryDao(act).query().size());
		assertEquals(name, new BrowsHistoryDao(act).query().get(0).getName());
	}

	static ChapterListAct open(Intent intent) throws Exception {
		final ChapterListAct act = Robolectric.buildActivity(ChapterListAct.class, intent).setup().get();
		// The detail scroll view becoming VISIBLE is the signal that the comic's data has loaded.
		Ui.waitUntil(() -> act.findViewById(R.id.id_comic_detail_scroll).getVisibility() == View.VISIBLE);
		return act;
	}

	private static List<String> favouriteNames() throws Exception {
		final CollectAct collectAct = Robolectric.buildActivity(CollectAct.class).setup().get();
		// above_framlayout turning GONE is the signal that the favourites list has loaded.
		Ui.waitUntil(() -> collectAct.findViewById(R.id.above_framlayout).getVisibility() == View.GONE);
		return rowNames(collectAct);
	}

	/** 列表界面（base_listview）各行的漫画名 */
	static List<String> rowNames(Activity activity) {
		return Screens.rowNames((ListView) activity.findViewById(R.id.base_xlistview));
	}

	private static String chapterTitle(ListView list, int position) {
		// A null convertView makes the adapter inflate a fresh row, so any position can be read
		// whether or not it is on screen.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.chapter_item_name)).getText().toString();
	}

	private static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	static JsonObject catalogue() throws Exception {
		// Parses the file again on every call; nothing is cached.
		return JsonParser.parseReader(new InputStreamReader(
				ChapterListActTest.class.getResourceAsStream("/catalogue.json"), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}

	static JsonObject comic(String id) throws Exception {
		for (JsonElement c : catalogue().getAsJsonArray("comics")) {
			if (id.equals(c.getAsJsonObject().get("id").getAsString())) {
				return c.getAsJsonObject();
			}
		}
		// An unknown id fails the test instead of returning null.
		throw new AssertionError("no comic " + id);
	}
}
