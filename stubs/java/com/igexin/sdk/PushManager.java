// Stand-in for the push service's PushManager: receives no pushes; only remembers whether it is turned on.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager instance = new PushManager();
	private boolean on;

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		on = true;
	}

	public void stopService(Context context) {
		on = false;
	}

	public boolean isPushTurnedOn(Context context) {
		return on;
	}
}
