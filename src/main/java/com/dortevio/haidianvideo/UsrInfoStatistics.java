/*
 * Reports a "PlayVideo" event through StatWrapper, with the given key-value map, for the context
 * passed to the constructor; init, resume and onPause do nothing.
 */
package com.dortevio.haidianvideo;

import android.content.Context;

import com.count.android.api.StatWrapper;

import java.util.HashMap;

public class UsrInfoStatistics {
	private Context mContext = null;
	
	public UsrInfoStatistics(Context context) {
		this.mContext = context;
	}
	
	public void sendData(HashMap<String, String> keyValues) {
		StatWrapper.onEvent(mContext, "PlayVideo", keyValues, 1, 1.0);
	}
	
	public void init(String appKey) {
	}
	
	public void resume() {
	}
	
	public void onPause() {
	}
}
