/*
 * Shows the hot-news page for menu id 111: a pull-to-refresh list whose header holds a swipeable
 * banner of top stories with position dots. onCreateView inflates the header apart from the page,
 * and onActivityCreated then runs initView, initAction and initViewData in that order, since each
 * uses views or fields the previous one set. mNews feeds the list adapter and mNews_head feeds the
 * banner adapter, and both adapters hold those same lists, so the response handler edits them in
 * place. Pull-to-refresh resets currentPage to 0, load-more raises it, and a failed request lowers
 * it again.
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

public class PYNewsHotFragment extends CommonNetWorkFragment {
    /**
     * Inflated without a parent in onCreateView, then added to the list as a header in
     * initViewData.
     */
    private View headerView;
    private LinearLayout mHeadDotLayout;

    /**
     * Page index read by the base class through getCurrentPage; 0 means a fresh load that replaces
     * both lists.
     */
    private int currentPage;
    private List<News> mNews = new ArrayList<>();
    private List<News> mNews_head = new ArrayList<>();
    private Common4TypesItemAdapter mNewsListAdapter;
    private RefreshListView newsListView;

    private ViewPagerAdapter mViewPagerAdapter;
    private ViewSwitcherHelper mSwitcherHelper;
    private IViewPager mViewPager;

    @Override
    public String getMenuId() {
        return "111";
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        headerView = inflater.inflate(R.layout.news_listview_header, null);
        return inflater.inflate(R.layout.news_page, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        initAction();
        initViewData();
    }

    private void initViewData() {
        //头部
        newsListView.addHeaderView(headerView);
        //新闻列表
        mNewsListAdapter = new Common4TypesItemAdapter(getActivity(), mNews);
        // The adapter and mNews share one list, so later edits to mNews only need a notify.
        newsListView.setAdapter(mNewsListAdapter);
        //ViewPager
        mViewPagerAdapter = new ViewPagerAdapter(getActivity(), mNews_head, new ViewPagerAdapter.OnClickListener() {
            @Override
            public void onImageClick(News news) {
                showDetail(news);
            }
        });
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps a banner position to a dot index: positions past the last story wrap by
                // modulo, so with 3 stories position 4 gives 4 % 3 = 1, while positions 0 to 2 are
                // used as they are.
                int page = position > mNews_head.size() - 1 ? position % mNews_head.size() : position;
                mSwitcherHelper.setCurrent(page);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Must exist before the page-0 reply of getNewsList, which calls setViewSwitcherTip on it;
        // the page listener reads it only when a page is selected.
        mSwitcherHelper = new ViewSwitcherHelper(getActivity(), mHeadDotLayout);
        getNewsList();
    }

    private void showDetail(News news) {
        Intent intent;
        // Type 2 items open TuzuActivity with this page's menu id; any other type opens the
        // generic information screen.
        if (news.getType() != 2) {
            intent = CommonInformationActivity.getStartIntent(getActivity(), ""+news.getId(), news.getTitle());
        } else {
            intent = TuzuActivity.getStartIntent(getActivity(), ""+news.getId(), news.getTitle(), "111");
        }

        getActivity().startActivity(intent);
    }

    private void initAction() {
        newsListView.setRefreshPull(RefreshListHelp.getRefreshHeader(getActivity()), new RefreshListView.OnPullRefreshListener() {
            @Override
            public void onPullRefresh() {
                // With no network the refresh indicator is ended at once, and currentPage is left
                // unchanged.
                if (!NetWorkUtil.isNetWorkOK(getActivity())) {
                    ToastManager.getInstance(getActivity()).makeToast(getResources().getString(R.string.in_network_disable_state), false, false);
                    newsListView.refreshComplete();
                } else {
                    // Going back to 0 makes the response handler clear both lists and rebuild the
                    // banner.
                    currentPage = 0;
                    getNewsList();
                }
            }
        });

        newsListView.setRefreshMore(RefreshListHelp.getRefreshMore(getActivity()), new RefreshListView.OnMoreListener() {
            @Override
            public void onMore() {
                if (!NetWorkUtil.isNetWorkOK(getActivity())) {
                    ToastManager.getInstance(getActivity()).makeToast(getResources().getString(R.string.in_network_disable_state), false, false);
                    newsListView.refreshComplete();
                } else {
                    // Raised before the request; onFailed lowers it again, so the next load-more
                    // asks for the same page.
                    currentPage++;
                    getNewsList();
                }
            }
        });
    }

    private void initView() {
        newsListView = (RefreshListView) getView().findViewById(R.id.pullListView);
        mNetErrorLayout = getView().findViewById(R.id.net_error_layout);
        mLoadingLayout = getView().findViewById(R.id.loading_layout);

        // The banner and dot views live in the separately inflated header, so they are found on
        // headerView, not on getView().
        mViewPager = (IViewPager) headerView.findViewById(R.id.home_head_viewpager);
        mHeadDotLayout = (LinearLayout) headerView.findViewById(R.id.home_head_position);
        showLoading();
    }

    private void getNewsList() {
        // Same request as in PYImpressArtFragment, but the parameters come from getNewsListParams.
        final Request<Result> request = Downloader.getInstance(
                getActivity()).getRequest(Parsing.PY_NEWS_HOT,
                getNewsListParams(), new TypeToken<Result<NewsDataContent>>() {
        },
                new OnNetResponseListener() {

                    @Override
                    public <T> void onSuccess(Parsing parsingType, T data) {
                        hideLoading();

                        Result<NewsDataContent> result = (Result<NewsDataContent>) data;
                        NewsDataContent dataContent = result.getData();
                        // Page 0 empties the main list and swaps in the new top stories, then
                        // passes the new story count and 0 to the dot helper.
                        if(currentPage == 0) {
                            mNews.clear();
                            mNews_head.clear();
                            mNews_head.addAll(dataContent.getTopNewsList());

                            mNewsListAdapter.notifyDataSetChanged();
                            mViewPagerAdapter.notifyDataSetChanged();
                            mSwitcherHelper.setViewSwitcherTip(mNews_head.size(), 0);
                        }

                        List<News> resultNews = dataContent.getNewsList();
                        // Later pages only append to mNews; the banner keeps what page 0 set.
                        mNews.addAll(resultNews);

                        // Each successful load clears the no-more state and ends whichever refresh
                        // or load-more indicator is showing.
                        newsListView.setNoMore(false);
                        newsListView.refreshComplete();
                    }

                    @Override
                    public void onFailed(Parsing parsingType, String errorMsg) {
                        hideLoading();
                        // Undoes the increment made in onMore; page 0 stays 0.
                        if(currentPage>0)
                            currentPage--;
                        newsListView.refreshComplete();
                        ToastManager.getInstance(getActivity()).makeToast(errorMsg);
                    }

                });
        Downloader.getInstance(getActivity()).getNetData(request);
    }
}
