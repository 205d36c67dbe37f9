/*
 * Message codes that tell login success (0) apart from login failure (1).
 */
package com.valtaren.factory;

public class HandlerConstants {
	/** handler回调方法，登陆*/
	public static final int LOGIN_SUCCESS = 0;
	public static final int LOGIN_FAIL = 1;
}
