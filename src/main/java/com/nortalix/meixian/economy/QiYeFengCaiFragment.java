/*
 * Tab page whose only setting is the menu id "143".
 */
package com.nortalix.meixian.economy;

import com.nortalix.meixian.newuc.CommonTabPageFragment;

public class QiYeFengCaiFragment extends CommonTabPageFragment {

	@Override
	public String getMenuId() {
		return "143";
	}

}
