/*
 * Shows the server's voting page in a WebView under a title bar with a back button and a hidden
 * right button. The loading layout stays up until a page finishes. Links to the same host as
 * DownloadType.HOST stay in the WebView, and all others are handed to an external app.
 */
package com.nortalix.meixian.newuc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nortalix.meixian.R;
import com.nortalix.meixian.common.DownloadType;
import com.nortalix.meixian.ui.activity.BaseActivity;

public class VoteActivity extends BaseActivity {

	private TextView top_title_center;
	private View top_title_left,top_title_right;
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_webview);
		initView();
		// showLoading relies on mNetErrorLayout and mLoadingLayout, which initView assigns, so
		// initView must run first.
		showLoading();
		webView=(WebView) findViewById(R.id.redirect_webview);
		initData();
	}


	private void initView(){
		top_title_left=findViewById(R.id.top_title_left);
		top_title_right=findViewById(R.id.top_title_right);
		top_title_right.setVisibility(View.INVISIBLE);
		top_title_left.setBackgroundResource(R.drawable.btn_back);
		top_title_center=(TextView) findViewById(R.id.top_title_center);
		top_title_center.setText("投  票");
		mNetErrorLayout = findViewById(R.id.net_error_layout);
		mLoadingLayout = findViewById(R.id.loading_layout);
		top_title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VoteActivity.this.finish();
			}
		});
	}
	
	private void initData(){
		webView.loadUrl(DownloadType.HOST + "zspy.action?opID=getVotes");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){  
				// Only pages of the app's own server open here; any other link goes to the browser.
				if (Uri.parse(DownloadType.HOST).getHost().equals(Uri.parse(url).getHost())) {
				    view.loadUrl(url);  
				} else {
					// A url without a host, such as a mailto link, yields a null host, fails the
					// equality check and also ends up here.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			    // Returning true stops the WebView from loading the url by itself, since both
			    // branches already handle it.
			    return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Called after each finished page, so loading is hidden after every navigation,
				// not only the first.
				webView.requestFocus();
				hideLoading();
				super.onPageFinished(view, url);
			}
		});
		webView.setVisibility(View.VISIBLE);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	}
}
