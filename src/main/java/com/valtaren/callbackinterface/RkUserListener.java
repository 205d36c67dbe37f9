package com.valtaren.callbackinterface;

import com.valtaren.tsdk.entity.LoginUserInfo;

/**
 * 用户登录回调函数<br>
 * 需重写下列四个函数:<br>
 * onLoginSuccess(LoginUserInfo loginUserInfo, Object extraData)<br>
 * onLoginFailed(String errorCode, Object extraData)<br>
 * onLoginCancel() <br>
 * onLogout(Object data) <br>
 */
public interface RkUserListener {

	/**
	 * 用户登录成功回调函数
	 * @param loginUserInfo  登录信息
	 * @param extraData      附加数据
	 */
	public void onLoginSuccess(LoginUserInfo loginUserInfo, Object extraData);

	/**
	 * 用户登录失败回调函数
	 * @param errorCode  错误状态码
	 * @param extraData  附加数据
	 */
	public void onLoginFailed(String errorCode, Object extraData);

	/**
	 * 取消登录回调函数
	 */
	public void onLoginCancel();
	
	/**
	 * 注销游戏登陆
	 * @param data
	 */
	public void onLogout(Object data);

}
