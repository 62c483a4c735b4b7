/*
 * Collects a feedback title and body and sends them as a GET request together with the uid passed
 * in by the caller. onClick rejects empty fields with a toast. Otherwise suggest_submit reads both
 * fields again, builds the URL on DownloadType.SUGGEST_URL and sends it in the background. An HTTP
 * 200 shows a success toast and closes the screen; any other code, or -1 after an exception, shows
 * a failure toast and keeps the screen open.
 */
package com.nortalix.meixian.newuc;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.nortalix.meixian.R;
import com.nortalix.meixian.common.DownloadType;
import com.nortalix.meixian.util.ToastManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SuggestionAcitvity extends Activity implements OnClickListener{
	private String str_title;
	private String str_content;
	private View publishBtn;
	private View left_returnBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		
		initView();
	}
	
	private void initView() {
		TextView tv=(TextView)findViewById(R.id.center_titleTextView);
		tv.setText("意见反馈");
		findViewById(R.id.right_Btn).setVisibility(View.INVISIBLE);
		str_title = ((EditText)findViewById(R.id.publish_post_title)).getText().toString();
		str_content = ((EditText)findViewById(R.id.publish_post_message)).getText().toString();
		publishBtn = findViewById(R.id.publishBtn);
		left_returnBtn = findViewById(R.id.left_returnBtn);
		publishBtn.setOnClickListener(this);
		left_returnBtn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publishBtn:
			// length() counts the characters of the current text, so only a field with no
			// characters at all is rejected; spaces alone pass.
			if (((EditText)findViewById(R.id.publish_post_title)).length() == 0 || ((EditText)findViewById(R.id.publish_post_message)).length() == 0) {
				ToastManager.getInstance(getApplicationContext()).makeToast("标题和内容不能为空");
				break;
			}
			suggest_submit();
			break;
		case R.id.left_returnBtn:
			finish();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 意见反馈
	 */
	private void suggest_submit(){
		Intent intent = getIntent();
		final String uid = intent.getStringExtra("uid");
		// 读取提交时输入框中的内容
		str_title = ((EditText)findViewById(R.id.publish_post_title)).getText().toString();
		str_content = ((EditText)findViewById(R.id.publish_post_message)).getText().toString();
		// The request runs on a background thread; the toasts and finish follow on the UI thread.
		new AsyncTask<Void, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				try {
					// The uid value is appended right after SUGGEST_URL, and content and title
					// follow as &content= and &title=; each value is URL-encoded as UTF-8.
					String urlPath = DownloadType.SUGGEST_URL+URLEncoder.encode(String.valueOf(uid), "UTF-8")+"&content="+URLEncoder.encode(str_content, "UTF-8")+"&title="+URLEncoder.encode(str_title, "UTF-8");
					URL url = new URL(urlPath);
					HttpURLConnection conn= (HttpURLConnection) url.openConnection();  
					// Connecting may take at most 5000 ms; getResponseCode sends the request and
					// waits for the status.
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					return conn.getResponseCode();
				} catch (Exception e) {
					e.printStackTrace();
					// -1 can never equal HTTP_OK, so an exception leads to the failure toast.
					return -1;
				}
			}

			@Override
			protected void onPostExecute(Integer code) {
				if (code == HttpURLConnection.HTTP_OK) {
					ToastManager.getInstance(getApplicationContext()).makeToast("提交成功");
					finish();
				}else {
					ToastManager.getInstance(getApplicationContext()).makeToast("提交失败");
				}
			}
		}.execute();
	}
	
}
