/*
 * A CommonTabPageFragment whose only change is the fixed menu id it reports.
 */
package com.nortalix.meixian.newuc;

public class XHNewsTodayHostFragment extends CommonTabPageFragment {

	/**
	 * Menu id for the 中国网事 tab of XHNewsFragment.
	 */
	@Override
	public String getMenuId() {
		return "87";
	}
}
