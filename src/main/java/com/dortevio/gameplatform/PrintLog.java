/*
 * Static wrapper over Android Log that drops null messages and maps a numeric level to a log
 * method; the shorter overloads fix the tag and level.
 */
package com.dortevio.gameplatform;

import android.util.Log;

public class PrintLog {
	private static boolean showLog = true; // 是否打印Log
	public static void printLog(String tag, String msg, int level) {
		if (!showLog) return;
		if (msg == null) return;
		// Level 0 is verbose, 1 info, 2 warn and 3 error; any other number, such as 5 or -1, goes
		// to debug.
		switch (level) {
		case 0:
			Log.v(tag, msg);
			break;
		case 1:
			Log.i(tag, msg);
			break;
		case 2:
			Log.w(tag, msg);
			break;
		case 3:
			Log.e(tag, msg);
			break;
		default:
			Log.d(tag, msg);
			break;
		}
	}
	
	public static void printLog(String tag, String msg) {
		printLog(tag, msg, 1);
	}
	
	
	public static void printLog(String msg) {
		printLog("system", msg, 0);
	}
	
	public static void printTimeLog(String msg) {
		printLog("time", msg, 0);
	}
	

}
