/*
 * Keeps the Context and Handler given to its package-private constructor.
 */
package com.nortalix.meixian.util;

import android.content.Context;
import android.os.Handler;

public class VideoPathTool {

	private Context context;
	private Handler hand;
	
	/**
	 * Package-private, so instances are created only within com.nortalix.meixian.util.
	 */
	VideoPathTool(Context context,Handler hand){
		this.context=context;
		this.hand=hand;
	}
	
	/**
	 * Returns null on every call, so callers must handle a null path.
	 */
	public String getPath() {
			return null;
		}

	private void getPlayUrlNormal() {
		
	}
	
	private void getPlayUrl(){
	}
	
}
