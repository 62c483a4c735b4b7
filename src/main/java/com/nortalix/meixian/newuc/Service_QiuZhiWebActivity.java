/*
 * Displays a single web page in this activity below a title bar. Callers build the launch Intent
 * with getStartIntent, which stores a title and an address as extras. onCreate binds the annotated
 * views with ViewMappingUtil, starts loading, hides the right-hand button, shows the title and
 * hooks up the return button. MyWebViewClient keeps navigation in the same WebView and, after each
 * page finishes, removes the loading state and shows the WebView. Pressing return finishes the
 * activity.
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

@ViewMapping(id = R.layout.service_qiuzhi)  
public class Service_QiuZhiWebActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY_TITLE = "key_title";
    private static final String SHOW_URL = "show_url";
    @ViewMapping(id = R.id.center_titleTextView)
    private TextView titleTextview;
    @ViewMapping(id = R.id.left_returnBtn)
    private ImageView returnBtn;
    @ViewMapping(id = R.id.right_Btn)
    private ImageView zanBtn;
    @ViewMapping(id = R.id.qiuzhi_webview)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads webView, so the fields must be bound first or it would still be null.
        ViewMappingUtil.mapView(this, this);
        initView();
        zanBtn.setVisibility(View.INVISIBLE);
        String showTitle = getIntent().getStringExtra(KEY_TITLE);
        titleTextview.setText(showTitle);
        returnBtn.setOnClickListener(this);
    }

    private void initView() {
        // The inherited layout fields are assigned before showLoading() runs.
        mNetErrorLayout = findViewById(R.id.net_error_layout);
        mLoadingLayout = findViewById(R.id.loading_layout);

        showLoading();
        String url = getIntent().getStringExtra(SHOW_URL);
        // A missing or empty address loads nothing, and the loading state then never clears, since
        // only onPageFinished hides it.
        if (!TextUtils.isEmpty(url)) {
            webView.getSettings();
            webView.loadUrl(url);
            webView.getSettings().setJavaScriptEnabled(true); // 可用JS
            webView.setWebViewClient(new MyWebViewClient());
        }
    }

    /**
     * 外部跳转入口
     *
     * @param packageContext
     * @param title
     * @param url
     * @return
     */
    public static Intent getStartIntent(Context packageContext, String title,
                                        String url) {
        Intent intent = new Intent(packageContext, Service_QiuZhiWebActivity.class);
        // The same keys are read back in onCreate and initView.
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(SHOW_URL, url);
        return intent;
    }

    // 在当前Activity中打开链接
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The link is loaded in this view, and returning true stops it being passed to another
            // app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String Url) {
            super.onPageFinished(view, Url);
            webView.requestFocus();
            hideLoading();
            webView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Any id other than the return button is ignored.
        switch (v.getId()) {
            case R.id.left_returnBtn:
                finish();
                break;
        }
    }

}
