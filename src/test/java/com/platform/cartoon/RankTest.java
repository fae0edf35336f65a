/*
 * Opens the second tab and the rank list of Fragment_Rank, then pages through every comic sorted
 * high to low by "fav" until the end toast. Pulling down reloads only the first 20 and brings back
 * the footer, and scrolling again loads the second page.
 */
package com.platform.cartoon;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.platform.ContentServerRule;
import com.platform.fragment.Fragment_Rank;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RankTest {

	@Rule
	public ContentServerRule server = new ContentServerRule();

	/** 排行：按收藏排的单子，翻到底接下一页，过了最后一页提示"无更多数据"；下拉刷新回到第一页，再往下翻又是第二页 */
	@Test
	public void rankListPagesToTheEndAndRefreshes() throws Exception {
		Screens.touchMode();
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) act.findViewById(R.id.tabs)).getChildAt(0);
		tabs.getChildAt(1).performClick();
		// Clicking tab 1 must move the product_page pager to page 1.
		assertEquals(1, ((ViewPager) act.findViewById(R.id.product_page)).getCurrentItem());
		ListView list = (ListView) Screens.fragment(act, Fragment_Rank.class).getView().findViewById(R.id.base_xlistview);

		List<String> all = Screens.namesBy("fav");
		Screens.readAllPages(list, all);

		Screens.pullDown(list);
		Screens.waitForRows(list, 20);
		assertEquals(all.subList(0, 20), Screens.rowNames(list));
		// The footer is back after the refresh, so paging works again.
		assertEquals(1, list.getFooterViewsCount());
		Screens.scrollToEnd(list);
		Screens.waitForRows(list, 40);
		assertEquals(all.subList(0, 40), Screens.rowNames(list));
	}
}
