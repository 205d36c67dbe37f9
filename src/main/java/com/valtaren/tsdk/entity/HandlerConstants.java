package com.valtaren.tsdk.entity;

/**
 * Login handler message codes: 0 for success and 1 for failure.
 */
public class HandlerConstants {
	/** handler回调方法，登陆*/
	public static final int HANDLER_CALLBACK_LOGIN_SUCCESS = 0;
	public static final int HANDLER_CALLBACK_LOGIN_FAIL= 1;
}
