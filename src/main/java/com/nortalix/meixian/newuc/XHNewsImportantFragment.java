/*
 * Tab page whose only override is the fixed menu id handed to the inherited page logic.
 */
package com.nortalix.meixian.newuc;

public class XHNewsImportantFragment extends CommonTabPageFragment {

	@Override
	public String getMenuId() {
		return "108";
	}
}
