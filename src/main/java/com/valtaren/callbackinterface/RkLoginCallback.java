package com.valtaren.callbackinterface;

/**
 * SDK登录回调函数，分别对应登陆成功和登录失败
 */
public interface RkLoginCallback {
	/**
	 * 
	 * @param retLoginMessage
	 *            登陆成功返回SDK登陆的消息
	 */
	public void onSuccess(String retLoginMessage);

	/**
	 * 登陆失败
	 */
	public void onError();
}
