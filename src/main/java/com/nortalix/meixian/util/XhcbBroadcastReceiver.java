/*
 * Handles broadcasts whose extras carry an integer "action". For 10001 it decodes the byte payload
 * with the default charset and passes it to redirectAppNews; for 10002 it only logs the client ID.
 * redirectAppNews splits the text on commas and, for a message of exactly four fields starting
 * with "3", opens an activity chosen by the fourth field through the static application context.
 */
package com.nortalix.meixian.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.nortalix.meixian.newuc.CommonInformationActivity;
import com.nortalix.meixian.newuc.TuzuActivity;

public class XhcbBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		// A missing "action" key reads as 0 and falls to default.
		switch (bundle.getInt("action")) {

		// 收到透传消息
		case 10001:
			byte[] payload = bundle.getByteArray("payload");
			Log.d("GetuiSdkDemo", "begin Got Payload:");
			if (payload != null) {
				String data = new String(payload);
				Log.d("GetuiSdkDemo", "Got Payload:" + data);
				redirectAppNews(data);
			}
			break;

		// 收到ClientID
		case 10002:
			String cid = bundle.getString("clientid");
			Log.d("GetuiSdkDemo", "Got ClientID:" + cid);

			break;

		default:
			break;
		}
	}
	
	public void redirectAppNews(String extData) {
		String[] data = extData.split(",");
		// A first field of "1" does nothing. For example, "3,123,Title,2" opens TuzuActivity for
		// id "123", while a title that contains a comma adds a field and the message is ignored.
		if (data != null && data.length > 0 && "1".equalsIgnoreCase(data[0])) {
		} else {
			if (data != null && data.length == 4
					&& "3".equalsIgnoreCase(data[0])) {
				String newsID = data[1];
				String newsTitle = data[2];
				// A non-numeric fourth field throws NumberFormatException.
				int typeID = Integer.valueOf(data[3]);
				Intent intent = null ;
				switch (typeID) {
				// 类型2打开图组，1、3、4打开资讯页
				case 1:
				case 3:
				case 4:
					intent = CommonInformationActivity.getStartIntent(XHCBApplicationBase.CONTEXT, newsID,
							newsTitle);
					// NEW_TASK is required because the start comes from an application context,
					// not an activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					break;
				case 2:
					intent = TuzuActivity.getStartIntent(XHCBApplicationBase.CONTEXT,
							newsID, newsTitle, "-1");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					break;
				}
				// Type IDs other than 1–4 leave intent null, so nothing starts.
				if(intent!=null)
				XHCBApplicationBase.CONTEXT.startActivity(intent);
			}
		}
	}

}
