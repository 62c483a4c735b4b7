/*
 * Shows a paged, pull-to-refresh list for one topic id, with a single tappable header card built
 * from the first top news item. onCreate reads the extras, sets up the title bar and the loading
 * state, registers the pull and more listeners, creates the adapter, sets the page to 0 and sends
 * the first request; the header click listener is attached last. currentPage is shared by the
 * listeners, getParam and the reply handlers, and topSingleNews holds the item that the header
 * opens when tapped.
 */
package com.nortalix.meixian.newuc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.reflect.TypeToken;
import com.nortalix.meixian.R;
import com.nortalix.meixian.adapter.Common4TypesItemAdapter;
import com.nortalix.meixian.bean.News;
import com.nortalix.meixian.bean.NewsDataContent;
import com.nortalix.meixian.bean.Result;
import com.nortalix.meixian.common.Downloader;
import com.nortalix.meixian.common.ImageWorkerManager;
import com.nortalix.meixian.common.OnNetResponseListener;
import com.nortalix.meixian.common.Parsing;
import com.nortalix.meixian.common.Request;
import com.nortalix.meixian.common.ViewMapping;
import com.nortalix.meixian.ui.activity.BaseActivity;
import com.nortalix.meixian.util.NetWorkUtil;
import com.nortalix.meixian.util.ToastManager;
import com.nortalix.meixian.util.ViewMappingUtil;
import com.nortalix.meixian.view.RefreshListHelp;
import com.nortalix.meixian.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息列表二级页面
 */
