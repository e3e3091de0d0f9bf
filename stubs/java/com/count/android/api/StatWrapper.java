package com.count.android.api;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for the device's usage statistics service (analytics): it sends nothing and writes each
 * event to the log under the tag "StatWrapper".
 */
public class StatWrapper {
	private static final String TAG = "StatWrapper";

	public static void onEvent(Context context, String eventId, HashMap<String, String> values, int count, double value) {
		Log.i(TAG, eventId + " " + values + " count=" + count + " value=" + value);
	}

	public static void onPlayResEvent(Context context, String resName, String resType, String resId, String source,
			long start, long end, long playLength, int duration) {
		Log.i(TAG, "play " + resType + " " + resName + " id=" + resId + " from " + source + " " + start + "-" + end
				+ " played=" + playLength + " duration=" + duration);
	}
}
