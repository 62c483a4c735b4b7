/*
 * Shows one news article, chosen by the id in the launching intent, in a WebView, with a bar of
 * actions for comment, praise, favorite, font size and share. onCreate binds the annotated views
 * first, then sets up the top bar, loads the page, registers the click handlers and fetches the
 * praise count. initWebView stores the page address in the url field, and the favorite handler
 * later reads it. praise() posts to the server and then calls getPraiseCount() again, so the count
 * shown follows the server after each tap.
 */
package com.nortalix.meixian.newuc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.nortalix.meixian.R;
import com.nortalix.meixian.bean.Collect;
import com.nortalix.meixian.bean.Result;
import com.nortalix.meixian.business.UserReq;
import com.nortalix.meixian.common.DBInstance;
import com.nortalix.meixian.common.DownloadType;
import com.nortalix.meixian.common.Downloader;
import com.nortalix.meixian.common.OnNetResponseListener;
import com.nortalix.meixian.common.Parsing;
import com.nortalix.meixian.common.Request;
import com.nortalix.meixian.common.ViewMapping;
import com.nortalix.meixian.ui.activity.UserLoginActivity;
import com.nortalix.meixian.util.ToastManager;
import com.nortalix.meixian.util.ViewMappingUtil;

import java.util.HashMap;

/**
 * 通用资讯页，显示文章
 *
 */
@ViewMapping(id=R.layout.common_information_activity)
public class CommonInformationActivity extends Activity implements OnClickListener{
	// views
	/** 顶部栏 */
	@ViewMapping(id=R.id.left_returnBtn)
	private ImageView leftReturnBtn;
	@ViewMapping(id=R.id.center_titleTextView)
	private TextView  titleTextView;
	@ViewMapping(id=R.id.right_Btn)
	private ImageView rightSearchBtn;
	
	/** 文章 */
	@ViewMapping(id=R.id.informationDetailWebView)
	private WebView informationWebView;
	
	/** 推荐 */
	@ViewMapping(id=R.id.recommend)
	private View recommend;
	/** 赞 */
	@ViewMapping(id=R.id.praise)
	private View praise;
	@ViewMapping(id=R.id.praise_count)
	private TextView praise_count;
	/** 收藏 */
	@ViewMapping(id=R.id.favorite)
	private View favorite;
	/** 字体 */
	@ViewMapping(id=R.id.font)
	private View font;
	/** 分享*/
	@ViewMapping(id=R.id.share)
	private View shareText;
	
	
	/** 标识符 */
	private static final String KEY_ID = "key_id";
	private static final String KEY_TITLE="key_title";
	private static final String MENU_ID = "menu_id";
	
	
	/// 集成分享代码配置
	/* 友盟分享  */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share",RequestType.SOCIAL);
	
	/**
	 * 提供intent启动方法
	 */
	public static Intent getStartIntent(Context context, String id,String title) {
		// A null context or an empty id throws IllegalArgumentException. The title may be null or
		// empty, because initTopbar then keeps the layout's own text.
		if (context == null || TextUtils.isEmpty(id)) {
    		throw new IllegalArgumentException();
    	}
		Intent intent = new Intent(context, CommonInformationActivity.class);
		intent.putExtra(KEY_ID, id);
		intent.putExtra(KEY_TITLE, title);
		//先写死MenuId
		intent.putExtra(MENU_ID, "23");
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds every ViewMapping field from the layout. It must run before the init methods
		// below, or they would dereference null views.
		ViewMappingUtil.mapView(this, this);
		initTopbar();
		// initWebView has to run before initViewAction, because it sets url, which the favorite
		// handler needs. It also sets the icon of the right button.
		initWebView();
		initViewAction();	
		getPraiseCount();
	}	
	/** 页面动作 */
	private void initViewAction() {
		// Configures the share panel's text and platforms once. openShare in the share handler
		// then uses this configuration.
		mController.setShareContent("掌赏平远");
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
		mController.getConfig().supportWXPlatform(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		mController.getConfig().supportWXCirclePlatform(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		
		shareText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mController.openShare(CommonInformationActivity.this, false);
			}
		});
		

