/*
 * Shows the home list. On activity creation it shows a loading view, adds a footer whose click
 * opens the left menu, binds HomeAdapter to mNews and requests the main page data. On success,
 * addFleshData flattens the HomeNews sections into rows tagged with position types 1 to 9, the
 * adapter is notified and the list is shown. On failure a toast shows the error and the list is
 * hidden. Row clicks open a detail screen chosen by show style and news type, and the empty
 * interaction hooks never claim touches, so HomeActivity's menu dragging always applies here.
 */
package com.nortalix.meixian.newuc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.nortalix.meixian.R;
import com.nortalix.meixian.adapter.HomeAdapter;
import com.nortalix.meixian.bean.HomeDataFormat;
import com.nortalix.meixian.bean.HomeNews;
import com.nortalix.meixian.bean.News;
import com.nortalix.meixian.bean.NewsShowStyle;
import com.nortalix.meixian.bean.Result;
import com.nortalix.meixian.common.Downloader;
import com.nortalix.meixian.common.OnNetResponseListener;
import com.nortalix.meixian.common.Parsing;
import com.nortalix.meixian.common.Request;
import com.nortalix.meixian.util.GlobalConfig;
import com.nortalix.meixian.util.ToastManager;
import com.nortalix.meixian.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends CommonContentFragment{

	/**
	 * The footer whose click opens the left menu. It is made visible after a successful load.
	 */
	private View footView;
	
	@Override
	public String setTitle() {
		return "首  页";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.mainpage, container, false);
	}
	
	private RefreshListView infoListView;
	private HomeAdapter mNewsListAdapter;
	/**
	 * Rows backing the adapter. They are cleared and refilled in place on each successful load
	 * before the adapter is notified.
	 */
	private List<HomeDataFormat> mNews = new ArrayList<HomeDataFormat>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list is looked up through the activity's views, and the loading layout through this
		// fragment's own view.
		infoListView = (RefreshListView) getActivity().findViewById(R.id.mainpagelist);
		mLoadingLayout = getView().findViewById(R.id.loading_layout);
		showLoading();
		addBottomGetMore();
		mNewsListAdapter = new HomeAdapter(getActivity(), mNews);
		infoListView.setAdapter(mNewsListAdapter);
		infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// List positions count header views, so the headers are subtracted to index mNews.
				int pos = position - infoListView.getHeaderViewsCount();
				HomeDataFormat newFormat = mNews.get(pos);
				
				if (newFormat != null && newFormat.getaNew()!=null) {	
					News curNews = newFormat.getaNew();
					// The special-redirect id with the SPECIAL style opens a special screen for
					// result, and any other SPECIAL row opens the special list screen. Other rows
					// route by type: 1 and 3 open information, 2 opens the image detail with the
					// menu id, and 4 opens video. Any other type does nothing.
					if(GlobalConfig.SPECIAL_REDIRECT.equals(curNews.getId())&& curNews.getNewsShowStyle().equals(NewsShowStyle.SPECIAL)){
						Intent intent = CommonSpecialSingleActivity.getStartIntent(getActivity(), String.valueOf(curNews.getId()),curNews.getTitle(),NewsShowStyle.SPECIAL);
						getActivity().startActivityForResult(intent,0);		
					} else {	
						if(curNews.getNewsShowStyle().equals(NewsShowStyle.SPECIAL)){
							Intent intent = List2SpecialList2Activity.getStartIntent(getActivity(), String.valueOf(curNews.getId()),curNews.getTitle());
							getActivity().startActivity(intent);
						}else{
							switch (curNews.getType()) {
							case 1:
							case 3:
								Intent intent = CommonInformationActivity.getStartIntent(getActivity(), String.valueOf(curNews.getId()),curNews.getTitle());
								getActivity().startActivity(intent);
								break;
							case 2:
								Intent tuzuIntent = TuzuDetailActivity.getStartIntent(getActivity(), String.valueOf(curNews.getId()), curNews.getTitle(), curNews.getMenuId()+"" );
								getActivity().startActivity(tuzuIntent);
								break;
							case 4:
								Intent videoIntent = VideoPlayActivity.getStartIntent(getActivity(), curNews.getId().toString(), 0);
								getActivity().startActivity(videoIntent);
								break;
							}
						}
					}

				}
			}
		});
		getNewsList();
	}

	private void addBottomGetMore() {
		// Inflated without a parent, then added as a selectable footer.
		footView = LayoutInflater.from(getActivity()).inflate(R.layout.main_list_more, null);
		infoListView.addFooterView(footView, null, true);
		LinearLayout getmoreLayout = (LinearLayout) footView.findViewById(R.id.mainpagegetmore);
		getmoreLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Assumes the host is HomeActivity. The click toggles the left menu as the title
				// button does.
				ContentTitleMenuClick menuClick = ((HomeActivity) getActivity());
				menuClick.leftMenuClick();
			}
		});
	}
	
	
	private void getNewsList() {
		Map<String, String> params = new HashMap<String, String>();
		// The request is answered as Result<HomeNews> and parsed with Parsing.MAINPAGE.
		params.put("opID", "getMainPage");
		params.put("appKey", "d0043");
		Request<Result> request = Downloader.getInstance(getActivity()).getRequest(Parsing.MAINPAGE, 
				params, new TypeToken<Result<HomeNews>>() {}, 
				new OnNetResponseListener() {
					@Override
					public <T> void onSuccess(Parsing parsingType, T result) {
						// A null data object leaves mNews unchanged, but the list is still shown
						// and loading hidden.
						HomeNews content = (HomeNews) ((Result) result).getData();
						addFleshData(content);
						mNewsListAdapter.notifyDataSetChanged();
						footView.setVisibility(View.VISIBLE);
						infoListView.setVisibility(View.VISIBLE);
						hideLoading();
					}

					@Override
					public void onFailed(Parsing parsingType, String errorMsg) {
						ToastManager.getInstance(getActivity()).makeToast(errorMsg);
						infoListView.setVisibility(View.GONE);
						hideLoading();
					}
				});
		Downloader.getInstance(getActivity()).getNetData(request);
	}



	/**
	 * Rows follow a fixed order: special (1), special focus (2), special heads (3), hot focus (4),
	 * hot heads (5), video focus (6), video heads (7), common focus (8), common heads (9). Null
	 * sections are skipped, and null content keeps the old rows. For example, a special item plus
	 * two hot heads gives types [1,5,5].
	 */
	private void addFleshData(HomeNews content) {
		if (content != null) {
			mNews.clear();
			if(content.getSpecial() != null){
				// Marking the special item with the SPECIAL style is what routes its click to the
				// special screens.
				content.getSpecial().setNewsShowStyle(NewsShowStyle.SPECIAL);
				HomeDataFormat hdf = new HomeDataFormat();
				hdf.setaNew(content.getSpecial());
				hdf.setPositionType(1);
				mNews.add(hdf);
			}
			if (content.getSpecialFocusNews() != null) {
				HomeDataFormat hdf = new HomeDataFormat();
				hdf.setaNew(content.getSpecialFocusNews());
				hdf.setPositionType(2);
				mNews.add(hdf);
			} 
			
			if (content.getSpecialHeadNews() != null) {
				for (News aNew : content.getSpecialHeadNews()) {
					HomeDataFormat hdf = new HomeDataFormat();
					hdf.setaNew(aNew);
					hdf.setPositionType(3);
					mNews.add(hdf);
				}
			}
			if (content.getHotFocusNews() != null) {
				HomeDataFormat hdf = new HomeDataFormat();
				hdf.setaNew(content.getHotFocusNews());
				hdf.setPositionType(4);
				mNews.add(hdf);
			} 
			
			if (content.getHotHeadNews() != null) {
				for (News aNew : content.getHotHeadNews()) {
					HomeDataFormat hdf = new HomeDataFormat();
					hdf.setaNew(aNew);
					hdf.setPositionType(5);
					mNews.add(hdf);
				}
			}
			
			if (content.getVideoFocusNews() != null) {
				HomeDataFormat hdf = new HomeDataFormat();
				hdf.setaNew(content.getVideoFocusNews());
				hdf.setPositionType(6);
				mNews.add(hdf);
			} 
			
			if (content.getVideoHeadNews() != null) {
				for (News aNew : content.getVideoHeadNews()) {
					HomeDataFormat hdf = new HomeDataFormat();
					hdf.setaNew(aNew);
					hdf.setPositionType(7);
					mNews.add(hdf);
				}
			}

			if (content.getCommonFocusNews() != null) {
				HomeDataFormat hdf = new HomeDataFormat();
				hdf.setaNew(content.getCommonFocusNews());
				hdf.setPositionType(8);
				mNews.add(hdf);
			}
			
			
			if (content.getCommonHeadNews() != null) {
				for (News aNew : content.getCommonHeadNews()) {
					HomeDataFormat hdf = new HomeDataFormat();
					hdf.setaNew(aNew);
					hdf.setPositionType(9);
					mNews.add(hdf);
				}
			}
		}
	}


	/**
	 * The hide, show and intercept hooks do nothing here. Returning false lets HomeActivity handle
	 * every horizontal drag.
	 */
	@Override
	public void onShow() {
		
	}

	@Override
	public boolean isTouchIntercept(MotionEvent event, int distance) {
		return false;
	}

	@Override
	public void onHide() {
		
	}
	

}
