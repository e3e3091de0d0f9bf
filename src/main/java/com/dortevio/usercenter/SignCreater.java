/*
 * Builds a request signature as the MD5 digest of one string. The string joins the upper-cased
 * HTTP method, the URL path, every parameter as key=value sorted by key with no separators, and
 * finally the app key. The two-argument form defaults the method to GET.
 */
package com.dortevio.usercenter;

import com.dortevio.gameplatform.PrintLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SignCreater {

	public static String sign(String pathOfUrl, List<NetParameter> parameter, String appKey){
		return sign("GET", pathOfUrl, parameter, appKey);
	}
	
	/**
	 * Example: method "get", path "/a", parameters b=2 and a=1, app key K give "GET/aa=1b=2K",
	 * which is then digested. The sort reorders the caller's list in place.
	 */
	public static String sign(String method, String pathOfUrl, List<NetParameter> parameter, String appKey){
		StringBuffer stringBuffer = new StringBuffer();
		// Upper-casing uses the device's default locale.
		stringBuffer.append(method.toUpperCase(Locale.getDefault()));
		stringBuffer.append(pathOfUrl);
		if(parameter != null){
			Collections.sort(parameter, new Comparator<NetParameter>(){
				@Override
				public int compare(NetParameter lhs, NetParameter rhs) {
					return lhs.getKey().compareTo(rhs.getKey());
				}
			});
			int size = parameter.size();
			for (int i = 0; i < size; i++) {
				NetParameter p = parameter.get(i);
				if(p != null){
					stringBuffer.append(p.getKey());
					stringBuffer.append("=");
					stringBuffer.append(p.getValue());
				}
			}
		}
		stringBuffer.append(appKey);
		// Fixed to false, so the string and digest are never logged.
		boolean needLog = false;
		if(needLog){
			log(stringBuffer.toString());
			log(Digest.digestMD5(stringBuffer.toString()));
		}
		return Digest.digestMD5(stringBuffer.toString());
	}
	
	static final String tag = SignCreater.class.getSimpleName();
	
	protected static void log(int priority, String msg){
		PrintLog.printLog(tag, msg, priority);
	}
	
	protected static void log(String msg){
		log(1, msg);
	}

}
