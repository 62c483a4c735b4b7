/*
 * Base for a news list page: a pull-to-refresh list whose header holds a picture carousel of top
 * news with position dots. onActivityCreated finds the views, wires refresh and load-more,
 * attaches adapters over mNews and mNews_head and fetches page 0. Each fetch uses the inherited
 * getNewsListParamsByMenuID. A page-0 reply resets the lists, and later pages append to mNews.
 * Subclasses differ only in the value they return from getMenuId, and a tap on a carousel image
 * opens the detail screen for that news type.
 */
package com.nortalix.meixian.newuc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.nortalix.meixian.R;
import com.nortalix.meixian.adapter.Common4TypesItemAdapter;
import com.nortalix.meixian.bean.News;
import com.nortalix.meixian.bean.NewsDataContent;
import com.nortalix.meixian.bean.Result;
import com.nortalix.meixian.common.Downloader;
import com.nortalix.meixian.common.OnNetResponseListener;
import com.nortalix.meixian.common.Parsing;
import com.nortalix.meixian.common.Request;
import com.nortalix.meixian.util.NetWorkUtil;
import com.nortalix.meixian.util.ToastManager;
import com.nortalix.meixian.view.IViewPager;
import com.nortalix.meixian.view.RefreshListHelp;
import com.nortalix.meixian.view.RefreshListView;
import com.nortalix.meixian.view.ViewSwitcherHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonTabPageFragment extends CommonNetWorkFragment {

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Index of the last requested page: set to 0 on pull refresh, raised by one on load more and
     * stepped back when a request fails.
     */
    private int currentPage;
    private RefreshListView newsListView;
    private Common4TypesItemAdapter mNewsListAdapter;
    private ViewPagerAdapter mViewPagerAdapter;
    private IViewPager mViewPager;
    private ViewSwitcherHelper mSwitcherHelper;
    private LinearLayout mHeadDotLayout;
    private View headerView;
    /**
     * mNews backs the list and mNews_head the carousel. Both are changed in place with clear and
     * addAll, and the matching adapter is then notified.
     */
    private List<News> mNews = new ArrayList<News>();
    private List<News> mNews_head = new ArrayList<News>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent so it can be added to and removed from the list later;
        // initView looks up the carousel and dots inside it.
        headerView = inflater.inflate(R.layout.news_listview_header, null);
        return inflater.inflate(R.layout.news_page, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Order matters: initView finds the views, initAction wires refresh and load-more, and
        // initViewData creates the adapters and starts the first fetch.
        initView();
        initAction();
        initViewData();
    }

    private void initViewData() {
        newsListView.addHeaderView(headerView);
        mNewsListAdapter = new Common4TypesItemAdapter(getActivity(),mNews);
        newsListView.setAdapter(mNewsListAdapter);

        mViewPagerAdapter = new ViewPagerAdapter(getActivity(), mNews_head, new ViewPagerAdapter.OnClickListener() {
            @Override
            public void onImageClick(News news) {
                showDetail(news);
            }
        });
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Maps a pager position to a dot index by wrapping past the last item: with 3 top
                // items, position 7 gives 7 % 3 = 1, and position 2 stays 2.
                int pos = 0;
                if (position > mNews_head.size() - 1) { 
                    pos = position % mNews_head.size(); 
                } else {
                    pos = position;
                }
                mSwitcherHelper.setCurrent(pos);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        
        // Created before the first fetch, because the reply handler calls setViewSwitcherTip on it
        // and the page listener calls setCurrent.
        mSwitcherHelper = new ViewSwitcherHelper(getActivity(), mHeadDotLayout);

        getNewsList();
    }

    /**
     * Type 4 opens video playback with the menu id, type 2 opens the picture-set screen, and any
     * other type opens the common information screen.
     */
    private void showDetail(News news) {
        Intent intent = null;
        if (news.getType() == 4) {
            intent = VideoPlayActivity.getStartIntent(getActivity(), "" + news.getId().toString(), news.getMenuId());
        } else {
            if (news.getType() != 2) {//display at different type
                intent = CommonInformationActivity.getStartIntent(getActivity(), 
                        "" + news.getId(), news.getTitle());
            } else {
                intent = TuzuActivity.getStartIntent(getActivity(), 
                        "" + news.getId(), news.getTitle(), "" + news.getMenuId());
            }
        }
        getActivity().startActivity(intent);
    }

    /**
     * Both listeners check the network first. Without it they show a toast and end the refresh
     * indicator, leaving currentPage unchanged. With it, pull refresh returns to page 0 and load
     * more asks for the next page.
     */
    private void initAction() {
        newsListView.setRefreshPull(RefreshListHelp.getRefreshHeader(getActivity()), new RefreshListView.OnPullRefreshListener() {
            @Override
            public void onPullRefresh() {
                if(!NetWorkUtil.isNetWorkOK(getActivity())) {
                    ToastManager.getInstance(getActivity()).makeToast(
                            getResources().getString(R.string.in_network_disable_state), false, false);
                    newsListView.refreshComplete();
                } else {
                    currentPage = 0;
                    getNewsList();
                }
            }
        });
        newsListView.setRefreshMore(RefreshListHelp.getRefreshMore(getActivity()), new RefreshListView.OnMoreListener() {
            @Override
            public void onMore() {
                if(!NetWorkUtil.isNetWorkOK(getActivity())) {
                    ToastManager.getInstance(getActivity()).makeToast(
                            getResources().getString(R.string.in_network_disable_state), false, false);
                    newsListView.refreshComplete();
                } else {
                    currentPage = currentPage + 1;
                    getNewsList();
                }
            }
        });
    }

    private void initView() {
        newsListView = (RefreshListView) getView().findViewById(R.id.pullListView);
        
        mNetErrorLayout = getView().findViewById(R.id.net_error_layout);
        mLoadingLayout = getView().findViewById(R.id.loading_layout);
        
        mViewPager = (IViewPager) headerView.findViewById(R.id.home_head_viewpager);
        mHeadDotLayout = (LinearLayout) headerView.findViewById(R.id.home_head_position);
       
        // The loading layout stays until the first reply, success or failure, calls hideLoading.
        showLoading();
    }
    
    /**
     * The reply handler reads currentPage when it runs, not when the request was sent.
     */
    private void getNewsList(){
        Request<Result> request = Downloader.getInstance(getActivity()).getRequest(Parsing.PY_NEWS_HOT,
                getNewsListParamsByMenuID(), new TypeToken<Result<NewsDataContent>>() {}, new OnNetResponseListener() {
                    @Override
                    public <T> void onSuccess(Parsing types, T t) {
                        hideLoading();
                        
                        Result<NewsDataContent> result = (Result<NewsDataContent>) t;

                        NewsDataContent content = result.getData();

                        // For page 0 the list is cleared, and the carousel is replaced only when
                        // the reply carries top news; a page-0 reply without top news keeps the
                        // old carousel.
                        if(currentPage == 0){
                            mNews.clear();
                            if(content.getTopNewsList() !=null){
                                mNews_head.clear();
                                mNews_head.addAll(content.getTopNewsList());
                                mViewPagerAdapter.notifyDataSetChanged();
                                // Resets the dots to one per top item, with the first selected.
                                mSwitcherHelper.setViewSwitcherTip(mNews_head.size(), 0);
                            }
                            mNewsListAdapter.notifyDataSetChanged();
                        }
                        // Once the carousel is empty the header is removed; a later reply with top
                        // news adds it back (the list's own pull header is then its only header).
                        if(null == mNews_head || 0 == mNews_head.size())
                            newsListView.removeHeaderView(headerView);
                        else if(newsListView.getHeaderViewsCount() == 1)
                            newsListView.addHeaderView(headerView);

                        List<News> news_body = null;
                        news_body = content.getNewsList();
                        // Appends this page's items after the existing ones and re-enables loading
                        // more. The refresh or load-more indicator ends either way.
                        if (news_body!=null) {
                            mNews.addAll(news_body);
                            newsListView.setNoMore(false);
                        } 
                        newsListView.refreshComplete();
                    }

                    @Override
                    public void onFailed(Parsing parsingType, String msg) {
                        hideLoading();
                        // Undoes the load-more step so that the next attempt asks for the same
                        // page again; page 0 stays 0.
                        if(currentPage>0)
                            currentPage -= 1;
                        newsListView.refreshComplete();
                        ToastManager.getInstance(getActivity()).makeToast(msg);
                    }

                });
        Downloader.getInstance(getActivity()).getNetData(request);
    }
    
}
