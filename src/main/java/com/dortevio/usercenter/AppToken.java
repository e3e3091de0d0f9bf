/*
 * Supplies an app-level access token under a class-wide lock. A stored token that is still valid
 * is returned as is. An out-of-date one is renewed through UserToken.refreshToken. With none
 * stored, the user's own token is traded for an app token through the proxy-authorization request.
 * New tokens are written to the "token" preferences file, and any failure yields null. Every
 * instance reads and writes the same column names there, whatever its appKey.
 */
package com.dortevio.usercenter;

import android.content.Context;

import com.dortevio.gameplatform.PrintLog;
import com.dortevio.usercenter.net.NetUtil;

/**
 * 实现以下功能：
 * 1. 给应用分配accessToken，owner为用户账号。
 * 2. 在accessToken过期时使用refreshToken刷新。
 * 3. 无法获取或刷新时，返回null。
 */
public class AppToken implements IToken
{
	private Context context;
	private String appKey;
	/**
	 * The keys below are the column names written to and read from the "token" preferences file.
	 */
	public static final String NAME_COLUMN_APP_KEY = "appKey";
	public static final String NAME_COLUMN_ACCESS_TOKEN = "accessToken";
	public static final String NAME_COLUMN_REFRESH_TOKEN = "refreshToken";
	public static final String NAME_COLUMN_USER_ID = "userId";
	public static final String NAME_COLUMN_EXPIRED_TIME = "expiredTime";
	
	
	private static final String logName = "token";
	
	public AppToken(Context context, String appKey){
		this.context = context;
		this.appKey = appKey;
	}
	
	public Context getContext() {
		return context;
	}

	public String getAppKey() {
		return appKey;
	}



	@Override
	public String getAccessToken()
	{
		// Locking on the class, not the instance, keeps two AppToken objects from refreshing or
		// writing the shared preference columns at the same time.
		synchronized (AppToken.class) {
			String ret = null;
			Token appToken = getAppToken();
			log(" appToken exists = " + (appToken != null));
			if(appToken != null){
				// A stored expiry of 0 (missing or unparseable) goes through this same check. When
				// refresh fails, the method falls through and returns null, and the old token
				// stays stored.
				if(UserToken.isOutOfDate(appToken)){
					Token tmp = UserToken.refreshToken(appKey, appToken.getRefreshToken());
					if(tmp != null){
						tmp.setAppKey(appKey);
						// updateAppToken returns 1 for any non-null token, so the check only rules
						// out a null.
						int count = updateAppToken(tmp);
						if(count > 0){
							ret = tmp.getAccessToken();
						}
					}
				}
				else{
					return appToken.getAccessToken();
				}
			}
			// app token is null.
			else{
				// No app token is stored yet, so the user-level token is used to request one for
				// this appKey.
				IToken iToken = new UserToken(getContext());
				String accessToken = iToken.getAccessToken();
				if(accessToken != null && accessToken != null){
					ProxyAuthorizationUrl pau = new ProxyAuthorizationUrl();
					pau.setMachineNo(UserToken.getMachineNo());
					pau.setAccessToken(accessToken);
					pau.setAppKey(appKey);
					String url = pau.getUrl();
					String response = NetUtil.getResponse(url);
					ProxyAuthorization at = ProxyAuthorization.instanceFromJson(response);
					log(" result msgCode = " + (at != null ? at.getMsgCode() : null));
					if(at != null){
						// Only msgCode 301 (SERVER_CODE_SUCCESS_SUBMIT) is treated as a grant; any
						// other code, or a null parse result, leaves the result null.
						if(ResponseConstant.SERVER_CODE_SUCCESS_SUBMIT == at.getMsgCode()){
							Token t = new Token();
							t.setAppKey(appKey);
							t.setAccessToken(at.getAccessToken());
							t.setExpiredTime(at.getExpiredTime());
							t.setRefreshToken(at.getRefreshToken());
							t.setUserId(at.getUserId());
							int count = updateAppToken(t);
							if(count > 0){
								ret = t.getAccessToken();
							}
						}
					}
				}
			}
			return ret;
		}// sync
	}
	
	
	/**
	 * Returns null unless a non-empty access token is stored. The expiry falls back to 0 when the
	 * column is missing or not a number, because the parse error is swallowed.
	 */
	private Token getAppToken(){
		Token ret = null;
		String accessToken = getValue(NAME_COLUMN_ACCESS_TOKEN);
		if(accessToken != null && !accessToken.isEmpty()){
			String refreshToken = getValue(NAME_COLUMN_REFRESH_TOKEN);
	
			ret = new Token();
			ret.setAccessToken(accessToken);
			ret.setRefreshToken(refreshToken);
			long expiredTime = 0;
			try{
				expiredTime = Long.parseLong(getValue(NAME_COLUMN_EXPIRED_TIME));
			}catch(Exception e){}
			ret.setExpiredTime(expiredTime);
			ret.setUserId(getValue(NAME_COLUMN_USER_ID));
		}
		return ret;
	}
	
	/**
	 * Writes the five columns one by one, each with its own commit. The write results are not
	 * checked, so it returns 1 for any non-null token and 0 only for null.
	 */
	private int updateAppToken(Token t){
		if(t != null)
		{
			writeValue(NAME_COLUMN_APP_KEY, t.getAppKey());
			writeValue(NAME_COLUMN_ACCESS_TOKEN, t.getAccessToken());
			writeValue(NAME_COLUMN_EXPIRED_TIME, String.valueOf(t.getExpiredTime()));
			writeValue(NAME_COLUMN_REFRESH_TOKEN, t.getRefreshToken());
			writeValue(NAME_COLUMN_USER_ID, t.getUserId());
			return 1;
		}
		return 0;
	}
	
	private void writeValue(String key, String vauel){
		SharedPreferencesUtil.writeValue(getContext(), Context.MODE_PRIVATE, logName, key, vauel);
	}
	
	private String getValue(String key){
		return SharedPreferencesUtil.getValue(getContext(), logName, key);
	}
	
	protected static final String tag = AppToken.class.getSimpleName();
	
	/**
	 * Passes the class's simple name as tag; the one-argument form below uses priority 1.
	 */
	protected static void log(int priority, String msg){
		PrintLog.printLog(tag, msg, priority);
	}
	
	protected static void log(String msg){
		log(1, msg);
	}
}
