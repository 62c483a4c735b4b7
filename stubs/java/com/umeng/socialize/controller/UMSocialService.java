// Stand-in for the share service: hands the share text to Android's own share chooser (no network, no sign-in).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {
	private final Config config = new Config();
	private String shareContent;

	public Config getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void openShare(Activity activity, boolean forceShowDialog) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, shareContent);
		activity.startActivity(Intent.createChooser(intent, null));
	}

	public static class Config {
		public void setPlatforms(SHARE_MEDIA... platforms) {
		}

		public void supportWXPlatform(Context context, String appId, String appSecret) {
		}

		public void supportWXCirclePlatform(Context context, String appId, String appSecret) {
		}

		/**
		 * Always null here; the library returns the sign-in handler set up for that request code.
		 */
		public UMSsoHandler getSsoHandler(int requestCode) {
			return null;
		}
	}
}
