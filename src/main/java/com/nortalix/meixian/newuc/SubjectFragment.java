/*
 * Shows the paged special-topic list in a pull-to-refresh list view. onActivityCreated finds the
 * views, shows loading, attaches the pull and load-more listeners, requests the current page and
 * binds an adapter over mNews. Pull-to-refresh resets currentPage to 0 and load-more increments
 * it; when the network is down, both show a toast and stop instead. Each successful response hides
 * the loading and error layouts, merges the items into mNews through addFleshData and notifies the
 * adapter.
 */
package com.nortalix.meixian.newuc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.nortalix.meixian.R;
import com.nortalix.meixian.adapter.Common4TypesItemAdapter;
import com.nortalix.meixian.bean.News;
import com.nortalix.meixian.bean.NewsShowStyle;
import com.nortalix.meixian.bean.Result;
import com.nortalix.meixian.bean.SpecialNewsList;
import com.nortalix.meixian.common.Downloader;
import com.nortalix.meixian.common.DownloadType;
import com.nortalix.meixian.common.OnNetResponseListener;
import com.nortalix.meixian.common.Parsing;
import com.nortalix.meixian.common.Request;
import com.nortalix.meixian.util.NetWorkUtil;
import com.nortalix.meixian.util.ToastManager;
import com.nortalix.meixian.view.RefreshListHelp;
import com.nortalix.meixian.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专题页面
 *
 */
public class SubjectFragment extends CommonContentFragment{
	private RefreshListView newsListView;
	private Common4TypesItemAdapter mNewsListAdapter;
	private List<News> mNews = new ArrayList<News>();
	/**
	 * Zero-based page index sent as pageIndex; it starts at 0.
	 */
	private int currentPage;
	
	@Override
	public String setTitle() {
		return "专   题";
	}
	
	@Override
	public void onShow() {
		
	}
	@Override
	public void onHide() {
		
	}
	@Override
	public boolean isTouchIntercept(MotionEvent ev, int distanceX) {
		return false;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.common_no_tab_list_layout, container, false);
	}
	//==================================================================================================
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initAction();
		
		// initViewData runs just after the request is sent. The adapter wraps the same mNews list
		// that onSuccess fills, so items added later appear on notifyDataSetChanged.
		getNewsList();
		initViewData();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		newsListView = (RefreshListView)getView().findViewById(R.id.pullListView);
		// mNetErrorLayout and mLoadingLayout are inherited fields; the parent's loading and error
		// handling uses them.
		mNetErrorLayout = getView().findViewById(R.id.net_error_layout);
		mLoadingLayout = getView().findViewById(R.id.loading_layout);
		newsListView.setClickable(true);
		showLoading();
	}
	private void initAction() {
		newsListView.setRefreshPull(RefreshListHelp.getRefreshHeader(getActivity()), new RefreshListView.OnPullRefreshListener() {
			@Override
			public void onPullRefresh() {
				// A failed network check ends the refresh animation and leaves currentPage as it
				// was.
				if (!NetWorkUtil.isNetWorkOK(getActivity())) {
					ToastManager.getInstance(getActivity()).makeToast(getResources().getString(R.string.in_network_disable_state), false, false);
					newsListView.refreshComplete();
					return;
				}
				currentPage = 0;
				getNewsList();
			}
		});
		newsListView.setRefreshMore(RefreshListHelp.getRefreshMore(getActivity()), new RefreshListView.OnMoreListener() {
			@Override
			public void onMore() {
				if (!NetWorkUtil.isNetWorkOK(getActivity())){
					ToastManager.getInstance(getActivity()).makeToast(getResources().getString(R.string.in_network_disable_state), false, false);
					newsListView.refreshComplete();
					return;
				}
				// The page number goes up before the request. For example, after pages 0 and 1
				// have loaded, the next load-more sends pageIndex 2. onFailed leaves the increment
				// in place, so the following load-more asks for page 3.
				currentPage++;
				getNewsList();
			}
		});
	}
	private void initViewData(){
		// mNews is set where it is declared and is never reassigned here, so the adapter is
		// created.
		if (mNews != null) {
			mNewsListAdapter = new Common4TypesItemAdapter(getActivity(), mNews);
		}
		newsListView.setAdapter(mNewsListAdapter);
	}
	private void getNewsList() {
		Map<String, String> params = new HashMap<String, String>();
		// The parameters are the operation getSpecialList, the app key, and the current page as a
		// string.
		params.put("opID", "getSpecialList");
		params.put("appKey", DownloadType.APPKEY);
		params.put("pageIndex", String.valueOf(getCurrentPage()));
		
		// The response is parsed as Parsing.SPECIAL_LIST into Result<SpecialNewsList>, the type
		// given by the TypeToken; the listener is called after getNetData sends the request.
		Request<Result> request = Downloader.getInstance(getActivity()).getRequest(Parsing.SPECIAL_LIST, params, new TypeToken<Result<SpecialNewsList>>(){}, new OnNetResponseListener() {
			
			@Override
			public <T> void onSuccess(Parsing parsingType, T result) {
				SpecialNewsList content = null;
				mLoadingLayout.setVisibility(View.GONE);
				mNetErrorLayout.setVisibility(View.GONE);
				
				// This unchecked cast matches the TypeToken passed when the request was built.
				content = ((Result<SpecialNewsList>) result).getData();
				addFleshData(content);
				mNewsListAdapter.notifyDataSetChanged();
				// Every success clears the no-more flag, so load-more stays available even when a
				// page returns no items.
				newsListView.setNoMore(false);
				newsListView.refreshComplete();
			}
			
			@Override
			public void onFailed(Parsing parsingType, String errorMsg) {
				// A failure only stops the refresh animation and shows the error text. The loading
				// and error layouts are left as they are, and the list keeps its earlier items.
				newsListView.refreshComplete();
				ToastManager.getInstance(getActivity()).makeToast(errorMsg);
			}
		});
		
		Downloader.getInstance(getActivity()).getNetData(request);
	}
	
	public int getCurrentPage() {
		return currentPage;
	}
	/**
	 * 第0页用新获取的专题数据替换列表数据，之后的页追加在后面
	 * @param specialNewsList
	 */
	private void addFleshData(SpecialNewsList specialNewsList){
		// Page 0 replaces the list and a later page is appended to it. A null result or null item
		// list adds nothing.
		if (currentPage == 0) {
			mNews.clear();
		}
		if (specialNewsList != null && specialNewsList.getSpecialNews() != null) {
			for (News curNew : specialNewsList.getSpecialNews()) {
				curNew.setNewsShowStyle(NewsShowStyle.SPECIAL);
				mNews.add(curNew);
			}
		}
	}
}
