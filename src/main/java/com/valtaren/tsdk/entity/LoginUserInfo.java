package com.valtaren.tsdk.entity;

/**
 * 登陆成功返回的用户信息
 */
public class LoginUserInfo {
	private String uid;
	private String token;
	/** 是否成年; the sign-in SDK gives no age, so it stays false */
	private boolean adult;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isAdult() {
		return adult;
	}
}
