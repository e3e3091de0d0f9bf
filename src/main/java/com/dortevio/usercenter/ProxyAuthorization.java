/*
 * Parses the proxy-authorization reply that AppToken uses to get an app token. The common msgCode,
 * message and field come from the top level. The new access token, refresh token, expiry and user
 * id come from the nested "data" string. A null or malformed outer document gives null. A bad
 * inner object leaves only the envelope filled.
 */
package com.dortevio.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

public class ProxyAuthorization extends Response {

	private String accessToken;
	/**
	 * Read with optLong, so a missing "expired_in" becomes 0.
	 */
	private long expiredTime;
	private String refreshToken;
	private String userId;
	
	public String getAccessToken() {
		return accessToken;
	}

	public long getExpiredTime() {
		return expiredTime;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getUserId() {
		return userId;
	}
	
	/**
	 * AppToken copies these four values into a Token only when msgCode equals
	 * SERVER_CODE_SUCCESS_SUBMIT.
	 */
	public static ProxyAuthorization instanceFromJson(String json){
		ProxyAuthorization ret = null;
		if(json != null){
			try{
				JSONObject obj = new JSONObject(json);
				ret = new ProxyAuthorization();
				ret.msgCode = obj.optInt("msgCode", -1);
				ret.message = obj.optString("message");
				ret.field = obj.optString("field");
				String data = obj.optString("data");
				if(data != null){
					JSONObject o = new JSONObject(data);
					ret.accessToken = o.optString("access_token");
					ret.expiredTime = o.optLong("expired_in");
					ret.refreshToken = o.optString("refresh_token");
					ret.userId = o.optString("user_id");
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		return ret;
	}

	@Override
	public String toString() {
		return "ProxyAuthorization [accessToken=" + accessToken
				+ ", expiredTime=" + expiredTime + ", refreshToken="
				+ refreshToken + ", userId=" + userId + ", msgCode=" + msgCode
				+ ", message=" + message + ", data=" + data + ", field="
				+ field + "]";
	}
	
	
	
	
}
