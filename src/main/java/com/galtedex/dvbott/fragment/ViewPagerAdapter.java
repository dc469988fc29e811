/*
 * Serves pages straight from a list of fragments, which the caller replaces through setFragments.
 */
package com.galtedex.dvbott.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages that are the given fragments, in order.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments = new ArrayList<Fragment>();

	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Replaces the list reference rather than its contents, then tells the pager the data changed.
	 */
	public void setFragments(List<Fragment> fragments) {
		this.fragments = fragments;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	/** Each fragment its own id, so a new list of pages is not shown as the old fragments. */
	@Override
	public long getItemId(int position) {
		return System.identityHashCode(fragments.get(position));
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
