package com.valtaren.callbackinterface;

/**
 * 初始化回调接口 <br>
 * 回调参数  onSuccess(int initResult)  initResult 为初始化状态
 * </br>
 */
public interface RkInitCallback {
	/**
	 * The only callback. initResult carries the initialization state, and there is no separate
	 * failure method.
	 */
	void onSuccess(int initResult);
}
