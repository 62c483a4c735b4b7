/*
 * Shows one special-topic page. The views are bound by annotation, the title comes from the launch
 * intent, and the special's details are then fetched from the network to show the abstract text
 * and first home image. The fetched News is kept in curNews so that a tap on the description opens
 * the detail screen matching its type. The paike and boke buttons instead hand a code back to the
 * caller through setResult and close the page. getStartIntent builds the launch intent with id,
 * title and show style extras, and getParam takes the special id from GlobalConfig.
 */
package com.nortalix.meixian.newuc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.reflect.TypeToken;
import com.nortalix.meixian.R;
import com.nortalix.meixian.bean.News;
import com.nortalix.meixian.bean.NewsShowStyle;
import com.nortalix.meixian.bean.Result;
import com.nortalix.meixian.common.Downloader;
import com.nortalix.meixian.common.ImageWorkerManager;
import com.nortalix.meixian.common.OnNetResponseListener;
import com.nortalix.meixian.common.Parsing;
import com.nortalix.meixian.common.Request;
import com.nortalix.meixian.common.ViewMapping;
import com.nortalix.meixian.ui.activity.BaseActivity;
import com.nortalix.meixian.util.GlobalConfig;
import com.nortalix.meixian.util.ToastManager;
import com.nortalix.meixian.util.ViewMappingUtil;

import java.util.HashMap;
import java.util.Map;

@ViewMapping(id = R.layout.common_specialsingle_activity)
public class CommonSpecialSingleActivity extends BaseActivity implements View.OnClickListener{

    @ViewMapping(id = R.id.center_titleTextView)
    private TextView titleTextView;
    @ViewMapping(id = R.id.left_returnBtn)
    private ImageView leftReturnBtn;
    @ViewMapping(id = R.id.right_Btn)
    private ImageView rightSearchBtn;
    
    @ViewMapping(id = R.id.special_topDesc)
    private TextView special_topDesc;
    @ViewMapping(id = R.id.special_topImage)
    private ImageView special_topImage;
    @ViewMapping(id = R.id.special_paike)
    private ImageButton btnSpecialPaike;
    @ViewMapping(id = R.id.special_boke)
    private ImageButton btnSpecialBoke;
    
    
    /**
     * Extra keys written by getStartIntent; initTopbar reads the title back under KEY_TITLE.
     */
    private static final String KEY_ID = "key_id";
    private static final String KEY_TITLE = "key_title";
    private static final String SHOW_STYLE = "shop_style";
    
