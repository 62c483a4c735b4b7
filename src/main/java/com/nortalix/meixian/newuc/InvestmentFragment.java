/*
 * Supplies the tabbed content screen with a pager of three child fragments, each created by class
 * name when the pager asks for it, with page titles taken from a parallel array at the same index;
 * setTitle gives the screen's own heading.
 */
package com.nortalix.meixian.newuc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.nortalix.meixian.economy.QiYeFengCaiFragment;
import com.nortalix.meixian.economy.TouZiZhiNanFragment;
import com.nortalix.meixian.economy.ZhaoShangDongTaiFragment;

/**
 * 绿色经济
 */


public class InvestmentFragment extends CommonTabContentFragment {
	
	@Override
	public String setTitle() {
		return "绿色经济";
	}

	@Override
	protected FragmentPagerAdapter initPageAdapter() {
		final String[] titles = new String[] { 
				"企业风采",
				"投资指南",
				"招商动态"
				};
		
		// Must keep the same order and length as titles, because getItem and getPageTitle share
		// the position index and getCount uses titles.length.
		final String[] items = new String[] { 
				QiYeFengCaiFragment.class.getName(),
				TouZiZhiNanFragment.class.getName(),
				ZhaoShangDongTaiFragment.class.getName()
				};
		
		return new FragmentPagerAdapter(getActivity()
				.getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				Bundle args = new Bundle();

				return Fragment.instantiate(getActivity(), items[position],
						args);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}

			@Override
			public int getCount() {
				return titles.length;
			}
		};
	}
}
