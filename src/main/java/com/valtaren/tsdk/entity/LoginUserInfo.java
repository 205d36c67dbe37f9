/*
 * Plain holder of the uid and token from a successful login, set and read only through its
 * accessors.
 */
package com.valtaren.tsdk.entity;

/**
 * 登陆成功返回的用户信息
 */
public class LoginUserInfo {
	private String uid;
	private String token;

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
}
