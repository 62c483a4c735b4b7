/*
 * Shows one image-set news item: it fetches the item by the id carried in its start intent,
 * renders the HTML text over a pager of images, and shows a praise count. onCreate maps the views,
 * then sets up the top bar, then initView, which sends the content request and records its cache
 * key in apiUrl, then initViewAction, which wires the share, recommend, praise, favorite and font
 * buttons. The shared mImages list is filled by the content response and read both by the pager
 * adapter and by the full-screen gallery. Praising re-requests the count so the shown number
 * follows the server.
 */
package com.nortalix.meixian.newuc;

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
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.nortalix.meixian.common.DBInstance;
import com.nortalix.meixian.common.Downloader;
import com.nortalix.meixian.common.OnNetResponseListener;
import com.nortalix.meixian.common.Parsing;
import com.nortalix.meixian.common.Request;
import com.nortalix.meixian.common.ViewMapping;
import com.nortalix.meixian.util.ToastManager;
import com.nortalix.meixian.util.ViewMappingUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * No setContentView call appears in this class; the layout is given only by this class-level
 * mapping, which onCreate applies through ViewMappingUtil.
 */
@ViewMapping(id = R.layout.common_tuzu_activity)
public class TuzuActivity extends Activity {

    /**
     * One share service for this screen; initViewAction sets its content and platforms, and the
     * share button opens its panel.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

    /**
     * Despite its string value, this key holds the item id passed to getStartIntent; every request
     * and the follow-on screens read it back from the intent.
     */
    private static final String KEY_ID = "key_webview_url";
    private static final String KEY_TITLE = "key_title";
    private static final String MENU_ID = "key_menu_id";

    @ViewMapping(id = R.id.contentWebView)
    private TextView contentWebView;

    @ViewMapping(id = R.id.share)
    private View shareText;

    @ViewMapping(id = R.id.recommend)
    private View recommend;

    @ViewMapping(id = R.id.praise)
    private View praise;

    @ViewMapping(id = R.id.favorite)
    private View favorite;

    @ViewMapping(id = R.id.font)
    private View font;

    @ViewMapping(id = R.id.praise_count)
    private TextView praise_count;

    @ViewMapping(id = R.id.left_returnBtn)
    private ImageView returnBtn;

    @ViewMapping(id = R.id.right_Btn)
    private ImageView zanBtn;

    @ViewMapping(id = R.id.center_titleTextView)
    private TextView titleTextview;

    /**
     * Step counter for the font button, kept in the range 0 to 5 by the modulo in its click
     * handler.
     */
    private int opTextSize;

    /**
     * Base text size in sp, captured once in initViewAction; every font step is an offset from it.
     */
    private float textSize;

    @ViewMapping(id = R.id.tuzu_viewpager)
    private ViewPager tuzuViewPager;

    private TuzuPagerAdapter mViewPagerAdapter;

    /**
     * Shared with the pager adapter and appended to when the content arrives, so the adapter must
     * be notified after each change.
     */
    private List<TuzuItem> mImages = new ArrayList<TuzuContent.TuzuItem>();

    /**
     * Throws IllegalArgumentException when context is null or id is null or empty; title and
     * menuId may be null.
     */
    public static Intent getStartIntent(Context context, String id, String title, String menuId) {
        if (null == context || TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException();
        } else {
            Log.e("tuzu", "id=" + id + "; menuId=" + menuId);
            Intent intent = new Intent(context, TuzuActivity.class);
            intent.putExtra(KEY_ID, id);
            intent.putExtra(KEY_TITLE, title);
            intent.putExtra(MENU_ID, menuId);
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be mapped before any of the init steps below touch them.
        ViewMappingUtil.mapView(this, this);
        initTopbar();

        initView();
        initViewAction();
        getPraiseCount();
        contentWebView.setBackgroundColor(Color.BLACK);
    }

    private void initViewAction() {
        // 配置需要分享的内容
        mController.setShareContent("掌上梅县");

        // Limits the share panel to these four SHARE_MEDIA platforms.
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
                SHARE_MEDIA.TENCENT);
        mController.getConfig().supportWXPlatform(this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        mController.getConfig().supportWXCirclePlatform(this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");

        shareText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.openShare(TuzuActivity.this, false);
            }
        });

