/*
 * Parses the JSON reply to an auto-register request. It first reads the common msgCode, message
 * and field. It then parses the "data" string as a second JSON object holding the new user's
 * details and tokens. A null input gives null. A malformed outer document also gives null. If only
 * the inner object fails to parse, the envelope fields are kept and the user fields stay at their
 * defaults.
 */
package com.dortevio.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoRegister extends Response {

	private String userName;
	private String recordId;
	private String userId;
	private int type;
	private int roleId;
	private String email;
	private String accessToken;
	/**
	 * Stored as int from "expired_in", while ProxyAuthorization and RefreshToken read the same key
	 * as long.
	 */
	private int expiredTime;
	private String refreshToken;

	
	public String getUserName() {
		return userName;
	}

	public String getUserId() {
		return userId;
	}

	public int getType() {
		return type;
	}

	public int getRoleId() {
		return roleId;
	}

	public String getEmail() {
		return email;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public int getExpiredTime() {
		return expiredTime;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getRecordId() {
		return recordId;
	}

	public static AutoRegister instanceFromJson(String json){
		AutoRegister ret = null;
		if(json != null){
			try{
				JSONObject obj = new JSONObject(json);
				ret = new AutoRegister();
				// -1 stands in when msgCode is absent, so a reply without it never matches a
				// server code.
				ret.msgCode = obj.optInt("msgCode", -1);
				ret.message = obj.optString("message");
				ret.field = obj.optString("field");
				// optString returns an empty string, not null, when "data" is missing. Its parse
				// then throws, and the catch keeps only the envelope fields.
				String data = obj.optString("data");
				if(data != null){
					JSONObject o = new JSONObject(data);
					ret.userName = o.optString("username");
					ret.recordId = o.optString("record_id");
					ret.userId = o.optString("user_id");
					ret.type = o.optInt("type");
					ret.roleId = o.optInt("role_id");
					ret.email = o.optString("email");
					ret.accessToken = o.optString("access_token");
					ret.expiredTime = o.optInt("expired_in");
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
		return "AutoRegister [userName=" + userName + ", recordId=" + recordId
				+ ", userId=" + userId + ", type=" + type + ", roleId="
				+ roleId + ", email=" + email + ", accessToken=" + accessToken
				+ ", expiredTime=" + expiredTime + ", refreshToken="
				+ refreshToken + ", msgCode=" + msgCode + ", message="
				+ message + ", data=" + data + ", field=" + field + "]";
	}

}