	    recommend.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A user who is not logged in is sent to the login screen, and the comment screen
				// is not opened.
				if(!UserReq.getInstance().isLogin()){
					startActivity(new Intent(getApplicationContext(), UserLoginActivity.class));
					return;
				}
				Intent tIntent=new Intent(CommonInformationActivity.this,CommonRecommendActivity.class);
				// Passes on this article's id, which the comment screen sends as objId. The menu
				// id is fixed rather than read from this intent.
				tIntent.putExtra(KEY_ID, getIntent().getStringExtra(KEY_ID));
				tIntent.putExtra(MENU_ID, "23");
				startActivity(tIntent);
			}
		});
	    praise.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				praise(); 
			}
		});
	    favorite.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// url is set in initWebView during onCreate, so once the activity is created this
				// check passes.
				if(!TextUtils.isEmpty(url)){
					 new AsyncTask<Void, Integer, Boolean>(){

						@Override
						protected Boolean doInBackground(Void... params) {
							// Inserts the favorite on a background thread. The Collect holds the
							// page address, the title, 0 and the article id, and the insert
							// returns whether it succeeded.
							return DBInstance.getInstance(getApplicationContext()).addCollect(new Collect(url,getIntent().getStringExtra(KEY_TITLE),0,getIntent().getStringExtra(KEY_ID)));
						}

						@Override
						protected void onPostExecute(Boolean aBoolean) {
							super.onPostExecute(aBoolean);
							// Only success shows a toast. A false result gives no feedback.
							if(aBoolean){
								ToastManager.getInstance(getApplicationContext()).makeToast("收藏成功");
							}
						}
					}.execute();
				}
			}
		});
	    
	    
	    font.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WebSettings settings=informationWebView.getSettings();
				// Steps an index through 0..5 and maps it to a text size. From the start value 0,
				// taps give 1 LARGEST, 2 NORMAL, 3 SMALLER, 4 SMALLEST, 5 NORMAL (default branch),
				// 0 LARGER, and then the cycle repeats.
				textSize = (textSize+1) %6;
				switch (textSize) {
				case 0:
					settings.setTextSize(TextSize.LARGER);
					break;
				case 1:
					settings.setTextSize(TextSize.LARGEST);
					break;
				case 2:
					settings.setTextSize(TextSize.NORMAL);
					break;
				case 3:
					settings.setTextSize(TextSize.SMALLER);
					break;
				case 4:
					settings.setTextSize(TextSize.SMALLEST);
					break;
				default:
					settings.setTextSize(TextSize.NORMAL);
					break;
				}
			}
		});
	    
	    rightSearchBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!UserReq.getInstance().isLogin()){
					startActivity(new Intent(getApplicationContext(),UserLoginActivity.class));
				}else{
					// A logged-in user opens the list screen, keyed by this article's id.
					startActivity(new Intent(CommonInformationActivity.this, RecommendListActivity.class).putExtra(KEY_ID, getIntent().getStringExtra(KEY_ID)));
				}	
			}
		});
	}
	
	/**
	 * Index of the font cycle. It lives only in this instance, so every newly opened article
	 * starts at 0.
	 */
	private int textSize=0;
	
	
	private void getPraiseCount(){
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("opID", "getPraiseCount");
		params.put("type", "1");
		params.put("objId", getIntent().getStringExtra(KEY_ID));
		
		// The TypeToken is Result<Integer>, so getData() holds the count.
		Request<Result> request = Downloader.getInstance(this).getRequest(Parsing.DEFAUL, params, new TypeToken<Result<Integer>>(){}, new OnNetResponseListener() {
			
			@Override
			public <T> void onSuccess(Parsing parsingType, T result) {
				// The count label is shown only on a successful result. Failures are ignored, so
				// the label keeps its previous state.
				if(result!=null&&((Result)result).isSuccess()){
					praise_count.setVisibility(View.VISIBLE);
					praise_count.setText(""+((Result)result).getData());
				}
			}
			
			@Override
			public void onFailed(Parsing parsingType, String errorMsg) {
			}
		});
		Downloader.getInstance(getApplicationContext()).getNetData(request);
	}
	
	private void praise(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("opID", "addPraise");
		params.put("type", "1");
		params.put("objId", getIntent().getStringExtra(KEY_ID));
		// Uses a raw Result because only the success flag is read.
		Request<Result> request = Downloader.getInstance(this).getRequest(Parsing.DEFAUL, params, new TypeToken<Result>(){}, new OnNetResponseListener() {
			
			@Override
			public <T> void onSuccess(Parsing parsingType, T result) {
				if(result!=null&&((Result)result).isSuccess()){
					ToastManager.getInstance(getApplicationContext()).makeToast("成功");
				}else{
					ToastManager.getInstance(getApplicationContext()).makeToast("失败");
				}
				 // Re-fetches the count after any server answer, success or not. onFailed does not
				 // re-fetch.
				 getPraiseCount();
			}
			
			@Override
			public void onFailed(Parsing parsingType, String errorMsg) {
				ToastManager.getInstance(getApplicationContext()).makeToast("失败");
			}
		});
		Downloader.getInstance(getApplicationContext()).getNetData(request);
	}
	
	/** 初始化上部顶部栏 */
	private void initTopbar() {
		String title =getIntent().getStringExtra(KEY_TITLE);
		if(!TextUtils.isEmpty(title)){
			titleTextView.setText(title);
		}
		leftReturnBtn.setImageResource(R.drawable.btn_back);
		// The back button goes through the activity's own onClick, which calls finish().
		leftReturnBtn.setOnClickListener(this);
	}
	
	
	
	/**
	 * onShowCustomView has an empty body, so a full-screen view the page asks for is never
	 * attached.
	 */
	private WebChromeClient m_chromeClient = new WebChromeClient(){
		@Override
		public void onShowCustomView(View view,
				CustomViewCallback callback) {
		}
	};
	private String url;
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// Builds the article address from the host and the intent id, and keeps it for the
		// favorite handler.
		url=DownloadType.HOST + "zsmx.action?opID=getNews&appKey=d0043&nid="+getIntent().getStringExtra(KEY_ID);
		informationWebView.loadUrl(url);
		informationWebView.getSettings().setAllowFileAccess(false);
		informationWebView.getSettings().setJavaScriptEnabled(true);
		informationWebView.setWebChromeClient(m_chromeClient);
		
		informationWebView.setWebViewClient(new WebViewClient(){
            // Loads link targets inside this same WebView. Returning true marks each navigation as
            // handled here.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                view.loadUrl(url);  
                return true;  
            }  
        });
		rightSearchBtn.setImageResource(R.drawable.detail_comment_icon);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes activity results to the share library's sign-on handler for this requestCode. A
		// null handler means the result is not the library's.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button uses this listener; every other view has its own.
		switch (v.getId()) {
		case R.id.left_returnBtn:
			finish();
			break;
		default:
			break;
		}		
	}
}