@ViewMapping(id = R.layout.common_list2speciallist_2activity)
public class List2SpecialList2Activity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra keys written by getStartIntent and read in onCreate and initTopbar.
	 */
	private static final String KEY_ID = "key_id";
	private static final String KEY_TITLE = "key_title";

	@ViewMapping(id = R.id.left_returnBtn)
	private ImageView leftReturnBtn;
	@ViewMapping(id = R.id.special_pullListView)
	private RefreshListView pullListView;
	@ViewMapping(id = R.id.center_titleTextView)
	private TextView titleTextView;
	@ViewMapping(id = R.id.right_Btn)
	private ImageView rightSearchBtn;
	/**
	 * These views make up the header card: an image, an abstract text and the container that takes
	 * the clicks.
	 */
	@ViewMapping(id = R.id.special_topimg)
	private ImageView special_topimg;
	@ViewMapping(id = R.id.special_toptext)
	private TextView special_toptext;
	@ViewMapping(id = R.id.list_content)
	private LinearLayout list_content;

	private Common4TypesItemAdapter mNewsListAdapter;//新闻适配器
	/**
	 * Backing list shared with the list adapter and changed in place.
	 */
	private List<News> mNews = new ArrayList<News>();

	/**
	 * Stays null until initViewData sets it to 0, so getParam and getCurrentPage depend on that
	 * call having run first.
	 */
	private Integer currentPage;
	/**
	 * Starts as an empty News so the header click always has an object to open; the first top item
	 * of a first-page reply replaces it.
	 */
	private News topSingleNews = new News();
	/**
	 * Sent as topicid in every request.
	 */
	private String curNewsId = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewMappingUtil.mapView(this, this);
		curNewsId = getIntent().getStringExtra(KEY_ID);
		initTopbar();
		// The listeners are registered before initViewData sends the first request, and the header
		// click is attached only after that.
		initAction();
		initViewData();
		list_content.setOnClickListener(this);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	private void initTopbar() {
		// The inherited loading and error views are looked up here, before showLoading is called
		// below.
		mNetErrorLayout = findViewById(R.id.net_error_layout);
		mLoadingLayout = findViewById(R.id.loading_layout);
		String title = getIntent().getStringExtra(KEY_TITLE);
		if (!TextUtils.isEmpty(title)) {
			titleTextView.setText(title);
		}
		leftReturnBtn.setImageResource(R.drawable.btn_back);
		leftReturnBtn.setOnClickListener(this);
		// The search button is disabled but still shown.
		rightSearchBtn.setEnabled(false);
		showLoading();
	}

	/**
	 * Items of type 2 open TuzuActivity with "-1" as the extra argument, and every other type
	 * opens CommonInformationActivity.
	 */
	private void showDetail(News news) {
		Intent intent = null;
		if (news.getType() != 2) {
			intent = CommonInformationActivity.getStartIntent(this, ""
					+ news.getId(), news.getTitle());
		} else {
			intent = TuzuActivity.getStartIntent(this, "" + news.getId(),
					news.getTitle(), "-1");
		}
		startActivity(intent);
	}

	private void getNewsList() {
		Request<Result> request = Downloader.getInstance(this).getRequest(
				Parsing.PY_NEWS_HOT, getParam(),
				new TypeToken<Result<NewsDataContent>>() {

				}, new OnNetResponseListener() {

					@Override
					public <T> void onSuccess(Parsing parsingType, T result) {
						hideLoading();
						NewsDataContent content = (NewsDataContent) ((Result<?>) result)
								.getData();
						// A first-page reply clears the list and rebuilds the header from only the
						// first top news item. The header is hidden when there are no top news, and
						// shown again when a later first page has them.
						if (currentPage == 0) {
							mNews.clear();
							mNewsListAdapter.notifyDataSetChanged();
							List<News> topNews = content.getTopNewsList();
							if(topNews!=null && topNews.size()>0){
								list_content.setVisibility(View.VISIBLE);
								topSingleNews = topNews.get(0);
								// The abstract is shown with two tab characters in front of it.
								special_toptext.setText("\t\t"+topNews.get(0).getAbstractContent());
								String[] urls = topNews.get(0).getHomeImg();
								// Only the first image URL is loaded; when there is none, the
								// image view keeps whatever it already shows.
								if(urls!=null && urls.length>0){
									loadImage(urls[0], special_topimg);
								}
							} else {
								list_content.setVisibility(View.GONE);
							}
						}
						// Every reply appends its page; on page 0 this follows the clear above, so
						// the list starts fresh.
						mNews.addAll(content.getNewsList());
						pullListView.setNoMore(false);
						pullListView.refreshComplete();
					}

					@Override
					public void onFailed(Parsing parsingType, String errorMsg) {
						// The loading view is hidden on failure as well; decrementing the page
						// undoes onMore's increment so the same page is requested again next time.
						hideLoading();
						if (currentPage > 0) {
							currentPage--;
						}
						pullListView.refreshComplete();
						ToastManager.getInstance(List2SpecialList2Activity.this)
								.makeToast(errorMsg);
					}
				});
		Downloader.getInstance(this).getNetData(request);

	}

	/**
	 * currentPage must be set to 0 before getNewsList, because getParam reads it to build
	 * pageIndex.
	 */
	private void initViewData() {
		mNewsListAdapter = new Common4TypesItemAdapter(this, mNews);
		pullListView.setAdapter(mNewsListAdapter);
		currentPage = 0;
		getNewsList();
	}

	public static Intent getStartIntent(Context context, String id, String title) {
		if (context == null || TextUtils.isEmpty(id)) {
			throw new IllegalArgumentException();
		}
		Intent intent = new Intent(context, List2SpecialList2Activity.class);
		intent.putExtra(KEY_ID, id);
		intent.putExtra(KEY_TITLE, title);
		return intent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.list_content:
			if(topSingleNews!=null){
				showDetail(topSingleNews);
			}
			break;
		case R.id.left_returnBtn:
			finish();
			break;
		}
	}

	/**
	 * Builds a special-group request. For example, page 1 with topic "12" sends pageIndex "1" and
	 * topicid "12".
	 */
	public Map<String, String> getParam() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("opID", "getSpecialGroup");
		map.put("appKey", "d0043");
		map.put("pageIndex", currentPage+"");
		map.put("topicid", curNewsId);
		return map;
	}

	/**
	 * A pull resets the page to 0 and refetches, and "more" moves to the next page. When the
	 * network is down, each listener shows a toast and ends the indicator without sending a
	 * request.
	 */
	private void initAction() {
		pullListView.setRefreshPull(
				RefreshListHelp.getRefreshHeader(this),
				new RefreshListView.OnPullRefreshListener() {
					@Override
					public void onPullRefresh() {
						if (!NetWorkUtil.isNetWorkOK(List2SpecialList2Activity.this)) {
							ToastManager
									.getInstance(List2SpecialList2Activity.this)
									.makeToast(
											getResources()
													.getString(
															R.string.in_network_disable_state),
											false, false);
							pullListView.refreshComplete();
						} else {
							currentPage = 0;
							getNewsList();
						}
					}
				});

		pullListView.setRefreshMore(RefreshListHelp.getRefreshMore(this),
				new RefreshListView.OnMoreListener() {
					@Override
					public void onMore() {
						if (!NetWorkUtil.isNetWorkOK(List2SpecialList2Activity.this)) {
							ToastManager
									.getInstance(List2SpecialList2Activity.this)
									.makeToast(
											getResources()
													.getString(
															R.string.in_network_disable_state),
											false, false);
							pullListView.refreshComplete();
						} else {
							currentPage++;
							getNewsList();
						}
					}
				});
	}
	/**
	 * Loads the image through the shared Volley ImageLoader. Volley can call onResponse at once
	 * with no bitmap, so the placeholder is shown until a later call brings the image; errors also
	 * show the placeholder.
	 */
	private void loadImage(final String url, final ImageView imageView) {
		ImageWorkerManager.getInstance(this).getImageLoader()
				.get(url, new ImageLoader.ImageListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						if ("".equals(url)) {
							imageView.setImageResource(R.drawable.potodetail);
						} else {
							imageView.setImageResource(R.drawable.potodetail);
						}

					}

					@Override
					public void onResponse(ImageLoader.ImageContainer response,
							boolean isImmediate) {
						if (response.getBitmap() != null) {
							imageView.setImageBitmap(response.getBitmap());
						} else {
							imageView.setImageResource(R.drawable.potodetail);
						}
					}
				});
	}
}
