/*
 * A single process-wide holder for the latest payment info, login info and login error code, which
 * different callers read and write. Class initialization of the nested holder creates the one
 * instance the first time getinstance runs. The fields are plain and unsynchronized.
 */
package com.valtaren.tsdk.entity;

import com.valtaren.factory.PayMsgInfo;

public class ExtraData {
	//存放支付时传递的一些信息
	private PayMsgInfo payInfo;
	//存放登陆成功返回的信息
	private LoginUserInfo loginInfo;
	//存放登陆失败时的错误码
	private int loginErrorCode;
	
	private ExtraData() {
		
	}

	public static ExtraData getinstance(){
		return Singleton.instance;
	}
	
	public int getLoginErrorCode() {
		return loginErrorCode;
	}

	public void setLoginErrorCode(int loginErrorCode) {
		this.loginErrorCode = loginErrorCode;
	}

	public LoginUserInfo getLoginInfo() {
		return loginInfo;
	}

	public void setLoginInfo(LoginUserInfo loginInfo) {
		this.loginInfo = loginInfo;
	}

	public PayMsgInfo getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(PayMsgInfo payInfo) {
		this.payInfo = payInfo;
	}

	// 单例持有类
	private static class Singleton {
		private static ExtraData instance = new ExtraData();
	}
}
