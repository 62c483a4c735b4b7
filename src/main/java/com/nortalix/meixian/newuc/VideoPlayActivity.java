package com.nortalix.meixian.newuc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.nortalix.meixian.R;
import com.nortalix.meixian.bean.Result;
import com.nortalix.meixian.bean.TuzuContent;
import com.nortalix.meixian.bean.VideoNews;
import com.nortalix.meixian.common.Downloader;
import com.nortalix.meixian.common.DownloadType;
import com.nortalix.meixian.common.OnNetResponseListener;
import com.nortalix.meixian.common.Parsing;
import com.nortalix.meixian.common.Request;
import com.nortalix.meixian.util.ToastManager;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayActivity extends Activity {
    private static final String TAG = "MediaPlayerDemo";
    private String path ;
    private String curMenuid;
    private SurfaceHolder holder ;
    private boolean mIsVideoSizeKnown = false;
    private boolean mIsVideoReadyToBePlayed = false;

    private SurfaceView mPreview;
    private MediaPlayer mMediaPlayer;
    private int mVideoWidth;
    private int mVideoHeight;
    protected Intent it;
    private View rl_loading;
    private View Image_loading;
    private static final String KEY_MAKINGID = "key_makingID_url";
    private static final String KEY_MENUID = "key_menuid";
    private String makingIdString;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.video_play_activity);

        rl_loading = findViewById(R.id.rl_video_loading);
        // The loading view is hidden from the start, and nothing in this class shows it again.
        rl_loading.setVisibility(View.INVISIBLE) ;
        
        makingIdString = getIntent().getStringExtra(KEY_MAKINGID) ;
        mPreview=(SurfaceView)findViewById(R.id.surface);
        curMenuid = getIntent().getStringExtra(KEY_MENUID);
        // Menu "20" uses the getMaking request keyed by makingId. Any other value, including a
        // missing extra (null), uses the getNews request keyed by nid.
        if("20".equals(curMenuid)){
            getPlayUrl() ;
        }else{
            getPlayUrlNormal();
        }
    }
    
    
    /**
     * The handler is created as a field while the activity is constructed, so it is bound to the
     * main thread's looper; handleMessage, and the startActivity call it makes, run there
     * whichever thread posts the message.
     */
    private Handler hand = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            // msg.obj must hold the String URL; both request callbacks put it there before
            // sending.
            path = (String)msg.obj;
            it = new Intent(Intent.ACTION_VIEW);
            // The oneshot and configchange extras are passed on for whichever player receives the
            // intent; this class reads neither of them.
            it.putExtra("oneshot",0);
            it.putExtra("configchange",0);
            Uri uri = Uri.parse(path);
            it.setDataAndType(uri, "video/*");
            startActivity(it);
        };
    };

    protected Message msg;

    private void getPlayUrl() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("opID", "getMaking");
        params.put("makingId", makingIdString);
 
        // The Result<TuzuContent> TypeToken decides how the response is parsed, which is what lets
        // the listener cast t to that type.
        Request<Result> request = Downloader.getInstance(VideoPlayActivity.this).getRequest(Parsing.Paike_Video_List, params, new TypeToken<Result<TuzuContent>>(){}, new OnNetResponseListener() {
            @Override
            public <T> void onSuccess(Parsing parsingType, T t) {
                Result<TuzuContent> result = (Result<TuzuContent>) t ;
               
                // Every link of the chain is checked, so a missing data object, an empty item list
                // or an empty URL array falls through to the toast instead of throwing.
                if(result.isSuccess() && result.getData()!=null &&result.getData().getTuzuItems()!=null
                        &&result.getData().getTuzuItems().size()>0
                        &&result.getData().getTuzuItems().get(0).getUrl()!=null
                        &&result.getData().getTuzuItems().get(0).getUrl().length>0
                        ){
                    
                    
                    // Only the first URL of the first item is played: for items [{url: ["a.mp4",
                    // "b.mp4"]}], path becomes "a.mp4".
                    path = result.getData().getTuzuItems().get(0).getUrl()[0] ;
                    
                    // The URL travels to the handler in msg.obj. The message is also kept in a
                    // field, but the handler reads only obj.
                    msg = new Message() ;                    
                    msg.obj = path ;
                    hand.sendMessage(msg) ;
                }else{
                    ToastManager.getInstance(getApplicationContext()).makeToast("无法获取到视频地址...");
                }
            }

            @Override
            public void onFailed(Parsing parsingType, String errorMsg) {
                ToastManager.getInstance(getApplicationContext()).makeToast("无法获取到视频地址...");
            }
        });
        // The request built above is only sent here; its listener then receives either the parsed
        // result or an error message.
        Downloader.getInstance(VideoPlayActivity.this).getNetData(request);
    }
    
    private void getPlayUrlNormal(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("opID", "getNews");
        params.put("nid", makingIdString);
        params.put("appKey", DownloadType.APPKEY);
        Request<Result> request = Downloader.getInstance(VideoPlayActivity.this).getRequest(Parsing.Normal_Video_Play, params, new TypeToken<Result<VideoNews>>(){},
                new OnNetResponseListener() {
                    @Override
                    public <T> void onSuccess(Parsing parsingType, T t) {
                        Result<VideoNews> result = (Result<VideoNews>) t;

                        // A result counts only if it has a non-null id and a non-empty video URL;
                        // TextUtils.isEmpty rejects an empty string just as it rejects null.
                        if (result.isSuccess() && result.getData() != null && result.getData().getId() != null
                                && !TextUtils.isEmpty(result.getData().getVideoUrl())
                                ) {

                            path = result.getData().getVideoUrl();

                            msg = new Message();
                            msg.obj = path;
                            hand.sendMessage(msg);
                        } else {
                            ToastManager.getInstance(getApplicationContext()).makeToast("无法获取到视频地址...");
                        }
                    }

                    @Override
                    public void onFailed(Parsing parsingType, String errorMsg) {
                        ToastManager.getInstance(getApplicationContext()).makeToast("无法获取到视频地址...");
                    }
                });
        Downloader.getInstance(VideoPlayActivity.this).getNetData(request);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once the external player is started and covers this screen, the activity pauses and
        // closes, so going back from the player does not land on this empty screen.
        finish();
    }
    
    

    public static Intent getStartIntent(Context mContext, String makingID,Integer menuId) {
        // A null context or an empty or null makingID is rejected up front. menuId is stored as
        // its decimal string so that onCreate can compare it with "20".
        if (mContext == null || TextUtils.isEmpty(makingID)) {
            throw new IllegalArgumentException("context or makingID can't be null!");
        }

        Intent intent = new Intent(mContext, VideoPlayActivity.class);
        intent.putExtra(KEY_MAKINGID, makingID);
        intent.putExtra(KEY_MENUID, menuId.toString());
        return intent;
    }
}
