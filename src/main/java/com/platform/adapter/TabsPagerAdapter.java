package com.platform.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a tab strip: fragments[i] under titles[i], so both must be in the same order.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

	private String[] titles;
	private ArrayList<Fragment> fragments;

	public TabsPagerAdapter(FragmentManager fm, String[] titles, ArrayList<Fragment> fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter keeps each fragment once created, so the list should not be
		// reordered after pages exist.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// The count comes from fragments alone; titles must be at least as long, or getPageTitle
		// throws.
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
