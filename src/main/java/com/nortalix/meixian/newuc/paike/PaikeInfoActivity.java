/*
 * Detail screen for one item named by the id extra. onCreate binds the views, sets up the top bar,
 * requests the content, wires the action buttons and fetches the praise count. The content
 * response fills a text view with HTML and adds image entries to a list shared by the pager
 * adapter and showDetail. Favouriting stores a local record keyed by the content request's cache
 * key. Praising re-queries the count afterwards.
 */
package com.nortalix.meixian.newuc.paike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.nortalix.meixian.R;
import com.nortalix.meixian.bean.Collect;
import com.nortalix.meixian.bean.Result;
import com.nortalix.meixian.bean.TuzuContent;
import com.nortalix.meixian.bean.TuzuContent.TuzuItem;
import com.nortalix.meixian.business.UserReq;
import com.nortalix.meixian.common.DBInstance;
import com.nortalix.meixian.common.Downloader;
import com.nortalix.meixian.common.OnNetResponseListener;
import com.nortalix.meixian.common.Parsing;
import com.nortalix.meixian.common.Request;
import com.nortalix.meixian.common.ViewMapping;
import com.nortalix.meixian.newuc.CommonRecommendActivity;
import com.nortalix.meixian.newuc.RecommendListActivity;
import com.nortalix.meixian.newuc.TuzuPagerAdapter;
import com.nortalix.meixian.newuc.ViewPagerActivity;
import com.nortalix.meixian.util.ToastManager;
import com.nortalix.meixian.util.ViewMappingUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * No setContentView appears here; the layout comes through this annotation together with the
 * mapView call in onCreate.
 */
@ViewMapping(id = R.layout.common_tuzu_activity)
public class PaikeInfoActivity extends Activity{
	
	/**
	 * Extra key under which the item id travels, set in getStartIntent and read by every request
	 * here.
	 */
	private static final String KEY_ID = "key_webview_url";
	private static final String KEY_TITLE = "key_title";
	
	@ViewMapping(id = R.id.left_returnBtn)
	private ImageView returnBtn;
	
	@ViewMapping(id=R.id.center_titleTextView)
	private TextView titleTextview;
	
	@ViewMapping(id=R.id.right_Btn)
	private ImageView zanBtn;
	
	@ViewMapping(id=R.id.tuzu_viewpager)
	private ViewPager tuzuViewPager;
	
	/**
	 * A TextView that receives the item body as rendered HTML and scrolls within itself.
	 */
	@ViewMapping(id=R.id.contentWebView)
	private TextView contentWebView;
	
	@ViewMapping(id=R.id.share)
	private View shareText;
	
	@ViewMapping(id=R.id.favorite)
	private View favorite;
	@ViewMapping(id=R.id.font)
	private View font;
	
	@ViewMapping(id = R.id.praise)
	private View praise;
	
	@ViewMapping(id = R.id.praise_count)
	private TextView praise_count;
	
	@ViewMapping(id = R.id.recommend)
	private View recommend;
	
	
	private TuzuPagerAdapter mViewPagerAdapter;
	/**
	 * Share service from the social library; initViewAction configures its content and platforms
	 * before the share button can open it.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	/**
	 * Shared with mViewPagerAdapter, which is built over this list, so the content response fills
	 * it in place and then notifies.
	 */
	private List<TuzuItem> mImages = new ArrayList<TuzuItem>();
	
	/** 开启的APIURL,用于缓存操作使用 */
	private String apiUrl;
	
	/**
	 * Throws IllegalArgumentException for a null context or empty id; a null title is allowed, and
	 * initTopbar then keeps the layout's default title.
	 */
	public static Intent getStartIntent(Context context,String id,String title) {
		if(context==null||TextUtils.isEmpty(id)){
			throw new IllegalArgumentException();
		}
		Intent intent=new Intent(context, PaikeInfoActivity.class);
		intent.putExtra(KEY_ID, id);
		intent.putExtra(KEY_TITLE, title);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first: every later step uses fields that stay null until mapView binds them.
		ViewMappingUtil.mapView(this, this);
		initTopbar();
		initView();
		initViewAction();
		getPraiseCount();
		//修改背景颜色
		contentWebView.setBackgroundColor(Color.BLACK);
	}
	
