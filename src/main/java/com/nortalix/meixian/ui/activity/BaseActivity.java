/*
 * Base activity that gives subclasses a loading indicator to show and hide, the screen size and
 * density, and a share panel backed by the Umeng social service. Subclasses must assign
 * mLoadingLayout from their own layout before calling showLoading or hideLoading. While it is
 * still null, both calls do nothing. initShareSetting sets the share text and platform list on
 * mController, and doShare then opens the panel from that same service object.
 */
package com.nortalix.meixian.ui.activity;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.nortalix.meixian.R;
import com.nortalix.meixian.bean.ScreenInfo;

/*
 * 基础Activity，提供loading提示与分享
 * 
 */
public class BaseActivity extends Activity {
	
	/*
	 * 错误页面
	 */
	public View mNetErrorLayout;
	/*
	 * loading视图
	 */
	public View mLoadingLayout;
	/**
	 * Obtained when the activity is constructed, under the given descriptor string.
	 * initShareSetting configures it and doShare opens it.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	/**
	 * 显示loading提示
	 */
	protected void showLoading(){
		if (null != mLoadingLayout) {
			mLoadingLayout.setVisibility(View.VISIBLE);
			// The rotating dot is optional in the loading layout. When it is present, it gets the
			// refresh_rotate animation, which is then started explicitly.
			if(null != mLoadingLayout.findViewById(R.id.head_progressDot)){
				mLoadingLayout.findViewById(R.id.head_progressDot).setAnimation(
						AnimationUtils.loadAnimation(this, R.anim.refresh_rotate));
				mLoadingLayout.findViewById(R.id.head_progressDot).getAnimation().start();
			}
		}
	}
	
	/**
	 * 获取屏幕信息
	 * @return
	 */
	protected ScreenInfo getScreenInfo(){
		Display display = getWindowManager().getDefaultDisplay();  		
		Point outSize = new Point();  		
		// getSize fills outSize with the display width and height in pixels. The density has to
		// come separately, from DisplayMetrics.
		display.getSize(outSize);
		DisplayMetrics  dm = new DisplayMetrics();
		display.getMetrics(dm);  
		float density  = dm.density;
		ScreenInfo sp = new ScreenInfo();
		sp.setSize(outSize);
		sp.setDensity(density);
		return sp;
	}
	
	/**
	 * 隐藏loading提示
	 */
	protected void hideLoading(){
		if (null != mLoadingLayout) {
			mLoadingLayout.setVisibility(View.GONE);
			if(null != mLoadingLayout.findViewById(R.id.head_progressDot)){
				// Guarded because the dot has no animation if showLoading never attached one, and
				// then getAnimation() returns null before reset is called.
				try {
					mLoadingLayout.findViewById(R.id.head_progressDot).
					getAnimation().reset();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	protected void initShareSetting(){
		mController.setShareContent("掌赏平远");
		// Limits the share panel to the four listed platforms, in this order.
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT);
		mController.getConfig().supportWXPlatform(this, "WX_APP_ID", "WX_APP_SECRET");
		mController.getConfig().supportWXCirclePlatform(this, "WX_APP_ID", "WX_APP_SECRET");
	}
	
	
	protected void doShare(Activity context){
		
		// Opens the panel over the activity passed in, which does not have to be this one.
		mController.openShare(context, false);	
	}
	
}
