/*
 * Builds the proxy-authorization request that trades a user access token for a token tied to one
 * app key. Each setter stores its value and adds the matching request parameter. AppToken sets the
 * machine number, access token and app key before calling getUrl.
 */
package com.dortevio.usercenter;

/**
 * 单点登录/代理授权获取Token
 */
public class ProxyAuthorizationUrl extends UserCenterUrl {
	
	private String machineNo;
	private String accessToken;
	private String appKey;
	/**
	 * Sent as "req_right_id"; AppToken does not set it.
	 */
	private String requestAuthorizationId;
	private String grantAuthorizationId;
	
	public ProxyAuthorizationUrl(){
		super();
		this.link = UserUrlConstant.linkProxyAuthorization;
	}
	
	public void setMachineNo(String vauel){
		this.machineNo = vauel;
		put("machine_no", vauel);
	}
	
	public void setAccessToken(String vauel){
		this.accessToken = vauel;
		put("access_token", vauel);
	}
	
	/**
	 * Replaces the parent's setAppKey so the key is also sent as the "app_key" request parameter.
	 */
	@Override
	public void setAppKey(String vauel){
		this.appKey = vauel;
		put("app_key", vauel);
	}
	
	public void setRequestAuthorizationId(String vauel){
		this.requestAuthorizationId = vauel;
		put("req_right_id", vauel);
	}
	
	public void setGrantAuthorizationId(String vauel){
		this.grantAuthorizationId = vauel;
		put("grant_right_id", vauel);
	}
}
