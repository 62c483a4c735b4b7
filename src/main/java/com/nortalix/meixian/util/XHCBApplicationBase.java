/*
 * Application subclass that publishes its application context and itself in static fields during
 * onCreate, for utilities such as PackageUtil and XhcbBroadcastReceiver. It then starts a
 * background task that calls UserReq.getInstance().recordToken().
 */
package com.nortalix.meixian.util;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import com.nortalix.meixian.bean.PushBut;
import com.nortalix.meixian.business.UserReq;

public class XHCBApplicationBase extends Application {

	public static Context CONTEXT;
	private static XHCBApplicationBase instance;
	public static PushBut pushbutton;

	@Override
	public void onCreate() {
		super.onCreate();
	
		// CONTEXT stays null until this runs, and every static reader depends on it.
		CONTEXT = getApplicationContext();
		instance = this;
		
		// The "" argument is ignored by doInBackground.
		new AsyncLogin().execute("");
	}

	public static XHCBApplicationBase getInstance() {
		return instance;
	}

	class AsyncLogin extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			UserReq.getInstance().recordToken();
			return "";
		}
	}

	 

}
