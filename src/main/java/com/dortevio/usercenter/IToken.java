/*
 * Common contract for anything that can produce an access token; AppToken implements it and,
 * through it, asks UserToken for the user token.
 */
package com.dortevio.usercenter;

public interface IToken {
	public String getAccessToken();
}
