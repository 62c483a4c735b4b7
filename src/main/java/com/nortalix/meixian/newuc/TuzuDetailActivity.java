/*
 * Shows one picture gallery in a ViewPager, one page per picture, and offers save, share,
 * favorite, praise and recommend actions on it. onCreate wires the views and then calls getData,
 * which requests the gallery by the id from the start intent. On success getData fills the item
 * list and the first-url photo list, refreshes the pager adapter, and calls initViewData to show
 * the page counter and caption. The page listener keeps curPageIndex in step with the pager, so
 * the counter and caption follow each swipe. Praise and the praise count are separate requests
 * keyed by the same id, and favorite stores a record keyed by the cache key that getData saved.
 */
package com.nortalix.meixian.newuc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.nortalix.meixian.R;
import com.nortalix.meixian.adapter.TuzuDetailPagerAdapter;
import com.nortalix.meixian.bean.Collect;
import com.nortalix.meixian.bean.Result;
import com.nortalix.meixian.bean.TuzuContent;
import com.nortalix.meixian.business.UserReq;
import com.nortalix.meixian.common.DBInstance;
import com.nortalix.meixian.common.Downloader;
import com.nortalix.meixian.common.DownloadType;
import com.nortalix.meixian.common.ImageWorkerManager;
import com.nortalix.meixian.common.OnNetResponseListener;
import com.nortalix.meixian.common.Parsing;
import com.nortalix.meixian.common.Request;
import com.nortalix.meixian.ui.activity.UserLoginActivity;
import com.nortalix.meixian.util.FileManager;
import com.nortalix.meixian.util.GlobalConfig;
import com.nortalix.meixian.util.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click listener, so one switch in onClick serves every button that
 * initView registers with it.
 */
public class TuzuDetailActivity extends Activity implements View.OnClickListener{

    private ViewPager mViewPager;
    private TextView tuzu_title;
    private TextView tuzu_showpage;
    private TuzuDetailPagerAdapter tuzuDetailAdapter;
    public static final String PHOTOS = "photos";
    /**
     * These are the intent extra keys that getStartIntent writes; the rest of the class reads them
     * back from getIntent() each time they are needed.
     */
    private static final String KEY_ID = "key_nid";
    private static final String KEY_TITLE = "key_title";
    private static final String MENU_ID = "key_menu_id";
    private TextView recommend;
    private TextView praise;
    private TextView praise_count;
    private ImageView share;
    private ImageView download;

    private ImageView favorite;
    /**
     * Holds the cache key of the gallery request, set in getData; favorite does nothing while it
     * is empty.
     */
    private String apiUrl;
    /**
     * curPageIndex is a 1-based page number. Both fields start at 1 until getData replaces the
     * total with the item count.
     */
    private Integer totalPageSize;
    private Integer curPageIndex;
    /**
     * Holds the menu id from the start intent; getData compares it with MENUID_PAIKE to choose
     * which request to send.
     */
    private String curMenuid;


    /** 进入页面携带的数据 **/
    public static Intent getStartIntent(Context context, String newsID,
                                        String title ,String menudID) {
        // A null context or an empty id is rejected here, because every request later reads the id
        // from this intent; title and menu id may be null.
        if(context == null || TextUtils.isEmpty(newsID)){
            throw new IllegalArgumentException();
        }

        Intent intent = new Intent(context, TuzuDetailActivity.class);
        intent.putExtra(KEY_ID, newsID);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(MENU_ID, menudID);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.tuzudetail_activity);
        totalPageSize = 1;
        curPageIndex = 1;
        curMenuid = getIntent().getStringExtra(MENU_ID);

		// initView must run before the adapter is set, because it looks up mViewPager; mPhotos is
		// still empty here and getData fills it in place later.
		initView();
		tuzuDetailAdapter = new TuzuDetailPagerAdapter(this,mPhotos);
		mViewPager.setAdapter(tuzuDetailAdapter);
        initViewAction();
		getData();