    /**
     * Starts as a fresh News so onClick can read it before any reply arrives; a successful reply
     * with data replaces it.
     */
    private News curNews = new News();
    /**
     * 当前页码
     */
    private int currentPage = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
        // Fields marked @ViewMapping are only used after this call, so it must come before
        // initTopbar and getNewsList.
        ViewMappingUtil.mapView(this, this);
        initTopbar();
        getNewsList();
    }

    
    /**
     * Always returns 0 here, since no code in this class changes currentPage.
     */
    public int getCurrentPage()
    {
        return currentPage;
    }
    
    /**
     * Binds the inherited loading and error layouts and sets the title only when the intent
     * carries a non-empty one; otherwise the layout's own text stays. It routes back, paike, boke
     * and description taps to onClick and disables the right button.
     */
    private void initTopbar() {
        mNetErrorLayout = findViewById(R.id.net_error_layout);
        mLoadingLayout = findViewById(R.id.loading_layout);
        
        String title = getIntent().getStringExtra(KEY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        } 
        
        leftReturnBtn.setImageResource(R.drawable.btn_back);
        leftReturnBtn.setOnClickListener(this);
        
        rightSearchBtn.setEnabled(false);
        btnSpecialBoke.setOnClickListener(this);
        btnSpecialPaike.setOnClickListener(this);
        special_topDesc.setOnClickListener(this);
    }
    
    /**
     * Builds a PY_NEWS_HOT request parsed as Result<News> from getParam's map and queues it
     * through the Downloader singleton; the callbacks run later and update the views. Exceptions
     * thrown while building or queuing are caught and ignored.
     */
    private void getNewsList() {
        try {
            Request<Result> request = Downloader.getInstance(this)
                    .getRequest(Parsing.PY_NEWS_HOT, getParam(), 
                            new TypeToken<Result<News>>(){},
                            new OnNetResponseListener() {
                
                @Override
                public <T> void onSuccess(Parsing parsingType, T t) {
                    Result<News> result = (Result<News>) t;
                    News content = result.getData();
                    // A reply without data leaves curNews and all views unchanged.
                    if (content != null) {
                        curNews = content;
                        // The two tab characters indent the abstract like the first line of a
                        // paragraph.
                        special_topDesc.setText("\t\t" + content.getAbstractContent());
                        
                        String[] imageStrings = content.getHomeImg();
                        // Only the first home image is shown; a null or empty array leaves the top
                        // image as it was.
                        if (imageStrings != null && imageStrings.length > 0) {
                            loadImage(imageStrings[0]);
                        } 
                    }
                }
    
                
                @Override
                public void onFailed(Parsing parsingType, String msg) {
                    ToastManager.getInstance(getBaseContext()).makeToast(msg);
                }
            });
            Downloader.getInstance(this).getNetData(request);
        } catch (Exception e) {
           
        }
       
    }

    /**
     * Volley's ImageLoader may call onResponse first with an empty container on a cache miss and
     * again once the bitmap arrives, so a missing bitmap is skipped. Errors leave the top image
     * unchanged.
     */
    private void loadImage(String url) {
        ImageWorkerManager.getInstance(this).getImageLoader()
        .get(url, new ImageLoader.ImageListener() {
            
            @Override
            public void onErrorResponse(VolleyError arg0) {
                
            }
            
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean arg1) {
                if (imageContainer != null && imageContainer.getBitmap() != null) {
                    special_topImage.setImageBitmap(imageContainer.getBitmap());
                }
            }
        });
    }
    
    /**
     * A null context or empty id throws IllegalArgumentException, while the title may be empty.
     * The show style is stored as the string form of value(): a style whose value() is 2 is stored
     * as "2".
     */
    public static Intent getStartIntent(Context context, 
            String id, String title,
            NewsShowStyle showStyle) {
        if (context == null || TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException();
        }
        Intent intent = new Intent(context, CommonSpecialSingleActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(SHOW_STYLE, String.valueOf(showStyle.value()));
        return intent;
    }
    
    /**
     * Back closes the page. The description opens a screen chosen by curNews.getType(): types 1
     * and 3 open CommonInformationActivity, type 2 opens TuzuDetailActivity with the menu id, and
     * type 4 opens VideoPlayActivity. Any other type does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_returnBtn:
            finish();
            break;
            
            
        case R.id.special_topDesc:
            Intent intent = null;
            switch (curNews.getType()) {
            case 1:// 普通新闻
                intent = CommonInformationActivity.getStartIntent(this, 
                        curNews.getId() + "", curNews.getTitle());
                startActivity(intent);
                break;
                
            case 2:// 图组
                intent = TuzuDetailActivity.getStartIntent(this,
                        "" + curNews.getId(),
                        curNews.getTitle(),
                        "" + curNews.getMenuId());
                startActivity(intent);
                break;
                
            case 3:
                intent = CommonInformationActivity.getStartIntent(this, 
                        curNews.getId() + "", curNews.getTitle());
                startActivity(intent);
                break;

            case 4://视频
                intent = VideoPlayActivity.getStartIntent(this, 
                        curNews.getId().toString(), 0);
                startActivity(intent);
                break;

            default:
                break;
            }
            
            
            
            break;
        // Paike returns RESULT_OK with activitysInfoKEY 2 and boke with 3, so the calling activity
        // can tell which button ended this page.
        case R.id.special_paike:
            Intent paikeIntent = new Intent();
            paikeIntent.putExtra("activitysInfoKEY", 2);
            setResult(RESULT_OK,paikeIntent);
            finish();
            break;
        case R.id.special_boke:
            Intent bokeIntent = new Intent();
            bokeIntent.putExtra("activitysInfoKEY", 3);
            setResult(RESULT_OK,bokeIntent);
            finish();
            break;
        default:
            break;
        }
    }
    
    
    /**
     * Requests operation getSpecialDetails for the special GlobalConfig.SPECIAL_REDIRECT and
     * builds a new map on each call.
     */
    public Map<String, String> getParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("opID", "getSpecialDetails");
        params.put("specialId", GlobalConfig.SPECIAL_REDIRECT.toString());
        return params;
    }
}
