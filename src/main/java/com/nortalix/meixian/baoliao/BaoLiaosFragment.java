/*
 * A tab page that reports menu id "112", the same id the upload page uses.
 */
package com.nortalix.meixian.baoliao;

import com.nortalix.meixian.newuc.CommonTabPageFragment;

public class BaoLiaosFragment extends CommonTabPageFragment {

	protected int currentPage;

	@Override
	public String getMenuId() {
		return "112";
	}
}
