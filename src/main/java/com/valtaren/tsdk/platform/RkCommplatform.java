/*
 * Implements SDKInterface as one shared instance that passes init, user listener, login, pay,
 * logout, exit and lifecycle calls on to the RKPlatformManager held in Channel. Callers reach it
 * through getInstance, because the constructor is private. Login info is also read back through
 * Channel. The remaining methods touch no state: role, activity-result, restart and event methods
 * have empty bodies, and the pay-message and error-code getters return fixed values.
 */
package com.valtaren.tsdk.platform;

import android.app.Activity;
import android.content.Intent;

import com.valtaren.callbackinterface.QuitCallback;
import com.valtaren.callbackinterface.RkInitCallback;
import com.valtaren.callbackinterface.RkPayCallback;
import com.valtaren.callbackinterface.RkUserListener;
import com.valtaren.factory.PayMsgInfo;
import com.valtaren.factory.SDKInterface;
import com.valtaren.tsdk.entity.LoginUserInfo;
import com.valtaren.tsdk.entity.RkPayInfos;
import com.valtaren.tsdk.manager.RKPlatformManager;

import java.util.Map;

public class RkCommplatform implements SDKInterface {

    /**
     * Read once, when the single instance is built. Because the field is public and non-final,
     * assigning it redirects every forwarded call.
     */
    public RKPlatformManager Channel = RKPlatformManager.getInstance();

    private RkCommplatform() {
    }

    /**
     * The JVM creates instance only when getInstance first touches this holder class, and class
     * initialization makes that happen once, even across threads.
     */
    private static class Singleton {
        private static RkCommplatform instance = new RkCommplatform();
    }

    public static RkCommplatform getInstance() {

        return Singleton.instance;

    }


    @Override
    public void rkInit(Activity act, RkInitCallback callback) {
        Channel.rkInit(act, callback);
    }

    @Override
    public void setUserListener(Activity act, RkUserListener use) {

        Channel.rkUserListener(act, use);
    }

    @Override
    public void rkLogin(Activity act, Object login) {
        Channel.rkLogin(act, login);
    }

    public LoginUserInfo rkGeLoginInfo() {
        return Channel.rkGetLoginInfo();
    }

    /**
     * The body is empty, so the role data passed here reaches neither Channel nor anything else.
     */
    public void rkCreateRole(String serverName, String serverId, String roleId,
                             String roleName) {

    }

    public void rkRoleLogin(String serverName, String serverId, String roleId,
                            String roleName, String roleLevel) {
    }


    @Override
    public void rkPay(Activity act, RkPayInfos payinfo, RkPayCallback callback) {
        Channel.rkPay(act, payinfo, callback);
    }

    @Override
    public void rkLogout(Activity act, Object cpObject) {
        Channel.rkLogout(act, cpObject);
    }

    @Override
    public void rkExit(Activity act, QuitCallback callBack) {
        Channel.rkExit(act, callBack);
    }


    @Override
    public void rkOnPause(Activity ctx) {
        Channel.rkonPause(ctx);
    }

    @Override
    public void rkOnResume(Activity ctx) {
        Channel.rkonResume(ctx);

    }

    @Override
    public void rkOnStop(Activity ctx) {
        Channel.rkOnStop(ctx);
    }

    @Override
    public void rkOnDestory(Activity ctx) {
        Channel.rkOnDestory(ctx);
    }

    /**
     * Returns null, so callers going through SDKInterface must handle a missing PayMsgInfo here.
     */
    @Override
    public PayMsgInfo rkGetPayMsgInfo() {
        return null;
    }

    @Override
    public int rkGetErrorCode() {
        // Returns 0 whatever happened in earlier calls.
        return 0;
    }

    @Override
    public void onActivityResult(Activity context, int requestCode,
                                 int resultCode, Intent data) {

    }

    @Override
    public void rkOnReStart(Activity context) {

    }

    @Override
    public void rkExtendBi(Activity context, String event_id,
                           Map<String, String> map) {

    }

}
