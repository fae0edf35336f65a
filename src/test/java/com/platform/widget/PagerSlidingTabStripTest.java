/*
 * Wires a PagerSlidingTabStrip to a ViewPager inside a real activity layout. The pager is fed by a
 * TabsPagerAdapter with two titles and two empty fragments. The test checks that the strip builds
 * one TextView per page title, in page order, and shows the current page's tab in the selected
 * colour. It also checks that clicking the other tab moves the pager and swaps the two colours.
 */
package com.platform.widget;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.platform.adapter.TabsPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

	@Test
	public void showsThePagerTitlesAndTappingATabSelectsAndColoursIt() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		PagerSlidingTabStrip tabs = new PagerSlidingTabStrip(activity, null);
		ViewPager pager = new ViewPager(activity);
		pager.setId(0x7f7f0001);
		root.addView(tabs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
		root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));
		// Attaching the layout to the activity lets the strip and pager be measured and laid out,
		// so that clicks and page changes behave as on a device.
		activity.setContentView(root);

		// As Recomend sets it up.
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new Fragment());
		fragments.add(new Fragment());
		tabs.setShouldExpand(true);
		tabs.setUnSelectTextColor(0xff737373);
		tabs.setSelectTextColor(0xff00aa00);
		tabs.setIndicatorHeight(6);
		tabs.setIndicatorColor(0xff00aa00);
		pager.setAdapter(new TabsPagerAdapter(activity.getSupportFragmentManager(),
				new String[] { "精品", "排行" }, fragments));
		tabs.setViewPager(pager);
		// Drains posted main-looper work, so the tab views exist and are laid out before the
		// strip's children are read.
		shadowOf(Looper.getMainLooper()).idle();

		// The tab container is expected as the strip's first child, holding one TextView per page,
		// in pager order.
		LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
		TextView first = (TextView) strip.getChildAt(0);
		TextView second = (TextView) strip.getChildAt(1);
		assertEquals(2, strip.getChildCount());
		assertEquals("精品", first.getText().toString());
		assertEquals("排行", second.getText().toString());
		// Page 0 is current right after setViewPager, so only the first tab starts in the selected
		// colour.
		assertEquals(0xff00aa00, first.getCurrentTextColor());

		// Clicking the second tab should move the pager to page 1. After idling, the selected
		// colour moves to the second tab and the first tab falls back to the unselected grey.
		second.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(0xff00aa00, second.getCurrentTextColor());
		assertEquals(0xff737373, first.getCurrentTextColor());
	}
}
