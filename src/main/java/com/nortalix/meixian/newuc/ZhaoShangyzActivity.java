/*
 * Tab page with its own fixed menu id that replaces the inherited view with a list layout without
 * tabs.
 */
package com.nortalix.meixian.newuc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortalix.meixian.R;

public class ZhaoShangyzActivity extends CommonTabPageFragment {

	@Override
	public String getMenuId() {
		return "136";
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment system adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.common_no_tab_list_layout, container, false);
	}
}
