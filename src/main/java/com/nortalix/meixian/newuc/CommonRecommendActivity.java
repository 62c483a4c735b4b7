/*
 * Screen for writing a comment on an article. Tapping outside, or on cancel, closes it. Complete
 * sends the typed text with the article id from the launching intent as an addReview request, and
 * the screen closes only when the server reports success. Login is checked at send time rather
 * than on opening.
 */
package com.nortalix.meixian.newuc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nortalix.meixian.R;
import com.nortalix.meixian.bean.Result;
import com.nortalix.meixian.business.UserReq;
import com.nortalix.meixian.common.Downloader;
import com.nortalix.meixian.common.OnNetResponseListener;
import com.nortalix.meixian.common.Parsing;
import com.nortalix.meixian.common.Request;
import com.nortalix.meixian.common.ViewMapping;
import com.nortalix.meixian.util.ToastManager;
import com.nortalix.meixian.util.ViewMappingUtil;

import java.util.HashMap;

/** 推荐 */
@ViewMapping(id=R.layout.common_recommend_activity)
public class CommonRecommendActivity extends Activity {

	@ViewMapping(id=R.id.write_layout)
	private View layout;
	@ViewMapping(id=R.id.write_cancel)
	private TextView cancel;
	@ViewMapping(id=R.id.write_complete)
	private TextView complete;
	@ViewMapping(id=R.id.write_recommend)
	private EditText recommend;
	
	
	
	/** 标识符 */
	private static final String KEY_ID = "key_id";
	private static final String MENU_ID = "menu_id";
	
	/**
	 * Puts both extras on the intent, although send() reads only KEY_ID. CommonInformationActivity
	 * builds its own intent instead of calling this method.
	 */
	public static Intent getStartIntent(Context context, String keyId, String menuID) {
		Intent intent = new Intent(context, CommonRecommendActivity.class);
		intent.putExtra(MENU_ID, menuID);
		intent.putExtra(KEY_ID, keyId);
		return intent;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewMappingUtil.mapView(this, this);
		
		initViewAction();
	}
	
	private void initViewAction(){
		// A tap on the outer write layout dismisses the screen, the same as cancel.
		layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		complete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}
	
	private void send(){
		// Runs before the request is built, because uid is read from the logged-in user's info.
		if(!UserReq.getInstance().isLogin()){
			ToastManager.getInstance(getApplicationContext()).makeToast("请先登录");
			return;
		}
		
		// TextUtils.isEmpty is false for text of only spaces, so such a comment is still sent.
		if(!TextUtils.isEmpty(recommend.getText().toString())){
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("opID", "addReview");
			params.put("appKey", "d0043");
			params.put("uid", ""+UserReq.getInstance().getLoginUserInfo().getId());
			params.put("content", recommend.getText().toString());
			params.put("type", "1");		
			// The request always uses menu id 110, whatever MENU_ID the intent carries.
			params.put("menuId", "110");
			params.put("objId", getIntent().getStringExtra(KEY_ID));
		
			Request<Result> request = Downloader.getInstance(this).getRequest(Parsing.DEFAUL, params, new TypeToken<Result>(){}, new OnNetResponseListener() {
				
				@Override
				public <T> void onSuccess(Parsing parsingType, T result) {
					// On success the screen closes. On failure it stays open with the text intact,
					// so the user can retry.
					if(((Result)result).isSuccess()){
						ToastManager.getInstance(getApplicationContext()).makeToast("评论成功！");
						finish();
					}else{
						ToastManager.getInstance(getApplicationContext()).makeToast("评论失败...");
					}
				}
				
				@Override
				public void onFailed(Parsing parsingType, String errorMsg) {
					// A network failure shows the same toast and also leaves the screen open.
					ToastManager.getInstance(getApplicationContext()).makeToast("评论失败...");
				}
			});
			Downloader.getInstance(getApplicationContext()).getNetData(request);
		}else{
			ToastManager.getInstance(getApplicationContext()).makeToast("请填写内容");
		}			
	}
	
}
