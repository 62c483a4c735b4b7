/*
 * Shows a paged, pull-to-refresh list of picture groups for menu "130" and opens a detail screen
 * when a row is tapped. onActivityCreated finds the views and shows the loading layout, wires the
 * pull and load-more listeners, sends the first request, and attaches an adapter over mNews.
 * getNewsList sends currentPage as the page index, and its success callback either replaces or
 * extends mNews before notifying the adapter. currentPage is the state these paths share: a pull
 * resets it to 0 and a load-more increments it before fetching.
 */
package com.nortalix.meixian.newuc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.nortalix.meixian.R;
import com.nortalix.meixian.adapter.PicGroupsAdapter;
import com.nortalix.meixian.bean.News;
import com.nortalix.meixian.bean.NewsDataContent;
import com.nortalix.meixian.bean.Result;
import com.nortalix.meixian.common.Downloader;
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

public class PYPhotoFragment extends CommonContentFragment {
	private RefreshListView newsListView;
	/**
	 * The adapter is given this same list object, which the response callback changes in place, so
	 * notifyDataSetChanged is enough to show new items.
	 */
	private List<News> mNews = new ArrayList<News>();
	private PicGroupsAdapter mNewsListAdapter;
	/**
	 * This is a zero-based page index sent as pageIndex. It starts at 0.
	 */
	private int currentPage;

	@Override
	public String setTitle() {
		return "图说梅县";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.common_no_tab_list_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initAction();
		getNewsList();

		// The adapter reads mNews directly, so items the callback adds to mNews show up once it
		// calls notifyDataSetChanged.
		mNewsListAdapter = new PicGroupsAdapter(getActivity(), mNews);
		newsListView.setAdapter(mNewsListAdapter);
		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Header rows count in the list position, so subtract them to index mNews. With
				// one header, position = 1 maps to mNews.get(0).
				int pos = position - newsListView.getHeaderViewsCount();
				Intent intent = TuzuActivity.getStartIntent(getActivity(), mNews.get(pos).getId() + "", mNews.get(pos).getTitle(), "130");
				getActivity().startActivity(intent);
			}
		});
	}

	private void initView() {
		newsListView = (RefreshListView) getView().findViewById(R.id.pullListView);

		mNetErrorLayout = getView().findViewById(R.id.net_error_layout);
		mLoadingLayout = getView().findViewById(R.id.loading_layout);
		// Only a successful response hides the loading layout; onFailed leaves it as it is.
		showLoading();
	}

	private void getNewsList() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("opID", "getAtypeNewsList");
		params.put("appKey", "d0043");
		// The page is sent as text; after two load-mores it is "2".
		params.put("pageIndex", currentPage + "");
		params.put("menuId", "130");
		params.put("type", "2");

		// The anonymous subclass keeps the full generic type Result<NewsDataContent> so that the
		// parser can build it.
		TypeToken<Result<NewsDataContent>> token = new TypeToken<Result<NewsDataContent>>() {
		};
		Request<Result> request = Downloader.getInstance(getActivity()).getRequest(Parsing.PICPY, params, token, new OnNetResponseListener() {

			@Override
			public <T> void onSuccess(Parsing parsingType, T result) {
				mLoadingLayout.setVisibility(View.GONE);
				mNetErrorLayout.setVisibility(View.GONE);

				NewsDataContent content = (NewsDataContent) ((Result) result).getData();
				// Page 0 replaces the list and a later page is appended to it. A null payload keeps
				// the current items.
				if (content != null) {
					if (currentPage == 0)
						mNews.clear();
					mNews.addAll(content.getNewsList());
				}

				mNewsListAdapter.notifyDataSetChanged();
				// Loading more is turned back on after every success, whatever number of items
				// came back.
				newsListView.setNoMore(false);
				newsListView.refreshComplete();
			}

			@Override
			public void onFailed(Parsing parsingType, String errorMsg) {
				// On failure the indicator is closed and a generic error toast is shown.
				// currentPage keeps the value that was requested.
				newsListView.refreshComplete();
				ToastManager.getInstance(getActivity()).makeToast(getResources().getString(R.string.error_os));
			}
		});
		Downloader.getInstance(getActivity()).getNetData(request);
	}

	private void initAction() {

		newsListView.setRefreshPull(RefreshListHelp.getRefreshHeader(getActivity()), new RefreshListView.OnPullRefreshListener() {

			@Override
			public void onPullRefresh() {
				// Without a network no request is sent, the pull indicator is closed at once, and
				// currentPage stays unchanged.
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
				if (!NetWorkUtil.isNetWorkOK(getActivity())) {
					ToastManager.getInstance(getActivity()).makeToast(getResources().getString(R.string.in_network_disable_state), false, false);
					newsListView.refreshComplete();
					return;
				}
				// The page is advanced before fetching so that getNewsList reads the new value;
				// from page 0 this asks for page 1, and its items are appended.
				currentPage++;
				getNewsList();
			}
		});
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {

	}

	@Override
	public boolean isTouchIntercept(MotionEvent event, int distance) {
		// Never claims touch events.
		return false;
	}

	public String getMenuId() {
		return "130";
	}

	public int getCurrentPage() {

		return currentPage;
	}

	/**
	 * Returns the menu id and current page as strings; after one load-more this gives menuId "130"
	 * and pageIndex "1".
	 */
	public Map<String, String> getParams() {
		Map<String, String> p = new HashMap<String, String>();
		p.put("menuId", getMenuId());
		p.put("pageIndex", getCurrentPage() + "");
		return p;
	}

}
