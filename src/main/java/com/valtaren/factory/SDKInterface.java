/*
 * Declares the contract a platform SDK adapter fulfils for a game: initialize with an
 * RkInitCallback, log users in and out, take payments described by RkPayInfos and report them
 * through RkPayCallback, exit through QuitCallback, and receive the host Activity's lifecycle
 * calls. Every method takes the current Activity, and outcomes come back through callbacks rather
 * than return values, except for the two getters at the end.
 */
package com.valtaren.factory;

import android.app.Activity;
import android.content.Intent;

import com.valtaren.callbackinterface.QuitCallback;
import com.valtaren.callbackinterface.RkInitCallback;
import com.valtaren.callbackinterface.RkPayCallback;
import com.valtaren.callbackinterface.RkUserListener;
import com.valtaren.tsdk.entity.RkPayInfos;

import java.util.Map;

/**
 * sdk接口函数说明:<br>
 * rkInit:sdk初始化函数 <br>
 * rkLogin:sdk登录函数:调用SDK登陆界面 <br>
 * rkExit：sdk退出函数:调用SDK退出界面 <br> 
 * rkPay:sdk支付函数：调用SDK充值界面<br>
 * rkOnPause:sdk的OnPause方法 <br>
 * rkOnReStart:sdk的OnReStart方法 <br>
 * rkOnResume:sdk的OnResume方法 <br>
 * rkOnStop:sdk的OnStop方法 <br>
 * rkOnDestory:sdk的OnDestroy方法 <br>
 * rkExtendBi:接入自定义打点统计<br>
 * onActivityResult要求游戏重写调用<br>
  */
public interface SDKInterface {

	/**
	 * sdk初始化函数
	 */
	public void rkInit(Activity activity,RkInitCallback listener);
	
	/**
	 * sdk用户登录函数
	 */
	public void rkLogin(Activity activity,Object extraData);
	
	/**
	 * sdk注销函数
	 */
	public void rkLogout(Activity activity, Object extraData);
	
	/**
	 * sdk支付函数
	 */
	public void rkPay(Activity activity,RkPayInfos payInfos,RkPayCallback payCallback);

	/**
	 * sdk退出函数
	 */
	public void rkExit(Activity activity, final QuitCallback quitCallback);

	/**
	 * sdk的OnPause方法
	 */
	public void rkOnPause(Activity activity);
	
	/**
	 * sdk的OnStop方法
	 */
	public void rkOnStop(Activity activity);
	
	/**
	 * sdk的OnDestroy方法
	 */
	public void rkOnDestory(Activity activity);
	
	/**
	 * sdk的OnResume方法
	 */
	public void rkOnResume(Activity activity);
	
	/**
	 * sdk的OnReStart方法
	 */
	public void rkOnReStart(Activity activity);
	
	/**
	 * 接入自定义打点统计
	 */
	public void rkExtendBi(Activity activity, String eventId,
			Map<String,String> eventValue);

	/**
	 * 请游戏重写此方法.
	 */
	public void onActivityResult(Activity activity,int requestCode, int resultCode,
			Intent data);
	
	/**
	 * Takes the RkUserListener whose four methods report login success, login failure, login
	 * cancel and logout.
	 */
	public void setUserListener(Activity activity,RkUserListener rkUserListener);
	
	 /**
	  * These are the only synchronous results in the interface; rkGetErrorCode returns its code as
	  * a plain int.
	  */
	 public PayMsgInfo rkGetPayMsgInfo();
	 public int rkGetErrorCode();
}
