/*
 * Runs the personal-center settings screen. It wires click handlers for return, cache clearing,
 * sharing, about, an image-display switch, logout, push toggling, version, feedback and help. Push
 * state lives in a PushBut held by the application singleton: its tag (1 on, 0 off) picks the
 * button drawable and decides whether a click stops or starts the push service. Cache clearing and
 * logout run as AsyncTasks that show a rotating loading view first and fade it out afterwards.
 * onCreate must call initViews before setViewActions, because the listeners are attached to the
 * fields initViews fills.
 */
package com.nortalix.meixian.newuc;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.nortalix.meixian.R;
import com.nortalix.meixian.bean.PushBut;
import com.nortalix.meixian.bean.RegisterUser;
import com.nortalix.meixian.business.UserReq;
import com.nortalix.meixian.common.UserInfoManager;
import com.nortalix.meixian.ui.activity.BaseActivity;
import com.nortalix.meixian.ui.activity.InitActivity_1;
import com.nortalix.meixian.ui.activity.UserLoginActivity;
import com.nortalix.meixian.util.FileUtil;
import com.nortalix.meixian.util.GlobalConfig;
import com.nortalix.meixian.util.SharedPreferenceUtil;
import com.nortalix.meixian.util.ToastManager;
import com.nortalix.meixian.util.XHCBApplicationBase;
import com.nortalix.meixian.view.SlipSwitch;

/**
 * 个人中心的设置
 *
 */