        // The praise count is requested apart from the gallery, and its callback updates only
        // praise_count.
        getPraiseCount();


    }
    // 分享框
    final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share", RequestType.SOCIAL);


	private void initView(){
		tuzu_title = (TextView)findViewById(R.id.tuzu_title);
		tuzu_showpage= (TextView)findViewById(R.id.tuzu_pageshow);
		// The layout's pager is cast to HackyViewPager but held as a plain ViewPager.
		mViewPager = (HackyViewPager)findViewById(R.id.view_pager);

        recommend = (TextView)findViewById(R.id.recommend);
        praise = (TextView)findViewById(R.id.praise);
        praise_count = (TextView)findViewById(R.id.praise_count);

        download = (ImageView)findViewById(R.id.view_pager_download);
        share = (ImageView)findViewById(R.id.share);
        favorite = (ImageView)findViewById(R.id.favorite);

        // The page listener drives curPageIndex and therefore the counter and the caption.
        mViewPager.setOnPageChangeListener(new NavigationPageChangeListener());
        recommend.setOnClickListener(this);
        download.setOnClickListener(this);
        share.setOnClickListener(this);
        favorite.setOnClickListener(this);
        praise.setOnClickListener(this);

	}

    private void initViewAction () {
        // This runs after initView, so this listener replaces the activity as the download
        // button's click handler.
        findViewById(R.id.view_pager_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCurrentItem is 0-based, the same as the mPhotos index. Before the photos have
                // loaded there is nothing to save.
                if (!mPhotos.isEmpty()) {
                    saveImage(mPhotos.get(mViewPager.getCurrentItem()));
                }
            }
        });

        findViewById(R.id.view_pager_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button only closes this screen.
                finish();
            }
        });
    }

    /**
     * Fetches the picture through the shared Volley ImageLoader, so a bitmap already in its cache
     * is answered at once without a new download. The bitmap is then written with FileManager to a
     * path built from the tag and the url.
     */
    private void saveImage (final String url) {
        ImageWorkerManager.getInstance(this).getImageLoader()
                .get(url, new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastManager.getInstance(getApplicationContext())
                                .makeToast("保存失败");
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer imageContainer,
                            boolean isImmediate) {
                        // The first, immediate answer of an image not yet cached has no bitmap;
                        // the save follows with the next one. Any other answer without a bitmap
                        // counts as a failure, and nothing is written.
                        if(imageContainer.getBitmap() != null){
                            FileManager.bitmap2File(imageContainer.getBitmap(),
                                    FileManager.getLocalAppImagePath("PY", url));
                            ToastManager.getInstance(getApplicationContext())
                                    .makeToast("保存成功");
                        }else if(!isImmediate){
                            ToastManager.getInstance(getApplicationContext())
                                    .makeToast("保存失败");
                        }
                    }
                });
    }

	/**
	 * Shows "current/total" and the caption of the current item. For example, curPageIndex 3 of 5
	 * items gives "3/5" and the remark of mImages entry 2, since curPageIndex is 1-based. Call it
	 * only after getData has filled mImages, or get(curPageIndex-1) has no entry to read.
	 */
	private void initViewData(){

        tuzu_showpage.setText(new StringBuilder(curPageIndex.toString())
                .append("/").append(totalPageSize.toString()).toString());

        if(mImages != null){
            TuzuContent.TuzuItem tuzuItem = mImages.get(curPageIndex-1);
            if(tuzuItem != null){
                tuzu_title.setText(tuzuItem.getRemark());
            }
        }
	}

    /**
     * These are parallel lists: mPhotos entry i is the first url of mImages entry i. The pager
     * shows mPhotos, and mImages supplies the captions.
     */
    private ArrayList<String> mPhotos = new ArrayList<String>();
    private List<TuzuContent.TuzuItem> mImages = new ArrayList<TuzuContent.TuzuItem>();
    private void getData () {
		HashMap<String, String> param = new HashMap<String, String>();
        // Items of the MENUID_PAIKE menu are fetched by makingId with getMaking. All others are
        // fetched by nid with getNews plus appKey, also when no menu id is given. Both parse as the
        // same result type.
        if(GlobalConfig.MENUID_PAIKE.toString().equalsIgnoreCase(curMenuid)){
            param.put("makingId", getIntent().getStringExtra(KEY_ID));
            param.put("opID", "getMaking");
        }else{
            param.put("nid", getIntent().getStringExtra(KEY_ID));
            param.put("opID", "getNews");
            param.put("appKey", DownloadType.APPKEY);
        }

        // The request is parsed as NEWS_TUZU into Result<TuzuContent> and sent as a GET; the
        // callback below fills both lists.
        Request request = Downloader.getInstance(this)
                .getRequest(Parsing.NEWS_TUZU, param,
                        new TypeToken<Result<TuzuContent>>(){},
                        new OnNetResponseListener() {
                            @Override
                            public <T> void onSuccess(Parsing parsingType, T data) {
                                Result<TuzuContent> result = (Result<TuzuContent>) data;
                                TuzuContent content =  result.getData();
                                if (null != content && null != content.getTuzuItems()) {
                                    // Items are appended, and the total becomes the new list size.
                                    // The counter goes back to page 1 to match a pager that starts
                                    // at its first page.
                                    mImages.addAll(content.getTuzuItems());
                                    totalPageSize = mImages.size();
                                    curPageIndex = 1;

                                    for (TuzuContent.TuzuItem ele : mImages) {
                                        // Only the first url of each item is shown in the pager
                                        // and used for saving.
                                        mPhotos.add(ele.getUrl()[0]);
                                    }
                                    // The adapter is notified before initViewData, so the pages
                                    // and the counter change together.
                                    tuzuDetailAdapter.notifyDataSetChanged();
                                    initViewData();
                                }
                            }

                            @Override
                            public void onFailed(Parsing parsingType, String errorMsg) {
                                // On failure only a toast is shown; the lists stay empty and the
                                // counter is not updated.
                                ToastManager.getInstance(TuzuDetailActivity.this).makeToast(TuzuDetailActivity.this.getString(R.string.network_error));
                            }
                        }, Request.Method.GET);
        // The cache key is stored for favorite, which uses it as the record key.
        apiUrl = request.getCacheKey();
		Downloader.getInstance(this).getNetData(request);
	}
    @Override
    public void onClick(View v) {
        // Dispatches the buttons that initView registered with the activity.
        switch (v.getId()){
            case R.id.view_pager_download:
                downImage();
                break;
            case R.id.recommend:
                recommend();
                break;
            case R.id.praise:
                praise();
                break;
            case R.id.share:
                share();
                break;
            case R.id.favorite:
                favorite();
                break;
            default:break;
        }
    }
    private void recommend(){
        // A guest is sent to the login screen instead; the recommend screen gets the id and menu
        // id from the start intent.
        if(!UserReq.getInstance().isLogin()){
            startActivity(new Intent(getApplicationContext(), UserLoginActivity.class));
        }else{
            Intent intent = CommonRecommendActivity.getStartIntent(getApplicationContext(),
                    getIntent().getStringExtra(KEY_ID),getIntent().getStringExtra(MENU_ID));
            startActivity(intent);
        }
    }

    private void downImage(){
    }

    private void praise(){

        HashMap<String, String> params = new HashMap<String, String>();
        // Sends addPraise for this object with type 1, the same type and id that getPraiseCount
        // reads back.
        params.put("opID", "addPraise");
        params.put("type", "1");
        params.put("objId", getIntent().getStringExtra(KEY_ID));

        Request request = Downloader.getInstance(this).getRequest(Parsing.DEFAUL, params, new TypeToken<Result>() {
        }, new OnNetResponseListener() {
            @Override
            public <T> void onSuccess(Parsing parsingType, T data) {
                // A parsed reply whose isSuccess is false is reported as a failure as well. In
                // both cases the count is fetched again afterwards.
                if(data != null && ((Result)data).isSuccess()){
                    ToastManager.getInstance(getApplicationContext()).makeToast("赞成功了!");
                }else{
                    ToastManager.getInstance(getApplicationContext()).makeToast("赞失败了...");
                }
                getPraiseCount();
            }
            @Override
            public void onFailed(Parsing parsingType, String errorMsg) {
                // A network failure shows the toast but does not refresh the count.
                ToastManager.getInstance(getApplicationContext()).makeToast("赞失败了...");
            }
        });
        Downloader.getInstance(getApplicationContext()).getNetData(request);
    }

    /**
     * praise_count is made visible only when a successful count arrives; a failure or an
     * unsuccessful reply leaves it as it was.
     */
    private void getPraiseCount(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("opID", "getPraiseCount");
        params.put("type", "1");
        params.put("objId", getIntent().getStringExtra(KEY_ID));

        Request request = Downloader.getInstance(this).getRequest(Parsing.DEFAUL,
                params, new TypeToken<Result<Integer>>() {
        }, new OnNetResponseListener() {
            @Override
            public <T> void onSuccess(Parsing parsingType, T data) {
                if(data != null && ((Result)data).isSuccess()){
                    praise_count.setVisibility(View.VISIBLE);
                    praise_count.setText(""+((Result<Integer>)data).getData());
                }
            }
            @Override
            public void onFailed(Parsing parsingType, String errorMsg) {
            }
        });
        Downloader.getInstance(getApplicationContext()).getNetData(request);
    }

    private void share(){
        // 设置分享平台
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
        String appID = "YOUR_WX_APP_ID";
        String appSecret = "YOUR_WX_APP_SECRET";
        // 添加微信平台
        mController.getConfig().supportWXPlatform(this,
                appID, appSecret);
        // 支持微信朋友圈
        mController.getConfig()
                .supportWXCirclePlatform(this, appID, appSecret);
        mController.openShare(this, false);
    }

    /**
     * Writes the collect record on a background thread, keyed by apiUrl and carrying the intent's
     * title and id. Only success is reported; a false result shows nothing.
     */
    private void favorite(){
        if(!TextUtils.isEmpty(apiUrl)) {
            new AsyncTask<Void, Integer, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... params) {
                    return DBInstance.getInstance(getApplicationContext()).addCollect(
                            new Collect(apiUrl,
                                    getIntent().getStringExtra(KEY_TITLE),
                                    2,
                                    getIntent().getStringExtra(KEY_ID)));
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    if(result){
                        ToastManager.getInstance(getApplicationContext()).makeToast("收藏成功");
                    }
                }
            }.execute();
        }
    }


	/**
	 * 底部滑动条的监听
	 */
	private class NavigationPageChangeListener implements  ViewPager.OnPageChangeListener{

		/**
		 * Scroll callbacks are required by the interface and do nothing here.
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// ViewPager positions are 0-based and the counter is 1-based, so position 0 is shown
			// as page 1.
			curPageIndex = position+1;
            initViewData();
		}
	}
	
}
