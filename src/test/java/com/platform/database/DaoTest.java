/*
 * Checks the database DAOs under Robolectric with the application context: comic favourites,
 * browsing history, chapter bookmarks, and joke likes and favourites. Each test inserts, reads
 * back through query or isQuery, updates or deletes, and reads again, so every stored field makes
 * a round trip. The tests rely on query() returning null instead of an empty list when nothing is
 * stored. They also rely on each DAO pair keeping separate rows, so a write or delete in one never
 * shows in the other.
 */
package com.platform.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.platform.entity.CategoryListEntity;
import com.platform.entity.JokesEntity;
import com.platform.entity.TagEntity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void favouritesKeepAComicUntilDeleted() {
		ApplicationNameDao dao = new ApplicationNameDao(context);
		// query() on an empty store returns null, not an empty list.
		assertNull(dao.query());
		dao.insert("7", "海贼", "http://i/7.jpg", "尾田", "连载", "热血", "9.5", "航海");
		dao.insert("8", "火影", "http://i/8.jpg", "岸本", "完结", "热血", "9.0", "忍者");
		assertTrue(dao.isQuery("7"));
		assertFalse(dao.isQuery("9"));
		List<CategoryListEntity> list = dao.query();
		assertEquals(2, list.size());
		// query() order is not relied on; the entity is picked by id.
		CategoryListEntity e = "7".equals(list.get(0).getId()) ? list.get(0) : list.get(1);
		// Insert arguments run id, name, icon, author, state, theme, ranking, description; the
		// joined string checks that each lands in its own getter.
		assertEquals("海贼|http://i/7.jpg|尾田|连载|热血|9.5|航海", e.getName() + "|" + e.getIcon() + "|"
				+ e.getAuthor() + "|" + e.getState() + "|" + e.getTheme() + "|" + e.getRanking() + "|"
				+ e.getDescribtion());
		dao.delete("7");
		assertFalse(dao.isQuery("7"));
		// After deleting id 7 only id 8 remains, at index 0.
		assertEquals("8", dao.query().get(0).getId());
	}

	@Test
	public void historyDeleteAllEmptiesOnlyHistory() {
		BrowsHistoryDao history = new BrowsHistoryDao(context);
		ApplicationNameDao favourites = new ApplicationNameDao(context);
		// The same id 1 goes into favourites and history, so the last assertion shows that
		// history's deleteAll leaves favourites untouched.
		favourites.insert("1", "a", "i", "au", "s", "t", "r", "d");
		history.insert("1", "a", "i", "au", "s", "t", "r", "d");
		history.insert("2", "b", "i2", "au2", "s2", "t2", "r2", "d2");
		assertTrue(history.isQuery("2"));
		history.delete("2");
		assertFalse(history.isQuery("2"));
		List<CategoryListEntity> list = history.query();
		assertEquals(1, list.size());
		// The remaining history row is id 1, checked by its first and last fields.
		assertEquals("a|d", list.get(0).getName() + "|" + list.get(0).getDescribtion());
		history.deleteAll();
		assertNull(history.query());
		assertFalse(history.isQuery("1"));
		assertTrue(favourites.isQuery("1"));
	}

	@Test
	public void bookmarkIsSavedAndMovedForItsComic() {
		TagNameDao dao = new TagNameDao(context);
		// Bookmarks are keyed by comic id and name together; both lookups find nothing before any
		// insert.
		assertFalse(dao.isQuery("5", "海贼"));
		assertNull(dao.query("5", "海贼"));
		// The second row shares id 5 under another name, so lookups and updates must match on both
		// keys.
		dao.insert("5", "海贼", "3", "第4话", "12");
		dao.insert("5", "别名", "0", "第1话", "0");
		assertTrue(dao.isQuery("5", "海贼"));
		TagEntity tag = dao.query("5", "海贼");
		assertEquals("3/12", tag.getChapterlistposition() + "/" + tag.getChapterDetailListPage());
		// update changes position 3 and page 12 to 4 and 2 for ("5", "海贼") only; the row under
		// "别名" keeps 0 and 0.
		dao.update("5", "海贼", "4", "第5话", "2");
		tag = dao.query("5", "海贼");
		assertEquals("4/2", tag.getChapterlistposition() + "/" + tag.getChapterDetailListPage());
		// This check compares the stored position, so after the update 4 matches and the old 3
		// does not.
		assertTrue(dao.isQueryChapterlistposition("5", "海贼", "4"));
		assertFalse(dao.isQueryChapterlistposition("5", "海贼", "3"));
		tag = dao.query("5", "别名");
		assertEquals("0/0", tag.getChapterlistposition() + "/" + tag.getChapterDetailListPage());
	}

	@Test
	public void jokeLikesAndFavouritesAreSeparateTables() {
		JokesLikeDao likes = new JokesLikeDao(context);
		JokesCollectDao favourites = new JokesCollectDao(context);
		// Arguments run id, name, commend, createtime, text, as the joined getters check below.
		likes.insert("j1", "笑话一", "12", "2016-01-01", "内容一");
		assertTrue(likes.isQuery("j1"));
		assertFalse(favourites.isQuery("j1"));
		JokesEntity liked = likes.query().get(0);
		assertEquals("j1|笑话一|12|2016-01-01|内容一", liked.getId() + "|" + liked.getName() + "|"
				+ liked.getCommend() + "|" + liked.getCreatetime() + "|" + liked.getText());

		assertNull(favourites.query());
		favourites.insert("j2", "笑话二", "3", "2016-01-02", "内容二");
		assertTrue(favourites.isQuery("j2"));
		JokesEntity saved = favourites.query().get(0);
		assertEquals("j2|内容二", saved.getId() + "|" + saved.getText());
		// Rows read from the joke favourites table come back with isCollected true.
		assertTrue(saved.isCollected());
		favourites.delete("j2");
		assertFalse(favourites.isQuery("j2"));
		assertNull(favourites.query());
		likes.delete("j1");
		// Deleting the only like empties that table, so query() returns null again.
		assertNull(likes.query());
	}
}
