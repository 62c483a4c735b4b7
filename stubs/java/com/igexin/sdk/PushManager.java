// Stand-in for the push service's PushManager: receives no pushes; starting and stopping it does nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	/**
	 * Does nothing here; the SDK starts its push service.
	 */
	public void initialize(Context context) {
	}

	public void stopService(Context context) {
	}
}
