/*
 * A tab screen with two pages, built as a FragmentPagerAdapter over the activity's support
 * fragment manager.
 */
package com.nortalix.meixian.baoliao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.nortalix.meixian.newuc.CommonTabContentFragment;

public class BaoLiaoFragment extends CommonTabContentFragment {

	@Override
	public String setTitle() {
		return "报料";
	}

	@Override
	protected FragmentPagerAdapter initPageAdapter() {
		// titles and items are matched by index, and getCount uses titles.length, so both arrays
		// must keep the same length and order.
		final String titles[] = { "大家的报料", "报料上传" };
		final String items[] = {
				BaoLiaosFragment.class.getName(),
				BaoLiaoUploadFragment.class.getName() };

		return new FragmentPagerAdapter(getActivity()
				.getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				Bundle arg = new Bundle();
				// Each page is created by class name with an empty Bundle, so neither page gets
				// arguments from here.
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