        recommend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("tuzu", "keyId=" + getIntent().getStringExtra(KEY_ID) + "; menuId="
                        + getIntent().getStringExtra(MENU_ID));
                // Forwards the item id and menu id from this screen's own start intent.
                Intent intent = CommonRecommendActivity.getStartIntent(getApplicationContext(), getIntent()
                        .getStringExtra(KEY_ID), getIntent().getStringExtra(MENU_ID));
                startActivity(intent);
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
                // apiUrl is the content request's cache key, set in initView; while it is null or
                // empty the click does nothing.
                if (!TextUtils.isEmpty(apiUrl)) {
                    new AsyncTask<Void, Integer, Boolean>() {

                        protected Boolean doInBackground(Void... params) {
                            // The database write runs off the main thread; the record stores the
                            // cache key, the title, the type value 2 and the item id.
                            DBInstance dbInstance = DBInstance.getInstance(getApplicationContext());
                            return dbInstance.addCollect(new Collect(apiUrl, getIntent().getStringExtra(KEY_TITLE), 2,
                                    getIntent().getStringExtra(KEY_ID)));
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            super.onPostExecute(result);
                            // Only a true result shows a toast; a failed insert gives no feedback.
                            if (result) {
                                ToastManager.getInstance(getApplicationContext()).makeToast("收藏成功");
                            }
                        }
                    }.execute();
                }
            }
        });

        // getTextSize returns pixels, and dividing by scaledDensity turns it into sp, the unit
        // setTextSize(float) expects; for example, 32 px at a scaledDensity of 2 gives 16.
        textSize = contentWebView.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
        font.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting from 0, successive clicks with a base of 16 give 18, 16, 15, 14, 16,
                // then 17 when the counter wraps to 0, and the cycle repeats.
                opTextSize++;
                opTextSize = opTextSize % 6;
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
        // Set up here, but the icon this button shows is chosen in initTopbar and then replaced in
        // initView.
        zanBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the same item id on to the list screen under the "key_id" it reads.
                startActivity(new Intent(TuzuActivity.this, RecommendListActivity.class).putExtra("key_id",
                        getIntent().getStringExtra(KEY_ID)));
            }
        });
    }

    /**
     * Asks the server for the item's praise count; the count view is shown and filled only on a
     * successful result, and a failure leaves it as it was.
     */
    private void getPraiseCount() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("opID", "getPraiseCount");
        params.put("type", "1");
        params.put("objId", getIntent().getStringExtra(KEY_ID));
        Request<Result> rq = Downloader.getInstance(this).getRequest(Parsing.DEFAUL, params,
                new TypeToken<Result<Integer>>() {
                }, new OnNetResponseListener() {

                    @Override
                    public <T> void onSuccess(Parsing parsingType, T result) {
                        if (result != null && ((Result) result).isSuccess()) {
                            praise_count.setVisibility(View.VISIBLE);
                            praise_count.setText(((Result) result).getData() + "");
                        }
                    }

                    @Override
                    public void onFailed(Parsing parsingType, String errorMsg) {

                    }
                });
        Downloader.getInstance(getApplicationContext()).getNetData(rq);
    }

    /**
     * Sends a praise for the item; any response re-fetches the count, whether it reports success
     * or not, while a network failure only shows a toast.
     */
    private void praise() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("opID", "addPraise");
        params.put("type", "1");
        params.put("objId", getIntent().getStringExtra(KEY_ID));
        Request<Result> rq = Downloader.getInstance(this).getRequest(Parsing.DEFAUL, params, new TypeToken<Result>() {
        }, new OnNetResponseListener() {
            @Override
            public <T> void onSuccess(Parsing parsingType, T result) {
                if (result != null && ((Result) result).isSuccess()) {
                    ToastManager.getInstance(getApplicationContext()).makeToast("赞成功了!");
                } else {
                    ToastManager.getInstance(getApplicationContext()).makeToast("赞失败了...");
                }
                getPraiseCount();
            }

            @Override
            public void onFailed(Parsing parsingType, String errorMsg) {
                ToastManager.getInstance(getApplicationContext()).makeToast("赞失败了...");
            }
        });
        Downloader.getInstance(getApplicationContext()).getNetData(rq);
    }

    /**
     * Cache key of the content request, used as the favorite record's key; it stays null until
     * initView runs.
     */
    private String apiUrl;

    private void initView() {
        // The adapter shares mImages; tapping any image opens the full gallery rather than that
        // one image.
        mViewPagerAdapter = new TuzuPagerAdapter(this, mImages, new TuzuPagerAdapter.OnClickListener() {
            @Override
            public void onImageClick(TuzuItem news) {
                showDetail();
            }
        });
        tuzuViewPager.setAdapter(mViewPagerAdapter);

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("nid", getIntent().getStringExtra(KEY_ID));
        param.put("opID", "getNews");
        param.put("appKey", "d0043");
        // Sent as GET with the NEWS_TUZU parsing type, unlike the praise requests, which use the
        // default method.
        Request<Result> request = Downloader.getInstance(this).getRequest(Parsing.NEWS_TUZU, param,
                new TypeToken<Result<TuzuContent>>() {
                }, new OnNetResponseListener() {
                    @Override
                    public <T> void onSuccess(Parsing parsingType, T result) {
                        TuzuContent content = ((Result<TuzuContent>) result).getData();
                        // Html.fromHtml renders the markup as styled text, and the scrolling
                        // movement method lets the text view scroll when the content is longer
                        // than the view.
                        contentWebView.setText(Html.fromHtml(content.getContent()));
                        contentWebView.setTextColor(Color.WHITE);
                        contentWebView.setMovementMethod(ScrollingMovementMethod.getInstance());
                        // Appends to the shared list and then notifies the pager so the new images
                        // are shown.
                        mImages.addAll(content.getTuzuItems());
                        mViewPagerAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(Parsing parsingType, String errorMsg) {
                        ToastManager.getInstance(TuzuActivity.this).makeToast(getString(R.string.network_error));
                    }
                }, Request.Method.GET);
        // The key is read before the request is dispatched, so it is available to the favorite
        // button even before the response arrives.
        apiUrl = request.getCacheKey();
        Downloader.getInstance(this).getNetData(request);
        // Runs after initTopbar, so it replaces the search icon set there.
        zanBtn.setImageResource(R.drawable.detail_comment_icon);
    }

    /**
     * Collects the first URL of each image and opens the gallery with them in pager order; each
     * item must have at least one URL.
     */
    private void showDetail() {
        Intent intent = new Intent(this, ViewPagerActivity.class);
        ArrayList<String> photos = new ArrayList<String>();
        for (TuzuItem news : mImages) {
            photos.add(news.getUrl()[0]);
        }
        intent.putStringArrayListExtra("photos", photos);
        startActivity(intent);
    }

    private void initTopbar() {
        returnBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Overwritten later in onCreate by initView.
        zanBtn.setImageResource(R.drawable.search_icon);

        String title = getIntent().getStringExtra(KEY_TITLE);
        // An empty or missing title leaves the layout's own title text unchanged.
        if (!TextUtils.isEmpty(title)) {
            titleTextview.setText(title);
        }
    }

}
