package com.dortevio.application.np2600.mathml.util;

import android.util.Log;

/**
 * Log calls of the formula code, handed on to android.util.Log.
 */
public class CommonLog {

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