public class SettingsActivity extends BaseActivity {
	private static final String TAG = "SettingsActivity";
	/**
	 * Copied from the shared PushBut only during setup; the click handler reads and writes the
	 * PushBut directly, so this field is not updated by later clicks.
	 */
	private int tag = 0;//设置消息的接受状态（1.接受消息 0.不接收消息）
	private ImageView but_push;//消息接受按钮
	private View rl_version;//版本
	private View rl_suggestion;//意见反馈
	private View rl_course;//帮助
	private ImageView mReturnButton = null;
	private RelativeLayout mClearCacheLayout = null;
	private RelativeLayout mEvalutionLayout = null;
	private RelativeLayout mAboutLayout = null;
	private SlipSwitch mOutLinkSwitch = null;
	private TextView mCacheLength;
	private View mLoadingLayout;//载入
	private ImageView imageView_clear;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews, since every findViewById there searches it.
		// initViews also computes the cache size, so the size text is filled before any listener
		// exists.
		setContentView(R.layout.setting);//设置界面布局
		//调用自定义的initViews()方法初始化控件
		initViews();
		super.onCreate(savedInstanceState);
		//调用方法设置监听器
		setViewActions();
		//更新开关状态
		mOutLinkSwitch.updateSwitchState(UserInfoManager.getInstance(this).isShowImage());
		// 初始化分享内容
		initShareSetting();
	}
	//设置各种控件的监听器
	private void setViewActions() {
		mReturnButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mClearCacheLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearCache();
			}
		});
		mEvalutionLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doShare(SettingsActivity.this);
			}
		});
		mAboutLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
			}
		});
		mOutLinkSwitch.setOnSwitchListener(new SlipSwitch.OnSwitchListener() {
			@Override
			public void onSwitched(boolean isSwitchOn) {
				// The choice is stored through UserInfoManager.setShowImage, the same value
				// onCreate reads to set the switch's starting position.
				UserInfoManager.getInstance(SettingsActivity.this).setShowImage(isSwitchOn);
			}
		});
		// Logout starts the background clearing of the stored user info, then shows the toast,
		// returns GlobalConfig.SUCCESS to the caller and finishes at once, without waiting for the
		// task.
		findViewById(R.id.loginout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loginOut();
				ToastManager.getInstance(getApplication()).makeToast("退出成功");
				setResult(GlobalConfig.SUCCESS);
				finish();
			}
		});
		
	    //开启接收消息的控件
		but_push = (ImageView) findViewById(R.id.user_push);
        // With no PushBut yet, one is created with tag 1 and the on drawable but_tuisong1 is
        // shown, so push starts out enabled. Otherwise tag 0 shows but_tuisong and any other tag
        // shows but_tuisong1.
        if (XHCBApplicationBase.getInstance().pushbutton == null) {
        	XHCBApplicationBase.getInstance().pushbutton = new PushBut(null,R.drawable.but_tuisong,1);
        	but_push.setBackgroundResource(R.drawable.but_tuisong1);
		} else {
			tag = XHCBApplicationBase.getInstance().pushbutton.getTag();
            if (tag == 0) {
            	but_push.setBackgroundResource(R.drawable.but_tuisong);
			}else {
				but_push.setBackgroundResource(R.drawable.but_tuisong1);
			}
		}
        //消息按钮设置监听
        but_push.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                 // Only tags 0 and 1 are handled. Going from 1 to 0 stops the push service before
                 // the tag changes, going from 0 to 1 starts it again as the welcome screen does,
                 // and other values do nothing.
                 if (XHCBApplicationBase.getInstance().pushbutton.getTag() == 1) {
                	 PushManager.getInstance().stopService(getApplicationContext());
                	 //按钮变色
                	 but_push.setBackgroundResource(R.drawable.but_tuisong);
                	 ToastManager.getInstance(getApplication()).makeToast("关闭推送");
                	 XHCBApplicationBase.getInstance().pushbutton.setTag(0);
                 } else if(XHCBApplicationBase.getInstance().pushbutton.getTag() == 0){
                	 PushManager.getInstance().initialize(getApplicationContext());
                	 //按钮变色
                	 but_push.setBackgroundResource(R.drawable.but_tuisong1);
                	 ToastManager.getInstance(getApplication()).makeToast("开启推送");
                	 XHCBApplicationBase.getInstance().pushbutton.setTag(1);
                  }
			 }
		});
        
        //版本信息
        rl_version = findViewById(R.id.version);
        //设置点击事件。
        rl_version.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastManager.getInstance(getApplicationContext()).makeToast("当前为最新版本");
			}
		});
        //意见反馈
        rl_suggestion = findViewById(R.id.suggestion);
        rl_suggestion.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Feedback needs a logged-in user. Their id goes in the string extra "uid", which
				// SuggestionAcitvity puts into its request URL; without a login the login screen
				// opens instead.
				if (UserReq.getInstance().isLogin()) {
					RegisterUser user = UserReq.getInstance().getLoginUserInfo();
					Intent intent = new Intent(getApplicationContext(), SuggestionAcitvity.class);
					intent.putExtra("uid", String.valueOf(user.getId()));
					startActivity(intent);
				}else {
					startActivity(new Intent(getApplicationContext(), UserLoginActivity.class));
				}
			}
		});
        //帮助
        rl_course = findViewById(R.id.course);
        rl_course.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Help opens the InitActivity_1 screen with request code 1 and closes this screen
				// straight away.
				startActivityForResult(new Intent(getApplicationContext(),InitActivity_1.class),1);
				finish();				
			}
		});
	}
	
	//============================
	/**
	 * 清除缓存
	 */
	private void clearCache() {
		// onPreExecute shows the spinner on the UI thread. doInBackground removes the stored user
		// info under KEY_USEINFO and empties both cache directories. onPostExecute hides the
		// spinner, shows a toast and recomputes the size text.
		AsyncTask<Integer, Integer, Integer> task = new AsyncTask<Integer, Integer, Integer>() {
			@Override
			protected void onPreExecute() {
				showLoading();
				super.onPreExecute();
			}
			@Override
			protected Integer doInBackground(Integer... arg0) {
				SharedPreferenceUtil.clearObject(XHCBApplicationBase.getInstance(), GlobalConfig.KEY_USEINFO);
				// The two FileUtil.deleteAllFiles results are added together, but onPostExecute
				// makes no use of the total.
				return FileUtil.deleteAllFiles(getCacheDir())+FileUtil.deleteAllFiles(getExternalCacheDir());
			}
			@Override
			protected void onPostExecute(Integer b) {
				hideLoading();
				ToastManager.getInstance(getApplication()).makeToast(getResources().getString(R.string.setting_clear_cache_over), false, false);
				initCacheSize();
				super.onPostExecute(b);
			}
		};
		task.execute();
	}
	
	/**
	 * 退出登录
	 */
	private void loginOut(){
		// The background step only clears the stored user info under KEY_USEINFO through the
		// application CONTEXT and returns GlobalConfig.SUCCESS; the spinner shows while it runs.
		AsyncTask<Integer, Integer, Integer> task = new AsyncTask<Integer, Integer, Integer>() {
			@Override
			protected void onPreExecute() {
				showLoading();
				super.onPreExecute();
			}
			@Override
			protected Integer doInBackground(Integer... arg0) {
				SharedPreferenceUtil.clearObject(XHCBApplicationBase.CONTEXT, GlobalConfig.KEY_USEINFO);
				return GlobalConfig.SUCCESS;
			}
			@Override
			protected void onPostExecute(Integer b) {
				hideLoading();
				super.onPostExecute(b);
			}
		};
		task.execute();
	}
	@Override
	protected void hideLoading() {
		if(mLoadingLayout!=null){
			imageView_clear.clearAnimation();
			// Clearing the foreground bitmap lets the request_success background show through.
			imageView_clear.setImageBitmap(null);
			imageView_clear.setBackgroundResource(R.drawable.request_success);
			Animation myAnimation_Alpha =new AlphaAnimation(1.0f, 0.0f); 
			myAnimation_Alpha.setDuration(5000);
			mLoadingLayout.setAnimation(myAnimation_Alpha);
			mLoadingLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void showLoading() {
		if(mLoadingLayout!=null){
			mLoadingLayout.setVisibility(View.VISIBLE);
			Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
			imageView_clear.startAnimation(operatingAnim);
		}
	}
	//============================
	private void initViews() {
		mReturnButton = (ImageView)findViewById(R.id.left_returnBtn);
		mClearCacheLayout = (RelativeLayout)findViewById(R.id.clear_cache);
		mCacheLength = (TextView)findViewById(R.id.clear_cache_size);
		mEvalutionLayout = (RelativeLayout)findViewById(R.id.evaluation);
		mAboutLayout = (RelativeLayout)findViewById(R.id.about);
		mOutLinkSwitch = (SlipSwitch)findViewById(R.id.out_link_switch);
		
		mLoadingLayout = findViewById(R.id.rl_rotate_arrow);
		// The arrow is looked up inside the loading layout, so the setting layout must contain
		// rl_rotate_arrow with rotate_arrow inside it.
		imageView_clear = (ImageView) mLoadingLayout.findViewById(R.id.rotate_arrow);
		findViewById(R.id.right_Btn).setVisibility(View.INVISIBLE);
		TextView tv=(TextView)findViewById(R.id.center_titleTextView);
		tv.setText("设置");
		initCacheSize();
	}
	/**
	 * 初始化缓存大小显示
	 */
	private void initCacheSize() {
		// The shown size is the calculateFileSize of the internal cache directory plus that of the
		// external one, formatted by FileUtil.formatFileSize. It is called at startup and after
		// each clear.
		mCacheLength.setText(FileUtil.formatFileSize(FileUtil.calculateFileSize(getCacheDir())+FileUtil.calculateFileSize(getExternalCacheDir())));
	}
}
