/*
 * Shows a three-page tabbed screen on the inherited tab container. initPageAdapter returns an
 * adapter that builds each page fragment from its class name when the pager first asks for it.
 */
package com.nortalix.meixian.newuc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

public class XHNewsFragment extends CommonTabContentFragment {
	@Override
	public String setTitle() {
		return "新华资讯";
	}

	@Override
	protected FragmentPagerAdapter initPageAdapter() {
		// titles and items are parallel arrays: titles[i] labels the page whose class is items[i],
		// so a new page needs an entry in both, and getCount reads only titles.
		final String[] titles = { "广东发布", "中国网事", "要情专供" };
		final String[] items = {
				XHNewsPublishFragment.class.getName(),
				XHNewsTodayHostFragment.class.getName(),
				XHNewsImportantFragment.class.getName() };
		return new FragmentPagerAdapter(
				getActivity().getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {

				Bundle arg = new Bundle();

				return Fragment.instantiate(getActivity(), items[position], arg);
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
