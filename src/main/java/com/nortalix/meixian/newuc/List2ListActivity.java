/*
 * Shows a paged, pull-to-refresh news list for one menu id taken from the intent, with an optional
 * swipeable header of top news above it. onCreate reads the id and style extras, then sets up the
 * title bar, the views and the pull and more listeners, and finally builds the adapters and sends
 * the first request. getNewsList uses the style string to choose between a non-paged list reply
 * and a paged reply that carries both top news and a news list. currentPage is shared by the
 * listeners, getParam and the reply handlers: a pull sets it to 0, "more" increments it, and a
 * failed reply rolls it back.
 */
package com.nortalix.meixian.newuc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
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
import com.nortalix.meixian.common.OnNetResponseListener;
import com.nortalix.meixian.common.Parsing;
import com.nortalix.meixian.common.Request;
import com.nortalix.meixian.common.ViewMapping;
import com.nortalix.meixian.ui.activity.BaseActivity;
import com.nortalix.meixian.util.NetWorkUtil;
import com.nortalix.meixian.util.ToastManager;
import com.nortalix.meixian.util.ViewMappingUtil;
import com.nortalix.meixian.view.IViewPager;
import com.nortalix.meixian.view.RefreshListHelp;
import com.nortalix.meixian.view.RefreshListView;
import com.nortalix.meixian.view.ViewSwitcherHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息列表二级页面
 */
