/*
 * Logout notification callback that carries a single int value.
 */
package com.valtaren.callbackinterface;

/**
 * 注销通知回调接口
 */
public interface RkLogoutNotifyCallback {
	public void onSuccess(int i);
}
