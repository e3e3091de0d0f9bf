/*
 * Parses the reply to a token-refresh request. It reads msgCode, message and field from the top
 * level, then a new access token, refresh token and expiry from the nested "data" string. A null
 * or malformed outer document yields null. A failing inner object yields the envelope alone.
 */
package com.dortevio.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshToken extends Response {

	private String accessToken;
	private long expiredTime;
	private String refreshToken;
	
	public String getAccessToken() {
		return accessToken;
	}

	public long getExpiredTime() {
		return expiredTime;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	/**
	 * Missing inner keys come back as empty strings and 0, because the opt getters are used.
	 */
	public static RefreshToken instanceFromJson(String json){
		RefreshToken ret = null;
		if(json != null){
			try{
				JSONObject obj = new JSONObject(json);
				ret = new RefreshToken();
				ret.msgCode = obj.optInt("msgCode", -1);
				ret.message = obj.optString("message");
				ret.field = obj.optString("field");
				String data = obj.optString("data");
				if(data != null){
					JSONObject o = new JSONObject(data);
					ret.accessToken = o.optString("access_token");
					ret.expiredTime = o.optLong("expired_in");
					ret.refreshToken = o.optString("refresh_token");
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		return ret;
	}

	@Override
	public String toString() {
		return "RefreshToken [accessToken=" + accessToken + ", expiredTime="
				+ expiredTime + ", refreshToken=" + refreshToken
				+ ", msgCode=" + msgCode + ", message=" + message + ", data="
				+ data + ", field=" + field + "]";
	}
	
	
	
}
