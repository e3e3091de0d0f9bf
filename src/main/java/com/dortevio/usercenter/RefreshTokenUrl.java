/*
 * Builds the token-refresh request on the refresh link, sending the machine number and the refresh
 * token as request parameters.
 */
package com.dortevio.usercenter;

public class RefreshTokenUrl extends UserCenterUrl {
	
	private String machineNo;
	private String refreshToken;
	
	public RefreshTokenUrl(){
		super();
		this.link = UserUrlConstant.linkRefreshToken;
	}
	
	public void setMachineNo(String vauel){
		this.machineNo = vauel;
		put("machine_no", vauel);
	}
	
	public void setRefreshToken(String vauel){
		this.refreshToken = vauel;
		put("refresh_token", vauel);
	}
	
}
