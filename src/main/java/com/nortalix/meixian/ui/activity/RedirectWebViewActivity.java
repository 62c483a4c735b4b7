/*
 * Web page screen that callers open with the Intent from getStartIntent, which carries a URL and a
 * title. After ViewMappingUtil binds the annotated fields from the layout, onCreate shows the
 * loading layout and loads the URL in the WebView with JavaScript enabled. It hides the loading
 * layout when the page finishes, or at once if there is no URL. The back button finishes the
 * activity.
 */
package com.nortalix.meixian.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortalix.meixian.R;
import com.nortalix.meixian.common.ViewMapping;
import com.nortalix.meixian.util.ViewMappingUtil;

/**
 * 图文详情
 */
@ViewMapping(id = R.layout.redirect_webview)
public class RedirectWebViewActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Extra keys shared by getStartIntent and onCreate. Changing one without the other loses the
	 * value.
	 */
	private static String KEY_URL = "key_url";
	private static String KEY_TITLE = "key_title";

	@ViewMapping(id = R.id.redirect_webview)
	private WebView contentWebView;

	@ViewMapping(id = R.id.left_returnBtn)
	private ImageView returnBtn;

	@ViewMapping(id = R.id.center_titleTextView)
	private TextView titleTextview;

	@ViewMapping(id = R.id.right_Btn)
	private ImageView zanBtn;
	
	private String url = "";
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any annotated field is used, since those fields are only declared in this
		// class and are never assigned here.
		ViewMappingUtil.mapView(this, this);

		url = getIntent().getStringExtra(KEY_URL);
		title = getIntent().getStringExtra(KEY_TITLE);

		// initTopbar assigns mLoadingLayout, so it must run before showLoading; otherwise
		// showLoading would find null and show nothing.
		initTopbar();
        showLoading();
		if (!TextUtils.isEmpty(url)) {
			contentWebView.loadUrl(url);
			contentWebView.getSettings().setJavaScriptEnabled(true);
			contentWebView.setWebViewClient(new WebViewClient() { 
				        @Override 
				        public boolean shouldOverrideUrlLoading(WebView view, String url) { 
				         // Each followed link loads inside this WebView instead of being handed to
				         // another app. showLoading is not called again for it.
				         view.loadUrl(url); 
				         return true; 
				        } 
				        @Override 
				        public void onPageFinished(WebView view, String url) { 
				        	// Can fire for every page loaded in the view, including followed
				        	// links. hideLoading then just sets an already hidden layout to GONE
				        	// again.
				        	contentWebView.requestFocus(); 
				        	contentWebView.setVisibility(View.VISIBLE);
				        	hideLoading();
				            super.onPageFinished(view, url); 
				        } 
				       }); 
		}else{
			hideLoading();
		}
		
		// A missing or empty title leaves the layout's own title text in place.
		if (!TextUtils.isEmpty(title)) {
			titleTextview.setText(title); 
		}
	}

	public static Intent getStartIntent(Context context,String title, String url) {
		// Only a null context is rejected. A null title or URL is stored as it is, and a null or
		// empty URL makes onCreate skip loading.
		if (context == null) {
			throw new IllegalArgumentException();
		}
		Intent intent = new Intent(context, RedirectWebViewActivity.class);
		intent.putExtra(KEY_URL, url);
		intent.putExtra(KEY_TITLE, title);

		return intent;
	}

	private void initTopbar() {
		returnBtn.setImageResource(R.drawable.btn_back);
		returnBtn.setOnClickListener(this);

		mNetErrorLayout = findViewById(R.id.net_error_layout);
		mLoadingLayout = findViewById(R.id.loading_layout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_returnBtn:
			finish();
			break;	
		}
	}
}
