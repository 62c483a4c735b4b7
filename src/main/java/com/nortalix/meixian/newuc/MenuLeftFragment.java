/*
 * Left slide-out menu: a grid of entries built from the icon and name arrays in Constants, placed
 * in a ScrollFragment that slides between this menu and the home content view. The overrides
 * supply ScrollFragment with the two views, their paddings and the starting side, and wire the
 * grid. A tap passes the grid position to the host activity through OnArticleSelectedListener and
 * then slides to the content view.
 */
package com.nortalix.meixian.newuc;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nortalix.meixian.R;
import com.nortalix.meixian.common.Constants;
import com.nortalix.meixian.util.GlobalConfig;
import com.nortalix.meixian.util.LayoutUtil;
import com.nortalix.meixian.util.SharedPreferenceUtil;
import com.nortalix.meixian.util.XHCBApplicationBase;

public class MenuLeftFragment extends ScrollFragment {
	private static final String TAG = "MenuLeftFragment";
	private MenuListAdapter mHomeMenuListAdapter;
	private GridView mGridMenuListView;
	private OnArticleSelectedListener mListener;

	public interface OnArticleSelectedListener {
		public void onArticleSelected(int position);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement the listener; a failed cast is rethrown with a
			// clearer message.
			mListener = (OnArticleSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.menu_left, container, false);
	}

	@Override
	protected void initViewData() {
		// The adapter also gets the screen height in pixels along with the item layout.
		mHomeMenuListAdapter = new MenuListAdapter(getActivity(),
				Constants.menu_icon_nev, Constants.menu_name_nev,
				R.layout.menu_nev_left_item, getResources().getDisplayMetrics().heightPixels);
		mGridMenuListView.setAdapter(mHomeMenuListAdapter);
	}

	@Override
	protected void findViews() {
		// getView() needs onCreateView to have returned the inflated menu_left layout.
		mGridMenuListView = (GridView) getView().findViewById(
				R.id.left_menu_gridview);
	}

	@Override
	protected boolean isBeginAtLeft() {
		// Returns true only when the stored KEY_HASINIT flag is not "1", and stores "1" at that
		// point, so later calls return false.
		XHCBApplicationBase app = XHCBApplicationBase.getInstance();
		if (SharedPreferenceUtil.getStringValueByKey(app,
				GlobalConfig.FILE_SYSTEM, GlobalConfig.KEY_HASINIT)
				.equalsIgnoreCase("1")) {
			return false;
		}
		SharedPreferenceUtil.saveValue(app, GlobalConfig.FILE_SYSTEM,
				GlobalConfig.KEY_HASINIT, "1");
		return true;
	}

	@Override
	protected int initLeftViewRightPadding() {
		// The menu view's right padding is CONTENT_WIDTH_WHEN_SHOW_MENU dips converted to pixels.
		return LayoutUtil.GetPixelByDIP(getActivity(), CONTENT_WIDTH_WHEN_SHOW_MENU);
	}

	@Override
	protected int initRightViewLeftPadding() {
		return 0;
	}

	@Override
	protected View initLeftView() {
		return getActivity().findViewById(R.id.menu_left);
	}

	@Override
	protected View initRightView() {
		return getActivity().findViewById(R.id.home_content);
	}

	@Override
	protected void setViewActions() {
		mGridMenuListView
				.setOnItemClickListener(new GridView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// The host is told the position before the slide to the content view
						// starts.
						mListener.onArticleSelected(position);
						scrollToRightView();
					}
				});
	}
}
