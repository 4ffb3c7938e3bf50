/*
 * Supplies the main pager's fragments from a list given through notifyData. Until notifyData is
 * called getCount is 0, so the pager has no pages.
 */
package com.solvetia.ai.vod.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solvetia.ai.vod.fragment.BaseFragment;

import java.util.List;

public class MainFragmentAdapter extends FragmentPagerAdapter {

	private List<BaseFragment> fragments;

	public MainFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	/**
	 * The list is stored as passed, not copied, so later changes to it appear after the next
	 * notify.
	 */
	public void notifyData(List<BaseFragment> fragments) {
		this.fragments = fragments;
		super.notifyDataSetChanged();
	}
}
