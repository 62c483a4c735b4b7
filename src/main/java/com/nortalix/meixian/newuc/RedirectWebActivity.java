/*
 * Shows a web page under a title bar. Other screens build its launch intent with getStartIntent,
 * which passes the title and URL as extras. onCreate fills the views, shows the loading layout
 * and, when a URL is present, loads it in the WebView with JavaScript on. The page-finished
 * callback then hides the loading layout and makes the WebView visible, and the back button
 * finishes the activity.
 */
package com.nortalix.meixian.newuc;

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
import com.nortalix.meixian.ui.activity.BaseActivity;
import com.nortalix.meixian.util.ViewMappingUtil;

@ViewMapping(id = R.layout.redirect_webview)
public class RedirectWebActivity extends BaseActivity implements View.OnClickListener{
	private static final String KEY_TITLE = "key_title";
	private static final String SHOW_URL = "show_url";
	@ViewMapping(id = R.id.left_returnBtn)
	private ImageView returnBtn;
	@ViewMapping(id = R.id.center_titleTextView)
	private TextView titleTextview;
	@ViewMapping(id = R.id.right_Btn)
	private ImageView zanBtn;
	
	@ViewMapping(id = R.id.redirect_webview)
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewMappingUtil.mapView(this, this);
		initView();
		zanBtn.setVisibility(View.INVISIBLE);
		titleTextview.setText(getIntent().getStringExtra(KEY_TITLE));
		returnBtn.setOnClickListener(this);
	}

	private void initView() {
		mNetErrorLayout = findViewById(R.id.net_error_layout);
		mLoadingLayout = findViewById(R.id.loading_layout);
		showLoading();
		
		// If the URL is empty or missing, nothing is loaded and the loading layout stays on
		// screen.
		String urlString = getIntent().getStringExtra(SHOW_URL);
		if(!TextUtils.isEmpty(urlString)){
			webView.getSettings();
			webView.loadUrl(urlString);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loads every followed link inside this WebView instead of passing it to
					// another app; returning true marks the link as handled.
					view.loadUrl(url);
					return true;
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// This runs for every finished page, including links followed later.
					webView.requestFocus();
					hideLoading();
					webView.setVisibility(View.VISIBLE);
				}
				
			});
		}
	}
	/**
	 * The extra keys here must match the ones onCreate and initView read back.
	 */
	public static Intent getStartIntent(Context context,String title,String url){
		Intent intent = new Intent(context, RedirectWebActivity.class);
		intent.putExtra(KEY_TITLE, title);
		intent.putExtra(SHOW_URL, url);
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
	
}
