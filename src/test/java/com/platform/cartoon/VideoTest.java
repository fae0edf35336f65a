/*
 * Exercises the video page of MainActivity's game tab and the VideoDetailListAact player against
 * the content server, with the catalogue's albums as expected data. Albums open from the grid by
 * intent; the player screen lists the album's videos and plays them through UniversalVideoView,
 * whose ShadowVideoView exposes the path, state and completion listener. Calling that listener
 * drives play-next, and fullscreen is checked through layout params and window flags.
 * assertPlaying ties a list item's title and URL to the player and controller; button() finds
 * controller buttons by their text. The second test tears MainActivity down right after requesting
 * the next page.
 */
package com.platform.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.platform.ContentServerRule;
import com.platform.Ui;
import com.platform.entity.VideoDetailListEntity;
import com.platform.fragment.Fragment_VideoSpecial;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	@Rule
	public ContentServerRule server = new ContentServerRule();

	/** 动漫：专辑网格与翻页；专辑里列出视频并放第一个，点哪个放哪个，放完接下一个，全屏与返回 */
	@Test
	public void albumsOpenAndPlayTheirVideosInTurnWithFullscreenAndBack() throws Exception {
		JsonArray albums = ChapterListActTest.catalogue().getAsJsonArray("albums");
		JsonObject album = albums.get(0).getAsJsonObject();
		JsonArray videos = album.getAsJsonArray("videos");

		MainActivity main = HeadlineTest.startMain();
		// Game tab page index 1 is the video fragment; HeadlineTest helpers start MainActivity and
		// open that page.
		View root = HeadlineTest.openGamePage(main, 1, Fragment_VideoSpecial.class);
		final GridView grid = (GridView) root.findViewById(R.id.hotfragment_showtitle_product);
		// Each album becomes one grid child, so the wait ends once all are laid out.
		Ui.waitUntil(() -> grid.getChildCount() == albums.size());
		String shown = Ui.texts(grid);
		for (JsonElement a : albums) {
			JsonObject o = a.getAsJsonObject();
			// Each cell reads the album name, "共N部" with N its video count, then its update text,
			// joined as Ui.texts does.
			assertTrue(shown.contains(o.get("name").getAsString() + " | 共" + o.getAsJsonArray("videos").size()
					+ "部 | " + o.get("update").getAsString()));
		}
		// 只有一页：往下滑，没有更多
		ListView list = (ListView) root.findViewById(R.id.base_xlistview);
		HeadlineTest.scrollToEnd(list);
		// All albums fit on the first page, so scrolling to the end gives only the no-more-data
		// toast, no footer and no new items.
		Ui.waitUntil(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(albums.size(), grid.getAdapter().getCount());

		// 点第一个专辑
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoDetailListAact.class.getName(), intent.getComponent().getClassName());
		ActivityController<VideoDetailListAact> controller = Robolectric.buildActivity(VideoDetailListAact.class, intent)
				.setup();
		final VideoDetailListAact act = controller.get();
		final ListView videoList = (ListView) act.findViewById(R.id.base_xlistview);
		Ui.waitUntil(() -> titles(videoList).size() == videos.size());
		JsonObject first = videos.get(0).getAsJsonObject();
		// The first row's text must include the literal 23:45, the title, and the watch and
		// favourite counts in the form "N播放-M收藏".
		assertTrue(Ui.texts(videoList).contains("23:45 | " + first.get("title").getAsString() + " | "
				+ first.get("watchCount").getAsString() + "播放-" + first.get("favCount").getAsString() + "收藏"));

		// 第一个自动开始放，控制条显示它的标题
		UniversalVideoView video = (UniversalVideoView) act.findViewById(R.id.videoView);
		ShadowVideoView player = shadowOf(video);
		assertPlaying(act, player, videos, 0);

		// 点第三行（行 0 是下拉头）放第三个；放完接第四个
		videoList.performItemClick(null, 3, 3);
		assertPlaying(act, player, videos, 2);
		player.getOnCompletionListener().onCompletion(null);
		assertPlaying(act, player, videos, 3);

		// 全屏：列表收起、窗口全屏；返回键先退出全屏
		View bottom = act.findViewById(R.id.bottom_layout);
		UniversalMediaController bar = (UniversalMediaController) act.findViewById(R.id.media_controller);
		// Fullscreen hides bottom_layout, makes video_layout MATCH_PARENT high and sets
		// FLAG_FULLSCREEN; back undoes all three without finishing the activity.
		button(bar, "全屏").performClick();
		assertEquals(View.GONE, bottom.getVisibility());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, act.findViewById(R.id.video_layout).getLayoutParams().height);
		assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		HeadlineTest.pressBack(act);
		assertFalse(act.isFinishing());
		assertEquals(View.VISIBLE, bottom.getVisibility());
		assertEquals(0, act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 全屏里放完最后一个：退出全屏
		button(bar, "全屏").performClick();
		// In fullscreen, completing index 3 plays index 4; completing that one must bring
		// bottom_layout back.
		player.getOnCompletionListener().onCompletion(null);
		assertPlaying(act, player, videos, 4);
		player.getOnCompletionListener().onCompletion(null);
		assertEquals(View.VISIBLE, bottom.getVisibility());

		// 离开时暂停；控制条的返回关掉界面
		controller.pause();
		// Pausing the activity must leave the player in ShadowVideoView.PAUSE.
		assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
		button(bar, "返回").performClick();
		assertTrue(act.isFinishing());
	}

	/** 翻到底、空的下一页回来前离开主界面：回复到时页面已走，不崩 */
	@Test
	public void leavingBeforeTheNextPageArrives() throws Throwable {
		Screens.touchMode();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		View root = HeadlineTest.openGamePage(main.get(), 1, Fragment_VideoSpecial.class);
		GridView grid = (GridView) root.findViewById(R.id.hotfragment_showtitle_product);
		Ui.waitUntil(() -> grid.getAdapter().getCount() > 0);
		// The scroll that requests the next page and the full teardown run as one action inside
		// ClassifyTest.repliesAfter, so destroy follows the request at once.
		ClassifyTest.repliesAfter(() -> {
			HeadlineTest.scrollToEnd((ListView) root.findViewById(R.id.base_xlistview));
			main.pause().stop().destroy();
		});
	}

	private static void assertPlaying(VideoDetailListAact act, ShadowVideoView player, JsonArray videos, int index) {
		String title = videos.get(index).getAsJsonObject().get("title").getAsString();
		// 列表第 index 个（行 0 是下拉头）的地址
		ListView list = (ListView) act.findViewById(R.id.base_xlistview);
		// Adapter position index + 1 skips the header row; example: index 2 reads adapter item 3.
		VideoDetailListEntity item = (VideoDetailListEntity) list.getAdapter().getItem(index + 1);
		assertEquals(title, item.getTitle());
		// The player must be on the item's own URL and in START state, and the controller text
		// must contain the title.
		assertEquals(item.getUrl(), player.getVideoPath());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		assertTrue(Ui.texts(act.findViewById(R.id.media_controller)).contains(title));
	}

	private static List<String> titles(ListView list) {
		// The wait above compares this count with the album's video count, so it ends once every
		// video row is present.
		return Screens.items(list, VideoDetailListEntity.class).stream().map(VideoDetailListEntity::getTitle)
				.collect(Collectors.toList());
	}

	/** 控制条上写着这些字的按钮 */
	private static View button(View view, String text) {
		// Depth-first search in child order, returning the first TextView whose text equals the
		// label; null when none matches, so performClick on a missing button throws
		// NullPointerException.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
