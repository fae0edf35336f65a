/*
 * Runs MyGet_1.getResult against the content server that ContentServerRule provides, with URLs
 * built from ConstantsUrl templates by replacing their placeholders. The tests cover a paged list,
 * a comic detail, and a chapter's page list, each request taking its ids from the answer before
 * it. They also check that an empty URL, an unknown API path and a stopped server each give null.
 */
package com.platform.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.platform.ContentServerRule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyGet_1Test {

	@Rule
	public ContentServerRule server = new ContentServerRule();

	@Test
	public void pagedListGivesLimitItemsThenEmptyArrayPastTheEnd() throws Exception {
		// MYPAGE selects the page, so page 0 is expected to hold 20 entries and page 100 lies past
		// the end, where the server answers an empty JSON array rather than failing.
		assertEquals(20, new JSONArray(MyGet_1.getResult(ConstantsUrl.rankurl.replace("MYPAGE", "0"))).length());
		assertEquals("[]", MyGet_1.getResult(ConstantsUrl.rankurl.replace("MYPAGE", "100")));
	}

	@Test
	public void comicDetailCarriesItsChapters() throws Exception {
		JSONObject comic = new JSONArray(MyGet_1.getResult(ConstantsUrl.rankurl.replace("MYPAGE", "0"))).getJSONObject(0);
		// The detail request reuses the id of the first ranking entry, so this check depends on
		// the list answer as well.
		JSONObject detail = new JSONObject(MyGet_1.getResult(ConstantsUrl.chapterList + comic.getString("id")));
		assertEquals(comic.getString("name"), detail.getString("name"));
		JSONArray chapters = detail.getJSONArray("chapter");
		assertTrue(chapters.length() >= 2);

		// Chapter index 1 is the second chapter; its "number" string fills MYID, while the comic
		// id and page 0 fill the other placeholders.
		String number = chapters.getJSONObject(1).getString("number");
		String pages = MyGet_1.getResult(ConstantsUrl.chapterPic.replace("MYID", number)
				.replace("COMIC_ITEMID", comic.getString("id")).replace("MYPAGE", "0"));
		assertTrue(new JSONArray(pages).getJSONObject(0).getString("icon").startsWith("http://"));
	}

	@Test
	public void failedRequestGivesNull() {
		assertNull(MyGet_1.getResult(""));
		// The server answers an unknown API path with 404, which getResult is expected to turn
		// into null, just as for the empty URL.
		assertNull(MyGet_1.getResult("http://api.comic-server.example/api/mh/noSuchApi.php"));
		// Stopping the server makes the next requests fail to connect at all, so they exercise the
		// failure path rather than an HTTP error status.
		server.server.stop();
		assertNull(MyGet_1.getResult(ConstantsUrl.classifyUrl));
		// 首页各栏的解析把失败的 null 当作空单子
		assertTrue(ReturnList.getHomePageData(MyGet_1.getResult(ConstantsUrl.homeUrl_new), 1,
				RuntimeEnvironment.getApplication()).isEmpty());
	}
}
