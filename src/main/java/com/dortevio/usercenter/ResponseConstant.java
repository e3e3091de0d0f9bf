/*
 * Lists the server result codes that replies carry in msgCode. Success and error codes are mixed
 * within each numeric range, so the name, not the range, tells which is which. AppToken compares
 * against SERVER_CODE_SUCCESS_SUBMIT after a proxy-authorization request.
 */
package com.dortevio.usercenter;

public class ResponseConstant {
	public static final int SERVER_CODE_ERROR_SIGNATURE = 100;
	public static final int SERVER_CODE_ERROR_REPEAT_REQUEST = 101;
	public static final int SERVER_CODE_ERROR_TOKEN_INVALID = 102;
	public static final int SERVER_CODE_ERROR_INADEQUATE_PERMISSIONS = 103;

	public static final int SERVER_CODE_ERROR_TOKEN_EXPIRE = 113;
	public static final int SERVER_CODE_ERROR_WRONG_PASSWORD = 206;
	public static final int SERVER_CODE_ERROR_USER_NOT_EXISTS = 209;

	// qq
	public static final int SERVER_CODE_ERROR_QQ = 218;
	public static final int SERVER_CODE_ERROR_ACCOUNT_NOT_EXISTS = 220;

	/**
	 * 224 is a success code in the 2xx range, where the codes around it are errors.
	 */
	public static final int SERVER_CODE_SUCCESS = 224;
	public static final int SERVER_CODE_ERROR_QUERY_NO_DATA = 225;
	public static final int SERVER_CODE_ERROR_USER_INFO_NOT_EXISTS = 229;
	public static final int SERVER_CODE_ERROR_USERNAME_EXISTS = 230;
	public static final int SERVER_CODE_ERROR_COMMODITY_NOT_EXISTS = 231;

	public static final int SERVER_CODE_ERROR_USERNAME_TOO_LONG = 232;
	public static final int SERVER_CODE_ERROR_EMAIL_EXISTS = 233;
	public static final int SERVER_CODE_ERROR_EMAIL_NOT_EXISTS = 234;
	public static final int SERVER_CODE_ERROR_REPETITIVE_ACTIVATION = 235;

	/**
	 * 300 to 319 mixes successes with the login (305), permission (314) and picture-name (317)
	 * errors.
	 */
	public static final int SERVER_CODE_SUCCESS_LOGIN = 300;
	public static final int SERVER_CODE_SUCCESS_SUBMIT = 301;
	public static final int SERVER_CODE_SUCCESS_GET_DATA = 302;
	public static final int SERVER_CODE_SUCCESS_SEND = 303;
	public static final int SERVER_CODE_SUCCESS_UPLOAD = 304;
	public static final int SERVER_CODE_ERROR_LOGIN = 305;
	public static final int SERVER_CODE_ERROR_PERMISSION = 314;
	public static final int SERVER_CODE_SUCCESS_REGISTER = 315;
	public static final int SERVER_CODE_SUCCESS_ACTIVATE = 319;
	public static final int SERVER_CODE_ERROR_PIC_NAME = 317;

	/**
	 * The 4xx and 5xx values shown are all error codes.
	 */
	public static final int SERVER_CODE_ERROR_UPLOAD = 400;
	public static final int SERVER_CODE_ERROR_SUBMIT = 402;
	public static final int SERVER_CODE_ERROR_SEND = 403;
	public static final int SERVER_CODE_ERROR_VERIFICATION = 404;
	public static final int SERVER_CODE_ERROR_SCORE = 405;
	public static final int SERVER_CODE_ERROR_REGISTER = 406;
	public static final int SERVER_CODE_ERROR_LOGIN_OVERDUE = 407;
	public static final int SERVER_CODE_ERROR_PERMISSION_TOURIST = 408;
	public static final int SERVER_CODE_ERROR_QUERY_DATA = 410;
	public static final int SERVER_CODE_ERROR_SERVER = 500;

	// wrong path
	public static final int SERVER_CODE_ERROR_PATH_NOT_FOUND = 501;
}
