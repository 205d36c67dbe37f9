package com.valtaren.callbackinterface;

/**
 * 退出接口
 */
public interface QuitCallback {

	/**
	 * 点击确认退出游戏
	 */
	public void onExit();

	/**
	 * 由第三方提供退出界面
	 */
	public void onThirdExiterProvide();

}
