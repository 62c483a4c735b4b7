/*
 * A tab page that supplies the fixed menu id "197" to CommonTabPageFragment.
 */
package com.nortalix.meixian.newuc;

public class MXSurveyFragment extends CommonTabPageFragment {
	@Override
	public String getMenuId() {
		return "197";
	}
}
