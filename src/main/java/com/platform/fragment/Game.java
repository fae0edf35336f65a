/*
 * Hosts four content fragments as swipeable pages under a tab strip. onCreate builds the fragment
 * list, and findView later pairs it with a title array of the same order through a pager adapter.
 * selectCurrentItem lets other code switch pages once the pager exists.
 */
package com.platform.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.platform.adapter.TabsPagerAdapter;
import com.platform.cartoon.R;
import com.platform.widget.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class Game extends Fragment {
	private PagerSlidingTabStrip tabs;
	private ViewPager productPager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clearing first keeps a repeated onCreate from adding a second set of pages.
		fragments.clear();
		fragments.add(new Fragment_headlinet());
		fragments.add(new Fragment_VideoSpecial());
		fragments.add(new Fragment_Wallpaper());
		fragments.add(new Fragment_jokes());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Game");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Game");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.game, null);
		findView(v, getActivity());
		return v;
	}

	public void findView(View v, Context context) {
		productPager = (ViewPager) v.findViewById(R.id.product_page_game);
		tabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabs_game);
		tabs.setShouldExpand(true);
		tabs.setUnSelectTextColor(0xff737373);
		tabs.setSelectTextColor(getResources().getColor(R.color.lightgreen));
		tabs.setIndicatorHeight(6);
		tabs.setIndicatorColor(getResources().getColor(R.color.lightgreen));
		// Converts 4 dp to pixels for the current screen; at a density of 2.0 this gives 8 px
		// between pages.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());

		// Each title is matched by index to the fragment at that position in fragments, so both
		// must keep the same order and length.
		String[] titles = { "头条", "动漫", "图片", "段子" };
		// The child fragment manager is used because these pages are fragments nested inside this
		// fragment.
		productPager.setAdapter(new TabsPagerAdapter(
				getChildFragmentManager(),
				titles, fragments));
		productPager.setPageMargin(pageMargin);
		tabs.setViewPager(productPager);
	}

	public void selectCurrentItem(int index) {
		// Does nothing before onCreateView has created the pager, and any exception from changing
		// the page is swallowed.
		try {
			if (productPager != null)
				productPager.setCurrentItem(index);
		} catch (Exception e) {
		}
	}
}
