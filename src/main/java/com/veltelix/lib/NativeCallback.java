/*
 * Holds the status codes and the native entry points through which Java-side SDK results reach
 * native code, each as an int code plus a message string.
 */
package com.veltelix.lib;

/**
 * native回调类
 * 
 */
public class NativeCallback
{
	/**
	 * Result codes passed as the result argument; Valtaren sends SUCCESS, FAIL and
	 * FAIL_FORCE_CANCEL.
	 */
	public static final int SUCCESS = 0;
	public static final int FAIL = 1;
	public static final int FAIL_FORCE_CLOSE = 2;
	public static final int FAIL_FORCE_CANCEL = 3;
	
	/**
	 * Video player states, numbered from 10 so they stay apart from the result codes 0 to 3.
	 */
	public static final int PLAYER_VIDEO_START = 10;
	public static final int PLAYER_VIDEO_PAUSE = 11;
	public static final int PLAYER_VIDEO_RESUME = 12;
	public static final int PLAYER_VIDEO_FINISH = 13;
	
	/**
	 * These are implemented in native code, so calling one before its library is loaded throws
	 * UnsatisfiedLinkError.
	 */
	public static native void nativeInitSDKCallback(int result, String msg);
	public static native void nativeLoginCallback(int result, String msg);
	public static native void nativePayCallback(int result, String msg);
	public static native void nativeShareCallback(int result, String msg);
	public static native void nativeLogoutCallback(int result, String msg);
	public static native void nativePlayerVideoCallback(int result, String msg);
}
