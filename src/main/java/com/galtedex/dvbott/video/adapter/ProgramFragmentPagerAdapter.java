/*
 * Serves a fixed list of fragments to a ViewPager: getItem returns the fragment at the position
 * and getCount returns the list size.
 */
package com.galtedex.dvbott.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The detail pane's pages, in the list's order.
 */
public class ProgramFragmentPagerAdapter extends FragmentPagerAdapter {
	private final List<Fragment> fragments;

	public ProgramFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// The list is kept by reference. FragmentPagerAdapter keeps created fragments in the
		// FragmentManager, so editing the list later does not replace pages already shown.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
