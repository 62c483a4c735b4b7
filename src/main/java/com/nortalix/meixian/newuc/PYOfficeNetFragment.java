/*
 * Opens in-app web pages from four image buttons. onCreateView inflates the button layout, and
 * onActivityCreated then finds the buttons and registers the fragment as their click listener.
 * onClick chooses a URL and a title by the clicked view's id and launches RedirectWebActivity
 * through its start intent.
 */
package com.nortalix.meixian.newuc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.nortalix.meixian.R;
import com.nortalix.meixian.common.DownloadType;

public class PYOfficeNetFragment extends CommonNetWorkFragment implements View.OnClickListener{
	private ImageButton pyzy_01, pyzy_02, pyzy_03, pyzy_04;
	@Override
	public String getMenuId() {
		return "121";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.py_office, container, false);
	}

	@Override
	public int getCurrentPage() {
		return 0;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The lookup goes through the host activity, so these ids are searched in all of the
		// activity's views and not only in this fragment's layout.
		pyzy_01 = (ImageButton)getActivity().findViewById(R.id.pyzy_01);
		pyzy_02 = (ImageButton)getActivity().findViewById(R.id.pyzy_02);
		pyzy_03 = (ImageButton)getActivity().findViewById(R.id.pyzy_03);
		pyzy_04 = (ImageButton)getActivity().findViewById(R.id.pyzy_04);
		pyzy_01.setOnClickListener(this);
		pyzy_02.setOnClickListener(this);
		pyzy_03.setOnClickListener(this);
		pyzy_04.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Both values stay empty if the id matches no case, and the activity is still started;
		// RedirectWebActivity skips loading for an empty URL.
		String urlString = "";
		String title = "";
		switch(v.getId()){
			case R.id.pyzy_01:
				// The first three buttons open the same address and differ only in the title they
				// pass on.
				urlString = "http://xf.meizhou.gov.cn/msCommunicateWebAction.do?action=getDeptCommunicateWebList&type=4&deptId=0737&deptName=%C3%B7%CF%D8%C7%F8%C8%CB%C3%F1%D5%FE%B8%AE&countyCode=441400";
				title = "领导信箱";
				break;
			case R.id.pyzy_02:
				urlString = "http://xf.meizhou.gov.cn/msCommunicateWebAction.do?action=getDeptCommunicateWebList&type=4&deptId=0737&deptName=%C3%B7%CF%D8%C7%F8%C8%CB%C3%F1%D5%FE%B8%AE&countyCode=441400";
				title = "我要写信";
				break;
			case R.id.pyzy_03:
				urlString = "http://xf.meizhou.gov.cn/msCommunicateWebAction.do?action=getDeptCommunicateWebList&type=4&deptId=0737&deptName=%C3%B7%CF%D8%C7%F8%C8%CB%C3%F1%D5%FE%B8%AE&countyCode=441400";
				title = "民意征集";
				break;
			case R.id.pyzy_04:
				// This address is built on the shared server base, so it follows whatever
				// DownloadType.SERVER holds.
				urlString = DownloadType.SERVER + "portal/zspy.action?opID=getVotes";
				title = "调查投票";
				break;
			
		}
		Intent intent = RedirectWebActivity.getStartIntent(getActivity(), title, urlString);
		startActivity(intent);
	}
}
