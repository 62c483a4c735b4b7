/*
 * Shows news entries for menu id 134 in a grid of picture groups. onActivityCreated first finds
 * the grid and the inherited loading and error layouts, and shows loading. It then attaches a
 * PicGroupsMutilAdapter over mNews and sends one request through Downloader. The response callback
 * hides loading, clears or extends mNews and notifies the adapter, which reads that same list.
 * currentPage is handed to the base class through getCurrentPage and starts at 0.
 */
package com.nortalix.meixian.newuc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.reflect.TypeToken;
import com.nortalix.meixian.R;
import com.nortalix.meixian.adapter.PicGroupsMutilAdapter;
import com.nortalix.meixian.bean.News;
import com.nortalix.meixian.bean.NewsDataContent;
import com.nortalix.meixian.bean.Result;
import com.nortalix.meixian.common.Downloader;
import com.nortalix.meixian.common.OnNetResponseListener;
import com.nortalix.meixian.common.Parsing;
import com.nortalix.meixian.common.Request;
import com.nortalix.meixian.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class PYImpressArtFragment extends CommonNetWorkFragment {
    /**
     * Page index read by the base class; a failed load steps it back, but never below 0.
     */
    private int currentPage;

    /**
     * The adapter holds this same list, so it is changed in place and never reassigned.
     */
    private List<News> mNews = new ArrayList<>();
    private PicGroupsMutilAdapter mNewsGdvAdapter;

    private GridView gdvPic;

    @Override
    public String getMenuId() {
        return "134";
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_grdview_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initViewData attaches the adapter to gdvPic, which
        // initView looks up.
        initView();
        initViewData();
    }

    private void initView() {
        gdvPic = (GridView) getView().findViewById(R.id.common_gdv_mutilPic);
        // Inherited fields, assigned here before showLoading is called.
        mNetErrorLayout = getView().findViewById(R.id.net_error_layout);
        mLoadingLayout = getView().findViewById(R.id.loading_layout);

        showLoading();
    }

    private void initViewData() {
        mNewsGdvAdapter = new PicGroupsMutilAdapter(getActivity(), mNews);
        gdvPic.setAdapter(mNewsGdvAdapter);

        getNewsList();
    }

    private void getNewsList() {
        // Builds a PY_NEWS_HOT request with menu-based parameters, parsed into
        // Result<NewsDataContent> by the TypeToken and answered through the listener below;
        // getNetData then sends it.
        final Request<Result> request = Downloader.getInstance(
                getActivity()).getRequest(Parsing.PY_NEWS_HOT,
                getNewsListParamsByMenuID(), new TypeToken<Result<NewsDataContent>>() {
        },
                new OnNetResponseListener() {

                    @Override
                    public <T> void onSuccess(Parsing parsingType, T data) {
                        hideLoading();

                        // The TypeToken passed to getRequest fixes the parsed type, and this
                        // unchecked cast relies on it.
                        Result<NewsDataContent> result = (Result<NewsDataContent>) data;
                        NewsDataContent dataContent = result.getData();
                        // The list is cleared only on page 0 and only when the reply carries a
                        // top-news list; a page-0 reply without one appends to whatever mNews
                        // already holds.
                        if(currentPage == 0 && dataContent.getTopNewsList() != null) {
                            mNews.clear();
                        }

                        List<News> resultNews = dataContent.getNewsList();
                        // A null news list leaves mNews unchanged, but the adapter is still
                        // notified.
                        if(resultNews != null)
                            mNews.addAll(resultNews);

                        mNewsGdvAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(Parsing parsingType, String errorMsg) {
                        hideLoading();
                        // After a failure the page index goes back by one, and 0 stays 0.
                        if(currentPage>0)
                            currentPage--;

                        ToastManager.getInstance(getActivity()).makeToast(errorMsg);
                    }

                });
        Downloader.getInstance(getActivity()).getNetData(request);
    }
}