	private void initViewAction() {
		//设置分享内容
        mController.setShareContent("掌赏平远");
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT);
        mController.getConfig().supportWXPlatform(this,"YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        mController.getConfig().supportWXCirclePlatform(this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		shareText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mController.openShare(PaikeInfoActivity.this, false);
			}
		});
		
		recommend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = CommonRecommendActivity.getStartIntent(getApplicationContext(), getIntent().getStringExtra(KEY_ID), "21");
				startActivity(intent);
			}
		});
		
		praise.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				praise();
			}
		});
		
		favorite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// apiUrl was set synchronously in initView, which runs before this listener
				// exists; an empty cache key makes the tap do nothing.
				if (TextUtils.isEmpty(apiUrl)) {
					return;
				}
				// The database insert runs off the UI thread in doInBackground; the success toast
				// appears in onPostExecute only when addCollect returns true.
				AsyncTask<Void, Integer, Boolean> task = new AsyncTask<Void, Integer, Boolean>() {

					@Override
					protected Boolean doInBackground(Void... params) {
						Collect collect = new Collect(apiUrl, getIntent().getStringExtra(KEY_TITLE), 2, getIntent().getStringExtra(KEY_ID));
						DBInstance dbInstance = DBInstance.getInstance(getApplicationContext());
						return dbInstance.addCollect(collect);
					}
					@Override
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						if (result) {
							ToastManager.getInstance(getApplicationContext()).makeToast("收藏成功");
						}
					}
				};
				task.execute();
			}
		});
		
		// Base size in sp: getTextSize returns pixels, so 48 px at scaledDensity 3 gives 16,
		// matching the sp unit that setTextSize(float) expects.
		textSize = contentWebView.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
		font.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starting from 0, successive clicks give base+2, base, base-1, base-2, base (5
				// falls to default), base+1, then the cycle repeats.
				opTextSize ++;
				opTextSize %= 6;
				switch (opTextSize) {
				case 0:
					contentWebView.setTextSize(textSize + 1);
					break;
				case 1:
					contentWebView.setTextSize(textSize + 2);
					break;
				case 2:
					contentWebView.setTextSize(textSize);
					break;
				case 3:
					contentWebView.setTextSize(textSize - 1);
					break;
				case 4:
					contentWebView.setTextSize(textSize - 2);
					break;
				default:
					contentWebView.setTextSize(textSize);
					break;
				}
			}
		});

		zanBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Passes the item id under the "key_id" that RecommendListActivity reads.
                startActivity(new Intent(PaikeInfoActivity.this,RecommendListActivity.class).putExtra("key_id", getIntent().getStringExtra(KEY_ID)));
			}

		});
	}
	private float textSize;
	private int opTextSize;
	
	private void getPraiseCount() {
		// Asks for the count with the item id as objId and a fixed type; the TypeToken makes data
		// arrive as a Result of Integer.
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("opID", "getPraiseCount");
		map.put("type", "2");
		map.put("objId",getIntent().getStringExtra(KEY_ID));
		
		Request<Result> request  = Downloader.getInstance(this).getRequest(
				Parsing.DEFAUL,
				map,
				new TypeToken<Result<Integer>>() {
				},
				new OnNetResponseListener() {

					@Override
					public <T> void onSuccess(Parsing parsingType, T data) {
						// The count is shown only for a successful result; otherwise praise_count
						// keeps the visibility the layout gave it.
						if (data !=null) {
							Result<Integer> result= (Result<Integer>)data;
							if (result.isSuccess()) {
								praise_count.setVisibility(View.VISIBLE);
								praise_count.setText(""+result.getData());
							}
						}
					}

					@Override
					public void onFailed(Parsing parsingType, String errorMsg) {
					}
				});
		Downloader.getInstance(getApplicationContext()).getNetData(request);
	}
	
	private void praise() {
		if (!UserReq.getInstance().isLogin()) {
			ToastManager.getInstance(getApplicationContext()).makeToast("请先登录");
		}else {
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("opID", "addPraise");
			map.put("type", "2");
			map.put("objId",getIntent().getStringExtra(KEY_ID));
			
			Request<Result> request  = Downloader.getInstance(this).getRequest(
					Parsing.DEFAUL,
					map,
					new TypeToken<Result>() {
					},
					new OnNetResponseListener() {

						@Override
						public <T> void onSuccess(Parsing parsingType, T data) {
							if (data!=null && ((Result)data).isSuccess()) {
								ToastManager.getInstance(getApplicationContext()).makeToast("成功");
							}else {
								ToastManager.getInstance(getApplicationContext()).makeToast("失败");
							}
							// Re-fetched after any server reply, so praise_count shows the
							// server's value rather than a local increment.
							getPraiseCount();
						}

						@Override
						public void onFailed(Parsing parsingType, String errorMsg) {
							ToastManager.getInstance(getApplicationContext()).makeToast("失败");
						}
					});
			Downloader.getInstance(getApplicationContext()).getNetData(request);
		}
	}

	private void initView() {
		// Tapping any pager image opens the full-screen gallery through showDetail.
		mViewPagerAdapter = new TuzuPagerAdapter(this, mImages, new TuzuPagerAdapter.OnClickListener() {

			@Override
			public void onImageClick(TuzuItem news) {
				showDetail();
			}
		});
		tuzuViewPager.setAdapter(mViewPagerAdapter);
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("opID", "getMaking");
		map.put("makingId", getIntent().getStringExtra(KEY_ID));

		Request<Result> request= Downloader.getInstance(this).getRequest(Parsing.DEFAUL, map, new TypeToken<Result<TuzuContent>>() {}, new OnNetResponseListener() {
			
			@Override
			public <T> void onSuccess(Parsing parsingType, T data) {
				Result<TuzuContent> result = (Result<TuzuContent>) data;
				TuzuContent contents = result.getData();
				// The body is shown as white text that scrolls inside its own view; the image
				// entries are then appended and the pager refreshed.
				contentWebView.setText(Html.fromHtml(contents.getContent()));
				contentWebView.setTextColor(Color.WHITE);
				contentWebView.setMovementMethod(ScrollingMovementMethod.getInstance());
				mImages.addAll(contents.getTuzuItems());
				mViewPagerAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFailed(Parsing parsingType, String errorMsg) {
				ToastManager.getInstance(PaikeInfoActivity.this).makeToast(getString(R.string.network_error));
			}
		}, Request.Method.GET);
		// The cache key is captured before sending so the favourite record can store it.
		apiUrl = request.getCacheKey();
		Downloader.getInstance(this).getNetData(request);
	}
	
	private void showDetail() {
		Intent intent = new Intent(this, ViewPagerActivity.class);
		ArrayList<String> photos = new ArrayList<String>();
		// Only the first URL of each entry is passed on, in pager order, under the photos extra.
		for (TuzuItem news : mImages) {
			photos.add(news.getUrl()[0]);
		}
		intent.putStringArrayListExtra("photos", photos);
		startActivity(intent);
	}

	private void initTopbar() {
		returnBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		// The right top-bar button shows this icon; its click handler is set in initViewAction.
		zanBtn.setImageResource(R.drawable.search_icon);
		String title = getIntent().getStringExtra(KEY_TITLE);
		// A null or empty title leaves the layout's own text in place.
		if (!TextUtils.isEmpty(title)) {
			titleTextview.setText(title);
		}
	}
}
