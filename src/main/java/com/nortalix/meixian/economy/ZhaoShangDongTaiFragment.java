/*
 * Tab page whose only setting is the menu id "139".
 */
package com.nortalix.meixian.economy;

import com.nortalix.meixian.newuc.CommonTabPageFragment;

public class ZhaoShangDongTaiFragment extends CommonTabPageFragment {

	@Override
	public String getMenuId() {
		return "139";
	}

}