@ViewMapping(id = R.layout.common_list2list_activity)
public class List2ListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Keys for the intent extras; getStartIntent writes them and onCreate and initTopbar read
	 * them, so both sides must use the same strings.
	 */
	private static final String KEY_ID = "key_id";
	private static final String KEY_TITLE = "key_title";
	private static final String SHOW_STYLE = "shop_style";

	@ViewMapping(id = R.id.left_returnBtn)
	private ImageView leftReturnBtn;
	@ViewMapping(id = R.id.pullListView)
	private RefreshListView newsListView;
	@ViewMapping(id = R.id.center_titleTextView)
	private TextView titleTextView;
	@ViewMapping(id = R.id.right_Btn)
	private ImageView rightSearchBtn;
	private LinearLayout common_list2list;
	/**
	 * Holds the top-news pager and its dots; it stays hidden until a first-page reply brings top
	 * news, and it is detached as a list header for styles that do not show it.
	 */
	private LinearLayout listHeadContent;

	private Common4TypesItemAdapter mNewsListAdapter;// 新闻适配器
	/**
	 * Backing list shared with the list adapter; it is changed in place, so the adapter always
	 * works on this same instance.
	 */
	private List<News> mNews = new ArrayList<News>();
	/**
	 * Top news for the header pager; it is shared with ViewPagerAdapter and rebuilt only on
	 * first-page replies.
	 */
	private List<News> mNews_head = new ArrayList<News>();

	private ViewSwitcherHelper mSwitcherHelper;// 将显示图片部分的下面圆点的所有逻辑抽象出来封装成一个辅助类
	private IViewPager mViewPager;
	private LinearLayout mHeadDotLayout;
	/**
	 * Zero-based page index sent as pageIndex by getParam.
	 */
	private Integer currentPage = 0;
	private String curMenuid = "0";
	/**
	 * Both defaults are overwritten in onCreate by the intent extras and become null if an extra
	 * is missing; the is* checks treat null as "no match".
	 */
	private String showStyle = "0";
	private ViewPagerAdapter mViewPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the @ViewMapping fields first, because the init methods below use them straight
		// away.
		ViewMappingUtil.mapView(this, this);
		curMenuid = getIntent().getStringExtra(KEY_ID);
		showStyle = getIntent().getStringExtra(SHOW_STYLE);
		// The order matters: initViewData creates the adapters and the dot helper before
		// getNewsList sends the request whose reply handlers use them.
		initTopbar();
		initView();
		initAction();
		initViewData();
	}

	public int getCurrentPage() {
		return currentPage;
	}

	private void initTopbar() {
		String title = getIntent().getStringExtra(KEY_TITLE);
		if (!TextUtils.isEmpty(title)) {
			titleTextView.setText(title);
		}
		leftReturnBtn.setImageResource(R.drawable.btn_back);
		leftReturnBtn.setOnClickListener(this);
		rightSearchBtn.setVisibility(View.INVISIBLE);
	}

	private void initView() {
		newsListView = (RefreshListView) findViewById(R.id.pullListView);
		// These fields are inherited from BaseActivity and are looked up here, before showLoading
		// is called.
		mNetErrorLayout = findViewById(R.id.net_error_layout);
		mLoadingLayout = findViewById(R.id.loading_layout);
		common_list2list = (LinearLayout) findViewById(R.layout.common_list2list_activity);
		listHeadContent = (LinearLayout) findViewById(R.id.list_content);

		mViewPager = (IViewPager) findViewById(R.id.home_head_viewpager);
		mHeadDotLayout = (LinearLayout) findViewById(R.id.home_head_position);
		// Kept hidden until a first-page reply contains top news.
		listHeadContent.setVisibility(View.GONE);
		showLoading();
	}

	/**
	 * Items of type 2 open TuzuActivity with "-1" as the extra argument, and every other type
	 * opens CommonInformationActivity; in both cases the numeric id is turned into a string by
	 * concatenation.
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

	/**
	 * Both branches use the same Parsing type and the params from getParam, but they expect
	 * different reply shapes, so each branch needs its own TypeToken and handler.
	 */
	private void getNewsList() {
		Request<Result> request = null;
		// In the phone-list style the data is a plain List<News> with no paging, so every reply
		// replaces the whole list and never shows the header.
		if (isPhoneList()) {
			request = Downloader.getInstance(this).getRequest(
					Parsing.PY_NEWS_HOT, getParam(),
					new TypeToken<Result<List<News>>>() {
					}, new OnNetResponseListener() {

						@Override
						public <T> void onSuccess(Parsing parsingType,
								T result) {
							@SuppressWarnings("unchecked")
							List<News> content = (List<News>) ((Result<?>) result)
									.getData();
							hideLoading();
							listHeadContent.setVisibility(View.GONE);
							mNews.clear();
							// Each item is tagged PHONELIST so that the shared adapter lays it out
							// in that style.
							initNewsShowStyle(content,
									NewsShowStyle.PHONELIST);
							newsListView.removeHeaderView(listHeadContent);
							newsListView.setNoMore(false);
							newsListView.refreshComplete();
						}

						@Override
						public void onFailed(Parsing parsingType,
								String errorMsg) {
							// Undoes the increment made by onMore, so the next "more" asks for the
							// same page again; for example, if the request for page 2 fails, the
							// index goes back to 1.
							if (currentPage > 0) {
								currentPage--;
							}
							newsListView.refreshComplete();
							ToastManager.getInstance(getBaseContext())
									.makeToast(errorMsg);
						}
					});
		} else {
			request = Downloader.getInstance(this).getRequest(
					Parsing.PY_NEWS_HOT, getParam(),
					new TypeToken<Result<NewsDataContent>>() {
					}, new OnNetResponseListener() {

						@Override
						public <T> void onSuccess(Parsing parsingType,
								T result) {
							hideLoading();
							NewsDataContent content = (NewsDataContent) ((Result<?>) result)
									.getData();
							// A first-page reply resets both lists and rebuilds the pager and the
							// dot count from the top news before the page items are added below.
							if (currentPage == 0) {
								mNews.clear();
								mNews_head.clear();
								if (content.getTopNewsList() != null) {
									mNews_head.addAll(content.getTopNewsList());
								}
								mNewsListAdapter.notifyDataSetChanged();
								mViewPagerAdapter.notifyDataSetChanged();
								mSwitcherHelper.setViewSwitcherTip(
										mNews_head.size(), 0);
								// With no top news the pager, the dots and the header container
								// are removed; otherwise the container is made visible.
								if (content.getTopNewsList() == null
										|| content.getTopNewsList().size() == 0) {
									mViewPager.setVisibility(View.GONE);
									mHeadDotLayout.setVisibility(View.GONE);
									newsListView
											.removeHeaderView(listHeadContent);
								} else {
									listHeadContent.setVisibility(View.VISIBLE);
								}
							}
							// When the style is TOP_IMAGE_DOWN_TITLE, or the menu id is in the
							// text-only set, the header is dropped on every reply and the items
							// are tagged with that style. All other cases append the items without
							// a tag.
							if (isTopImageDownTitle()) {
								mViewPager.setVisibility(View.GONE);
								mHeadDotLayout.setVisibility(View.GONE);
								newsListView.removeHeaderView(listHeadContent);
								// showStyle is known to be non-empty here because
								// isTopImageDownTitle matched it, so the integer parse gets a
								// value to work on.
								initNewsShowStyle(content.getNewsList(),
										NewsShowStyle.int2Enum(Integer
												.valueOf(showStyle)));
							} else if (isOnlyText()) {
								mViewPager.setVisibility(View.GONE);
								mHeadDotLayout.setVisibility(View.GONE);
								newsListView.removeHeaderView(listHeadContent);
								initNewsShowStyle(content.getNewsList(),
										NewsShowStyle.ONLYTEXT);
							} else {
								mNews.addAll(content.getNewsList());
							}
							// Every successful reply re-enables "more" and ends the refresh
							// indicator.
							newsListView.setNoMore(false);
							newsListView.refreshComplete();
						}

						@Override
						public void onFailed(Parsing parsingType,
								String errorMsg) {
							if (currentPage > 0) {
								currentPage--;
							}
							newsListView.refreshComplete();
							ToastManager.getInstance(getBaseContext())
									.makeToast(errorMsg);
						}
					});
		}
		Downloader.getInstance(this).getNetData(request);

	}

	/**
	 * Stamps each item with the given style and appends it to mNews; a null or empty list adds
	 * nothing.
	 */
	private void initNewsShowStyle(List<News> newList,
			NewsShowStyle style) {
		if (newList != null && newList.size() > 0) {
			for (News aNew : newList) {
				aNew.setNewsShowStyle(style);
				mNews.add(aNew);
			}
		}
	}

	/**
	 * Creates the adapters on the shared lists and the dot helper, and only then sends the first
	 * request, because the reply handlers need all three.
	 */
	private void initViewData() {
		mNewsListAdapter = new Common4TypesItemAdapter(this, mNews);
		newsListView.setAdapter(mNewsListAdapter);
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
				// Folds positions past the last top item back into range; for example, with 3 top
				// items, position 4 becomes 4 % 3 = 1.
				final int posistion = position > mNews_head.size() - 1 ? position
						% mNews_head.size() : position;
				mSwitcherHelper.setCurrent(posistion);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		mSwitcherHelper = new ViewSwitcherHelper(this, mHeadDotLayout);
		getNewsList();
	}

	/**
	 * Both listeners check the network first; when it is down they show a toast and call
	 * refreshComplete, so the pull or more indicator does not stay running.
	 */
	private void initAction() {
		newsListView.setRefreshPull(
				RefreshListHelp.getRefreshHeader(getBaseContext()),
				new RefreshListView.OnPullRefreshListener() {
					@Override
					public void onPullRefresh() {
						if (!NetWorkUtil.isNetWorkOK(getBaseContext())) {
							ToastManager
									.getInstance(getBaseContext())
									.makeToast(
											getResources()
													.getString(
															R.string.in_network_disable_state),
											false, false);
							newsListView.refreshComplete();
						} else {
							currentPage = 0;
							getNewsList();
						}
					}
				});

		newsListView.setRefreshMore(RefreshListHelp.getRefreshMore(this),
				new RefreshListView.OnMoreListener() {
					@Override
					public void onMore() {
						if (!NetWorkUtil.isNetWorkOK(getBaseContext())) {
							ToastManager.getInstance(getBaseContext())
									.makeToast(
											getResources()
													.getString(
															R.string.in_network_disable_state),
											false, false);
							newsListView.refreshComplete();
						} else {
							currentPage++;
							getNewsList();
						}
					}
				});
	}

	/**
	 * context and id must be non-empty, otherwise IllegalArgumentException is thrown. style
	 * must not be null because its value() is stored as a string extra.
	 */
	public static Intent getStartIntent(Context context, String id,
			String title, NewsShowStyle style) {
		if (context == null || TextUtils.isEmpty(id)) {
			throw new IllegalArgumentException();
		}
		Intent intent = new Intent(context, List2ListActivity.class);
		intent.putExtra(KEY_ID, id);
		intent.putExtra(KEY_TITLE, title);
		// The enum's numeric value is stored as a string, and the is* checks compare showStyle
		// against it as text.
		intent.putExtra(SHOW_STYLE, String.valueOf(style.value()));
		return intent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_returnBtn:
			finish();
			break;
		}
	}

	/**
	 * Each is* check returns true only when showStyle is non-empty and equals the string form of
	 * that style's value, ignoring case.
	 */
	private Boolean isSpecial() {
		if (!TextUtils.isEmpty(showStyle)
				&& showStyle.equalsIgnoreCase(String.valueOf(NewsShowStyle.SPECIAL.value()))) {
			return true;
		} else {
			return false;
		}
	}

	private Boolean isPhoneList() {
		if (!TextUtils.isEmpty(showStyle)
				&& showStyle.equalsIgnoreCase(String
						.valueOf(NewsShowStyle.PHONELIST.value()))) {
			return true;
		} else {
			return false;
		}
	}

	private Boolean isTopImageDownTitle() {
		if (!TextUtils.isEmpty(showStyle)
				&& showStyle.equalsIgnoreCase(String
						.valueOf(NewsShowStyle.TOP_IMAGE_DOWN_TITLE.value()))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Text-only layout is chosen by menu id and not by style: the result is true only when
	 * curMenuid exactly equals one of these fixed ids.
	 */
	private Boolean isOnlyText() {
		List<String> txtMenuids = new ArrayList<String>();
		txtMenuids.add("138");
		txtMenuids.add("139");
		txtMenuids.add("140");
		txtMenuids.add("141");
		txtMenuids.add("142");
		txtMenuids.add("143");
		if (!TextUtils.isEmpty(curMenuid) && txtMenuids.contains(curMenuid)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds one of three request shapes. The special style sends topicid and pageIndex, the
	 * phone-list style sends only menuId, and every other style sends menuId and pageIndex. For
	 * example, the default style with page 2 and menu "57" sends getNewsList, pageIndex "2" and
	 * menuId "57".
	 */
	public Map<String, String> getParam() {
		Map<String, String> map = new HashMap<String, String>();
		if (isSpecial()) {
			map.put("opID", "getSpecialGroup");
			map.put("appKey", "d0043");
			map.put("pageIndex", String.valueOf(currentPage));
			map.put("topicid", curMenuid);
		} else if (isPhoneList()) {
			map.put("opID", "getNewsListNopaging");
			map.put("appKey", "d0043");
			map.put("menuId", curMenuid);
		} else {
			map.put("opID", "getNewsList");
			map.put("appKey", "d0043");
			map.put("pageIndex", String.valueOf(currentPage));
			map.put("menuId", curMenuid);
		}
		return map;
	}
}
