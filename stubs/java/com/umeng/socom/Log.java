// Stand-in for the share service's log helper: writes to Android's log.
package com.umeng.socom;

public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
