/*
 * A tab page that only supplies menu id "112" to CommonTabPageFragment.
 */
package com.nortalix.meixian.baoliao;

import com.nortalix.meixian.newuc.CommonTabPageFragment;

public class BaoLiaoUploadFragment extends CommonTabPageFragment {


	@Override
	public String getMenuId() {
		return "112";
	}

}
