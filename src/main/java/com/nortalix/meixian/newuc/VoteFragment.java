/*
 * Shows the same voting page as VoteActivity, but as a fragment inside CommonContentFragment,
 * which takes its title from setTitle. Show and hide need no handling, and touches are never
 * intercepted. The WebView keeps same-host links in place and hands others to an external app.
 */
package com.nortalix.meixian.newuc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortalix.meixian.R;
import com.nortalix.meixian.common.DownloadType;

public class VoteFragment extends CommonContentFragment{

	WebView webView;
	@Override
	public String setTitle() {
		return "投   票";
	}
	@Override
	public void onShow() {
		
	}
	@Override
	public void onHide() {
		
	}
	@Override
	public boolean isTouchIntercept(MotionEvent event, int distance) {
		// Returning false means the container never takes a touch from this page, so the WebView
		// always gets the gesture.
		return false;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views are looked up here, after onCreateView has inflated the layout and the
		// activity exists; showLoading needs these two fields to be set first.
		mNetErrorLayout = getActivity().findViewById(R.id.net_error_layout);
		mLoadingLayout = getActivity().findViewById(R.id.loading_layout);
		showLoading();
		webView=(WebView) getActivity().findViewById(R.id.redirect_webview);
		initData();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.simple_webview, container,false);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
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
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			    // Returning true stops the WebView's own loading, since both branches open the url
			    // themselves; a url with no host goes to the external app.
			    return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				webView.requestFocus();
				// Runs for every finished page, so each navigation hides the loading layout again.
				hideLoading();
				super.onPageFinished(view, url);
			}
		});
		webView.setVisibility(View.VISIBLE);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	}
}
