/*
 * Tab page that only supplies its own fixed menu id to the inherited page logic.
 */
package com.nortalix.meixian.newuc;

public class XHNewsPublishFragment extends CommonTabPageFragment {

	@Override
	public String getMenuId() {
		return "86";
	}
}
