/*
 * Asks an update service in another application package to check for an upgrade by starting it
 * with an explicit intent that carries the package name under the "package" extra. Both overloads
 * build the same intent and differ only in where the name comes from. A SecurityException from
 * startService is logged and swallowed.
 */
package com.dortevio.service.upgrade;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 升级工具
 *
 */
public class UpgradeUtils {

	/**
	 * Static helpers only; the private constructor stops instantiation.
	 */
	private UpgradeUtils() {}
	
	/**
	 * 检查升级
	 * 
	 * @param context
	 *            应用
	 */
	public static void checkUpgrade(Context context) {
		try {
			Intent intent = new Intent();
			intent.setClassName("com.dortevio.learnstore", "com.dortevio.forceupdate.UpdateService");
			// The calling application's own package is the one that gets checked.
			intent.putExtra("package", context.getPackageName());
			context.startService(intent);
		} catch (SecurityException se) {
			Log.e(UpgradeUtils.class.getSimpleName(), "Check upgrade error!");
			se.printStackTrace();
		}
	}
	
	/**
	 * 检查升级
	 * 
	 * @param context
	 *            应用
	 * @param packageName
	 *            指定包名
	 */
	public static void checkUpgrade(Context context, String packageName) {
		try {
			Intent intent = new Intent();
			intent.setClassName("com.dortevio.learnstore", "com.dortevio.forceupdate.UpdateService");
			intent.putExtra("package", packageName);
			context.startService(intent);
		} catch (SecurityException se) {
			Log.e(UpgradeUtils.class.getSimpleName(), "Check upgrade error!");
			se.printStackTrace();
		}
	}
}
