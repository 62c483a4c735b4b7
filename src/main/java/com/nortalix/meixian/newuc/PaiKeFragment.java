/*
 * Shows a two-tab page titled 拍客 whose pager holds ZhutiPaiFragment and SuishouPaiFragment. Each
 * one is created by class name through Fragment.instantiate with an empty argument bundle. The
 * titles array supplies both the tab labels and the page count, so titles and items must keep the
 * same length and order.
 */
package com.nortalix.meixian.newuc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

public class PaiKeFragment extends CommonTabContentFragment {
	@Override
	protected FragmentPagerAdapter initPageAdapter() {
		final String[] titles = new String[] { "排行榜", "随手拍" };
		final String[] items = new String[] { ZhutiPaiFragment.class.getName(), SuishouPaiFragment.class.getName() };
		return new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int i) {
				Bundle arg = new Bundle();
				return Fragment.instantiate(getActivity(), items[i], arg);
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
	
	@Override
	public String setTitle() {
		return "拍  客";
	}
}
