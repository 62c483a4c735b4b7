/*
 * Shows a pull-to-refresh, paged list of news items for one fixed menu, fetched through
 * Downloader. currentPage drives paging: pulling down resets it to 0 and refetches, load-more
 * increments it, and a failed load rolls it back. Each successful response is appended to mNews,
 * the list given to the adapter, after clearing that list when page 0 came back. The adapter is
 * then notified.
 */
package com.nortalix.meixian.newuc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.nortalix.meixian.R;
import com.nortalix.meixian.adapter.ActivityItemAdapter;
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

public class ActivityFragment extends CommonContentFragment {
	private RefreshListView newsListView;
	private int currentPage;
	private ActivityItemAdapter mNewsListAdapter;
	/**
	 * Backing list for the adapter. Only the response callbacks change it, and each change is
	 * followed by notifyDataSetChanged.
	 */
	private List<News> mNews = new ArrayList<News>();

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
	public String setTitle() {
		return "活   动";
	}

	/**
	 * Replaces the base layout with the list layout. The base onViewCreated still looks up the
	 * title bar in it, so this layout must contain those views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.common_no_tab_list_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: views must be found before listeners are attached, and the adapter must
		// exist before the request's success callback calls notifyDataSetChanged. currentPage is
		// reset to 0 after the first request, which already used the field's default of 0.
		initView();
		initAction();
		getNewsList();
		initViewData();
		currentPage = 0;
	}

	private void initView() {
        newsListView = (RefreshListView) getView().findViewById(R.id.pullListView);
        mNetErrorLayout = getView().findViewById(R.id.net_error_layout);
        mLoadingLayout = getView().findViewById(R.id.loading_layout);
        showLoading();
	}

	private void initAction() {
		newsListView.setRefreshPull(RefreshListHelp.getRefreshHeader(getActivity()),
                new RefreshListView.OnPullRefreshListener() {

                    @Override
                    public void onPullRefresh() {
            			// Without a network the pull ends at once and the page number stays as it
            			// was.
            			if (!NetWorkUtil.isNetWorkOK(getActivity())) {
            				ToastManager.getInstance(getActivity()).makeToast(getResources().getString(
            						R.string.in_network_disable_state), false, false);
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
    				ToastManager.getInstance(getActivity()).makeToast(getResources().getString(
    						R.string.in_network_disable_state), false, false);
    				newsListView.refreshComplete();
    				return;
    			}
                // Example: after pages 0 and 1 have loaded, currentPage becomes 2 and the request
                // asks for pageIndex 2.
                currentPage++;
                getNewsList();
            }
        });
	}

    private void initViewData() {
        mNewsListAdapter = new ActivityItemAdapter(getActivity(), mNews);
        newsListView.setAdapter(mNewsListAdapter);
    }

	/***
	 * 获取新闻
	 */
	private void getNewsList() {
		Map<String, String> params = new HashMap<String, String>();
		// pageIndex is the page number as decimal text. The other values are the same on every
		// call.
		params.put("menuId", "19");
		params.put("pageIndex", getCurrentPage() + "");
		params.put("opID", "getNewsList");
		params.put("appKey", "d0043");
		Request<Result> request = Downloader.getInstance(getActivity()).getRequest(
				Parsing.PY_NEWS_HOT, params,
				new TypeToken<Result<NewsDataContent>>() {
				}, new OnNetResponseListener() {
					@Override
					public <T> void onSuccess(Parsing parsingCode, T result) {
						// Page 0 means a refresh, so the old items are cleared and the first page
						// replaces them instead of being appended.
						if (currentPage == 0) {
							mNews.clear();
						}
						hideLoading();
						// The TypeToken above makes the Result's data a NewsDataContent. Regular
						// items are added before top items.
						NewsDataContent data = (NewsDataContent) ((Result) result).getData();
						mNews.addAll(data.getNewsList());
						mNews.addAll(data.getTopNewsList());
                        mNewsListAdapter.notifyDataSetChanged();
                        // Load-more is re-enabled after every successful load, whatever the number
                        // of items returned.
                        newsListView.setNoMore(false);
                        newsListView.refreshComplete();
					}

					@Override
					public void onFailed(Parsing parsingCode, String errorMsg) {
						hideLoading();
						// Undoes the increment made in onMore, so a retry asks for the same page.
						if (currentPage > 0)
							currentPage--;
                        newsListView.refreshComplete();
						ToastManager.getInstance(getActivity()).makeToast(
								errorMsg);
					};
				});
		Downloader.getInstance(getActivity()).getNetData(request);
	}

    public int getCurrentPage() {
        return currentPage;
    }
}
