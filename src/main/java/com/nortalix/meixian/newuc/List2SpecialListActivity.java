/*
 * Shows one special topic: a header pager of top news with dot indicators and an abstract line,
 * above a grid of news items, all loaded from the network for the topic id passed in the intent.
 * onCreate binds the annotated views, reads the id, sets up the top bar and header views, then
 * initViewData wraps the shared lists mNews and mNews_head in adapters and starts getNewsList. The
 * response callback refills those lists in place and notifies both adapters, so the lists must
 * never be reassigned. getParam builds the request from currentPage and curMenuid.
 */
package com.nortalix.meixian.newuc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nortalix.meixian.R;
import com.nortalix.meixian.adapter.Common4TypesItemAdapter;
import com.nortalix.meixian.bean.News;
import com.nortalix.meixian.bean.NewsDataContent;
import com.nortalix.meixian.bean.NewsShowStyle;
import com.nortalix.meixian.bean.Result;
import com.nortalix.meixian.common.Downloader;
import com.nortalix.meixian.common.DownloadType;
import com.nortalix.meixian.common.OnNetResponseListener;
import com.nortalix.meixian.common.Parsing;
import com.nortalix.meixian.common.Request;
import com.nortalix.meixian.common.ViewMapping;
import com.nortalix.meixian.util.ToastManager;
import com.nortalix.meixian.util.ViewMappingUtil;
import com.nortalix.meixian.view.IViewPager;
import com.nortalix.meixian.view.ViewSwitcherHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ViewMapping(id = R.layout.common_list2speciallist_activity)
public class List2SpecialListActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Backing list of the grid adapter; it is cleared and appended in place so the adapter keeps
	 * seeing the same instance.
	 */
	private List<News> mNews = new ArrayList<News>();

	private static final String KEY_ID = "key_id";
	private static final String KEY_TITLE = "key_title";
	private static final String SHOW_STYLE = "shop_style";

	private LinearLayout listHeadContent;
	private Common4TypesItemAdapter mNewsListAdapter;

	@ViewMapping(id = R.id.center_titleTextView)
	private TextView titleTextView;
	@ViewMapping(id = R.id.left_returnBtn)
	private ImageView leftReturnBtn;
	@ViewMapping(id = R.id.right_Btn)
	private ImageView rightSearchBtn;
	@ViewMapping(id = R.id.txt_content)
	private TextView txt_content;

	private IViewPager mViewPager;
	private ViewPagerAdapter mViewPagerAdapter;
	@ViewMapping(id = R.id.gdv_special_image)
	private GridView gdvimages;

	/**
	 * Backing list of the header ViewPagerAdapter, holding the response's top news.
	 */
	private List<News> mNews_head = new ArrayList<News>();

	private LinearLayout mHeadDotLayout;
	private ViewSwitcherHelper mSwitcherHelper;

	/**
	 * Sent as pageIndex; 0 means a fresh load that clears both lists, and onFailed lowers it when
	 * it is above 0.
	 */
	private Integer currentPage = 0;
	private String curMenuid = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @ViewMapping fields; they are null until this runs, so it must come before
		// initTopbar and initViewData.
		ViewMappingUtil.mapView(this, this);

		// Becomes the topicid request parameter; getStartIntent rejects an empty id.
		curMenuid = getIntent().getStringExtra(KEY_ID);
		initTopbar();

		initView();
		// Must follow initView because it uses mViewPager and mHeadDotLayout found there.
		initViewData();
	}

	public int getCurrentPage() {
		return this.currentPage;
	}

	private void initTopbar() {
		String strTitle = getIntent().getStringExtra(KEY_TITLE);
		if (!TextUtils.isEmpty(strTitle)) {
			titleTextView.setText(strTitle);
		}
		leftReturnBtn.setImageResource(R.drawable.btn_back);
		leftReturnBtn.setOnClickListener(this);
		rightSearchBtn.setEnabled(false);
	}

	private void initView() {
		listHeadContent = (LinearLayout) findViewById(R.id.list_content);
		mViewPager = (IViewPager) findViewById(R.id.home_head_viewpager);
		mHeadDotLayout = (LinearLayout) findViewById(R.id.home_head_position);
		// The header stays hidden until a response brings at least one top news item.
		listHeadContent.setVisibility(View.GONE);
	}

	private void showDetail(News news) {
		Intent intent = null;
		// Type 2 opens TuzuActivity with "-1" as its last argument; every other type opens
		// CommonInformationActivity, with the numeric id turned into a string by concatenation.
		if (news.getType() != 2)// 2代表图组
			intent = CommonInformationActivity.getStartIntent(this, news.getId()
					+ "", news.getTitle());
		else
			intent = TuzuActivity.getStartIntent(this, news.getId() + "",
					news.getTitle(), "-1");

		startActivity(intent);
	}

	private void getNewsList() {
		Request<Result> request = Downloader.getInstance(this).getRequest(
				Parsing.PY_NEWS_HOT, getParam(),
				new TypeToken<Result<NewsDataContent>>() {
				}, new OnNetResponseListener() {

					@Override
					public <T> void onSuccess(Parsing parsingType, T result) {
						NewsDataContent content = ((Result<NewsDataContent>) result)
								.getData();

						// On page 0 the old items of both lists are dropped, the header list is
						// replaced by the top news, and the dot indicator is reset to that count
						// with position 0.
						if (currentPage == 0) {
							mNews.clear();
							mNews_head.clear();
							if (content.getTopNewsList() != null)
								mNews_head.addAll(content.getTopNewsList());
							mNewsListAdapter.notifyDataSetChanged();

							mViewPagerAdapter.notifyDataSetChanged();

							mSwitcherHelper.setViewSwitcherTip(
									mNews_head.size(), 0);
						}

						// With no top news the whole header is hidden; otherwise it is shown and
						// the text is the first top item's abstract prefixed by two tabs.
						if (content.getTopNewsList() == null
								|| content.getTopNewsList().size() == 0) {
							mViewPager.setVisibility(View.GONE);
							mHeadDotLayout.setVisibility(View.GONE);
							listHeadContent.setVisibility(View.GONE);
							txt_content.setVisibility(View.GONE);
						} else {
							listHeadContent.setVisibility(View.VISIBLE);
							txt_content.setText("\t\t"
									+ content.getTopNewsList().get(0)
											.getAbstractContent());
						}
						// Grid items are tagged SPECIAL_SINGLEIMAGE and appended after the clear
						// above.
						initNewsShowStyle(content.getNewsList(),
								NewsShowStyle.SPECIAL_SINGLEIMAGE);
						mNewsListAdapter.notifyDataSetChanged();

					}

					@Override
					public void onFailed(Parsing parsingType, String errorMsg) {
						// Stepping back keeps a later request on the page that failed.
						if (currentPage > 0)
							currentPage--;
						ToastManager.getInstance(getBaseContext()).makeToast(
								errorMsg);
					}

				});
		Downloader.getInstance(this).getNetData(request);
	}

	private void initNewsShowStyle(List<News> newList, NewsShowStyle style) {
		// A null or empty list leaves mNews unchanged.
		if (newList == null || newList.size() <= 0)
			return;
		for (News aNew : newList) {
			aNew.setNewsShowStyle(style);
			mNews.add(aNew);
		}
	}

	private void initViewData() {
		mNewsListAdapter = new Common4TypesItemAdapter(this, mNews);
		gdvimages.setAdapter(mNewsListAdapter);

		mViewPagerAdapter = new ViewPagerAdapter(this, mNews_head,
				new ViewPagerAdapter.OnClickListener() {

					@Override
					public void onImageClick(News news) {
						showDetail(news);
					}
				});
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions past the last head item wrap by modulo, e.g. with 3 head items
				// position 7 gives 7 % 3 = 1.
				int page = position > mNews_head.size() - 1 ? position
						% mNews_head.size() : position;
				mSwitcherHelper.setCurrent(page);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int status) {
			}
		});
		// viewpager切换提示
		mSwitcherHelper = new ViewSwitcherHelper(this, mHeadDotLayout);

		// Called last so both adapters and mSwitcherHelper exist before the response callback uses
		// them.
		getNewsList();
	}

	public static Intent getStartIntent(Context context, String id,
			String title, NewsShowStyle showType) {
		// Throws IllegalArgumentException for a null context or empty id; showType must be
		// non-null because value() is called on it.
		if (null == context || TextUtils.isEmpty(id))
			throw new IllegalArgumentException();

		Intent intent = new Intent(context, List2SpecialListActivity.class);
		intent.putExtra(KEY_ID, id);
		intent.putExtra(KEY_TITLE, title);
		// The style is stored as the string form of its numeric value.
		intent.putExtra(SHOW_STYLE, String.valueOf(showType.value()));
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

	public Map<String, String> getParam() {
		Map<String, String> params = new HashMap<String, String>();
		// The server operation, the app key, the page and the topic id form the whole query.
		params.put("opID", "getSpecialGroup");
		params.put("appKey", DownloadType.APPKEY);
		params.put("pageIndex", String.valueOf(currentPage));
		params.put("topicid", curMenuid);
		return params;
	}
}
