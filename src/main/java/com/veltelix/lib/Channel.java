/*
 * Abstract adapter for one channel SDK, holding the game activity passed to its constructor.
 * VelteLix keeps a single instance and forwards each of its calls and the activity lifecycle hooks
 * here, so a subclass supplies the init, account, payment, event, quit and lifecycle behaviour.
 */
package com.veltelix.lib;

import android.app.Activity;
import android.content.Intent;

import com.veltelix.util.Role;
import com.veltelix.util.Server;

/**
 * 渠道SDK接口
 */
public abstract class Channel {
    /**
     * VelteLix posts its TalkingData calls to this activity's UI thread.
     */
    protected Activity _gameActivity = null;
    public Channel(Activity activity) {
        _gameActivity = activity;
    }
    /**
     * 初始化接口
     */
    public abstract void initSDK();
    /**
     * 用户注册
     */
    public abstract void onRegister(String userId);
    /**
     * 用户登陆
     */
    public abstract void onLogin(boolean isQuitGame);
    /**
     * 用户退出
     */
    public abstract void onLogout();
    /**
     * 登陆成功之后，把服信息和角色信息传给渠道
     */
    public abstract void onLoginInfo(Server server, Role role);
    /**
     * 支付接口
     */
    public abstract void onPay(float payAmount, String userId, Server server, Role role);
    /**
     * 事件上報接口
     */
    public abstract void onEvent(String action, String json);
    /**
     * 退出接口
     */
    public abstract boolean quit();
    /**
     * 设置悬浮按钮是否显示
     */
    public abstract void setFloatButton(boolean isShow);
    /**
     * 切到后台
     */
    public abstract void onPause();
    /**
     * 回到前台
     */
    public abstract void onResume();

    /**
     * Activity生命周期接口
     */
    public abstract void onRestart();
    /**
     * These hooks are called by VelteLix only after init has created a channel.
     */
    public abstract void onStop();
    public abstract void onDestroy();
    public abstract void onActivityResult(int requestCode, int resultCode,
                                          Intent data);
}
