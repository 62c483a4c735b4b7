/*
 * Shows in a grid the news items returned for one menu id, and picks a detail screen for an item.
 * Callers build the launch intent with getStartIntent, which carries the menu id and title as
 * extras. onCreate binds the annotated views, reads those extras, attaches the adapter to mNews
 * and starts the download. The callbacks change mNews in place, and getParam builds the request
 * from currentPage and curMenuid.
 */
package com.nortalix.meixian.newuc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.nortalix.meixian.common.ViewMapping;
import com.nortalix.meixian.ui.activity.BaseActivity;
import com.nortalix.meixian.util.ToastManager;
import com.nortalix.meixian.util.ViewMappingUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**  
 * @Title: List2GridViewActivity.java 
 * @Description:  以网格显示返回的news列表，每个news类会包含image列表
 */
@ViewMapping(id = R.layout.common_grdview_activity)
public class List2GridViewActivity extends BaseActivity implements View.OnClickListener{

	
	
	/**
	 * These extra keys are shared by getStartIntent, onCreate and initTopbar, so changing one side
	 * alone loses the values.
	 */
	private static final String KEY_ID = "key_id";
	private static final String KEY_TITLE = "key_title";
	
	
	@ViewMapping(id=R.id.common_gdv_mutilPic)
	private GridView gdvViewPics;
	
	@ViewMapping(id=R.id.left_returnBtn)
	private ImageView leftReturnBtn;
	
	@ViewMapping(id=R.id.center_titleTextView)
	private TextView titleTextView;
	
	@ViewMapping(id=R.id.right_Btn)
	private ImageView rightSearchBtn;
	
	
	
	private PicGroupsMutilAdapter mNewsListAdapter;
	
	/**
	 * The same list object is passed to the adapter, and the response callback edits it and then
	 * notifies the adapter.
	 */
	private List<News> mNews = new ArrayList<News>();
	
	/**
	 * Sent as pageIndex; a value of 0 means the first page, which replaces the list instead of
	 * extending it.
	 */
	private Integer currentPage = 0;
    private String curMenuid="0";
    
    public int getCurrentPage() {
		return currentPage;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run first, because initTopbar and the adapter setup below use the bound view
		// fields.
		ViewMappingUtil.mapView(this, this);
		
		curMenuid = getIntent().getStringExtra(KEY_ID);
		
		initTopbar();
		initView();
		
		mNewsListAdapter = new PicGroupsMutilAdapter(this, mNews);
		gdvViewPics.setAdapter(mNewsListAdapter);
		
		getNewsList();
	}
	private void initTopbar() {
		String title = getIntent().getStringExtra(KEY_TITLE);
		// A null or empty title leaves the layout's own text in place.
		if (!TextUtils.isEmpty(title)) {
			titleTextView.setText(title);
		}
		leftReturnBtn.setImageResource(R.drawable.btn_back);
		leftReturnBtn.setOnClickListener(this);
		rightSearchBtn.setVisibility(View.INVISIBLE);
	}
	private void initView() {
		// The inherited loading and error layouts are set here, before showLoading is called;
		// either response callback hides the loading view.
		mNetErrorLayout=findViewById(R.id.net_error_layout);
		mLoadingLayout = findViewById(R.id.loading_layout);
		showLoading();
	}
	/**
	 * 根据新闻的显示方式跳转到对应的显示普通图文和纯图集的activiy
	 * @param news
	 */
	private void showDetail(News news) {
		Intent intent = null;
		//type为2：有图集
		if(news.getType()!=2)
			intent = CommonInformationActivity.getStartIntent(this,  ""+news.getId(),  news.getTitle());
		else
			intent = TuzuActivity.getStartIntent(this,  ""+news.getId(),  news.getTitle(), "-1");
		startActivity(intent);
	}
	/**
	 * 获取新闻列表数据
	 */
	private void getNewsList() {
		
		Request<Result> request = Downloader.getInstance(List2GridViewActivity.this).getRequest(Parsing.PY_NEWS_HOT, getParam(), new TypeToken<Result<NewsDataContent>>() {
		}, new OnNetResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public <T> void onSuccess(Parsing parsingType, T result) {
				
				NewsDataContent newsListResult = (NewsDataContent)((Result) result).getData();
				hideLoading();
				// On the first page the old items are dropped before the new ones are appended.
				if (currentPage == 0) {
					mNews.clear();
					mNewsListAdapter.notifyDataSetChanged();
				}
				
				mNews.addAll(newsListResult.getNewsList());
				mNewsListAdapter.notifyDataSetChanged();
				
			}
			@Override
			public void onFailed(Parsing parsingType, String errorMsg) {
				hideLoading();
				// The page index is stepped back on failure, so the same page is asked for again,
				// and it never goes below 0.
				if(currentPage>0)
					currentPage--;
				ToastManager.getInstance(getBaseContext()).makeToast(errorMsg);
			}
		});
		Downloader.getInstance(this).getNetData(request);
	}
	
	
	public static Intent getStartIntent(Context context,  String menuid,String title) {
		// A null context or an empty menu id throws IllegalArgumentException, while the title may
		// be empty.
		if (context == null || TextUtils.isEmpty(menuid)  ) {
			throw new IllegalArgumentException();
		}
		Intent intent = new Intent(context, List2GridViewActivity.class);
		intent.putExtra(KEY_ID, menuid);
		intent.putExtra(KEY_TITLE, title);
		return intent;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_returnBtn:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * For example, with currentPage 0 and menu id "115", pageIndex is "0" and menuId is "115";
	 * opID and appKey are fixed.
	 */
	public Map<String,String> getParam()
	{
		Map<String,String> mparams = new HashMap<String, String>();
        mparams.put("opID", "getNewsList");
        mparams.put("appKey","d0043");
        mparams.put("pageIndex",String.valueOf(currentPage));
        mparams.put("menuId", curMenuid);
        return mparams;
	}
}
