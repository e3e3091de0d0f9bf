/*
 * Answers two questions for download code: whether an active network is available, and whether the
 * companion package has set its download flag. The flag is read from that package's shared
 * preferences, and existsAppDownloading combines the per-app checks.
 */
package com.dortevio.onlineResource;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DownloadState {
	/**
	 * Returns false for a null context, a missing connectivity service, or when no active network
	 * info is obtained; an exception from the lookup is printed and counts as no network.
	 */
	public static boolean isNetAvailable(final Context cx){
		if(cx!=null){
			ConnectivityManager cm = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(cm!=null){
				NetworkInfo ni=null;
				try{
					 ni = cm.getActiveNetworkInfo();
				}catch(Exception ex){
					ex.printStackTrace();
				}
				if(ni!=null){
					return (ni != null && ni.isAvailable());
				}
			}
		}
		return false;
	}
	
	public synchronized static boolean isNssDownloading(final Context context) {
		String name = "nss_download_state";
		Context packageContext = null;
		String packagename = "com.dortevio.nss";		//nss application packagename
		try {
			// Throws NameNotFoundException when the package is not installed, which leaves
			// packageContext null and yields false.
			packageContext = context.createPackageContext(packagename, Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageContext == null)
			return false;
		SharedPreferences downloadState = packageContext.getSharedPreferences(name , Context.MODE_PRIVATE);
		if (downloadState != null) {
			// Only the exact string "1" counts as downloading; an absent key defaults to "0".
			String value = downloadState.getString("nss_download_state", "0");
			if (value != null && value.equals("1"))
				return true;	//nss is downloading
		}
		return false;
		
	}
	public synchronized static boolean isClickEnglishDownloading(final Context context) {
		return false;
	}
	
	public synchronized static boolean existsAppDownloading(final Context context) {
		if (isNssDownloading(context) || isClickEnglishDownloading(context))
			return true;
		else 
			return false;
	}
}
