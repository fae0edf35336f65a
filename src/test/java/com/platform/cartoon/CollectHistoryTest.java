/*
 * Tests the favourites and browsing-history screens. Each test seeds its database through the DAO
 * before the activity starts, then checks opening an entry and removing entries. The shared
 * helpers click list rows, follow the resulting intent into the detail screen, and answer the
 * confirmation dialog. All list positions skip row 0, which the row helpers treat as the pull-down
 * header.
 */
package com.platform.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.platform.ContentServerRule;
import com.platform.Ui;
import com.platform.database.ApplicationNameDao;
import com.platform.database.BrowsHistoryDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectHistoryTest {

	@Rule
	public ContentServerRule server = new ContentServerRule();

	/** 漫画收藏：点一项打开它的详情；长按并确认取消收藏 */
	@Test
	public void favouritesOpenAnEntryAndRemoveItOnConfirm() throws Exception {
		// The favourites table is filled directly, in insertion order 101 then 107. The third
		// argument is passed as an empty string.
		ApplicationNameDao dao = new ApplicationNameDao(RuntimeEnvironment.getApplication());
		for (String id : new String[] { "101", "107" }) {
			JsonObject c = ChapterListActTest.comic(id);
			dao.insert(id, str(c, "name"), "", str(c, "author"), str(c, "state"), str(c, "theme"),
					str(c, "ranking"), str(c, "introduction"));
		}
		final CollectAct act = Robolectric.buildActivity(CollectAct.class).setup().get();
		// Rows load asynchronously, so this waits for both before comparing their names.
		Ui.waitUntil(() -> ChapterListActTest.rowNames(act).size() == 2);
		List<String> names = Arrays.asList(str(ChapterListActTest.comic("101"), "name"),
				str(ChapterListActTest.comic("107"), "name"));
		// The screen is expected to list favourites in the order they were inserted.
		assertEquals(names, ChapterListActTest.rowNames(act));

		openSecondRowAndCheckDetail(act, names.get(1));

		// The first data row is comic 101, so the dialog must name it.
		removeFirstRow(act, "是否取消收藏漫画[" + names.get(0) + "]?");
		assertEquals(names.subList(1, 2), ChapterListActTest.rowNames(act));
		// The removal must reach the database, not only the list: one row, id "107", must remain.
		assertEquals(1, dao.query().size());
		assertEquals("107", dao.query().get(0).getId());
	}

	/** 浏览历史：点一项打开；长按并确认删除一项；标题栏的删除全部 */
	@Test
	public void historyOpensAnEntryRemovesOneAndDeletesAll() throws Exception {
		BrowsHistoryDao dao = new BrowsHistoryDao(RuntimeEnvironment.getApplication());
		// Inserted as 125, 113, 119. The second data row is then 113 and the first is 125, as the
		// later steps expect.
		for (String id : new String[] { "125", "113", "119" }) {
			JsonObject c = ChapterListActTest.comic(id);
			dao.insert(id, str(c, "name"), "", str(c, "author"), str(c, "state"), str(c, "theme"),
					str(c, "ranking"), str(c, "introduction"));
		}
		final BrowHistoryAct act = Robolectric.buildActivity(BrowHistoryAct.class).setup().get();
		Ui.waitUntil(() -> ChapterListActTest.rowNames(act).size() == 3);

		openSecondRowAndCheckDetail(act, str(ChapterListActTest.comic("113"), "name"));

		removeFirstRow(act, "是否删除浏览记录[" + str(ChapterListActTest.comic("125"), "name") + "]?");
		assertEquals(2, ChapterListActTest.rowNames(act).size());
		assertEquals(2, dao.query().size());

		act.findViewById(R.id.ibtn_delete).performClick();
		confirm("是否删除所有浏览记录?");
		Ui.waitUntil(() -> ChapterListActTest.rowNames(act).isEmpty());
		// After deleting everything, the test expects query() to return null rather than an empty
		// list.
		assertNull(dao.query());
		// With no history left, the reload panel must show the empty-history message.
		assertEquals(View.VISIBLE, act.findViewById(R.id.reload_layout).getVisibility());
		assertEquals("当前无浏览记录~_~", ((TextView) act.findViewById(R.id.reload_layout_text)).getText().toString());
	}

	/** 点第二行（行 0 是下拉头），跟着 Intent 打开详情，它显示这部漫画 */
	private static void openSecondRowAndCheckDetail(Activity act, String name) throws Exception {
		ListView list = (ListView) act.findViewById(R.id.base_xlistview);
		// The view argument is null, position 2 is the first row after the header plus one, and
		// the id passed equals the position.
		list.performItemClick(null, 2, 2);
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(ChapterListAct.class.getName(), intent.getComponent().getClassName());
		ChapterListAct detail = ChapterListActTest.open(intent);
		assertEquals(name, ((TextView) detail.findViewById(R.id.id_comic_title)).getText().toString());
	}

	/** 长按第一行，对话框问的是这一项，点“是” */
	private static void removeFirstRow(Activity act, String question) throws Exception {
		ListView list = (ListView) act.findViewById(R.id.base_xlistview);
		// Calls the long-click listener directly with position 1 (the first data row) instead of
		// simulating a press.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		confirm(question);
	}

	private static void confirm(String question) throws Exception {
		// Takes the most recently created AlertDialog, so it must run right after the action that
		// opened the dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waiting for the dialog to close lets the positive-button handler's work run on the main
		// thread.
		Ui.waitUntil(() -> !dialog.isShowing());
	}

	private static String str(JsonObject o, String key) {
		return o.get(key).getAsString();
	}
}
