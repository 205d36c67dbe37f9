// Stand-in for the sign-in and billing SDK (no registry serves it; sign-in and billing services
// are not rebuilt). It answers at once, on the caller's thread: init 0 with an app id and an app
// key, login 0 with a new uid and access token held until logout or destroy, pay unpaid (-31).
// Only a test's own call (setNextLoginResult, setNextPayResult) changes the next answer, and
// changeAccount / invalidateSession fire the listeners as the SDK's float window would.
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
    private static final String TAG = "BDGameSDK";
    public static final int INIT_FAILED = -10;
    public static final int LOGIN_CANCELLED = -20;
    public static final int LOGIN_FAILED = -21;
    public static final int PAY_UNPAID = -31;

    private static IResponse<Void> changeAccountListener;
    private static IResponse<Void> sessionInvalidListener;
    private static String loginUid;
    private static String loginAccessToken;
    private static int nextLoginResult = 0;
    private static int nextPayResult = PAY_UNPAID;
    private static PayOrderInfo lastOrder;

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        boolean configured = setting.appId > 0 && setting.appKey != null && !setting.appKey.isEmpty();
        Log.i(TAG, "init appId=" + setting.appId + " orientation=" + setting.orientation);
        response.onResponse(configured ? 0 : INIT_FAILED, configured ? "init ok" : "no app id or key", null);
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void login(IResponse<Void> response) {
        int result = nextLoginResult;
        nextLoginResult = 0;
        if (result == 0) {
            signIn();
        }
        response.onResponse(result, result == 0 ? "login ok" : "login not done", null);
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
        lastOrder = order;
        int result = nextPayResult;
        nextPayResult = PAY_UNPAID;
        response.onResponse(result, result == 0 ? "paid" : "not paid", order);
    }

    public static void logout() {
        loginUid = null;
        loginAccessToken = null;
    }

    public static void destroy() {
        logout();
    }

    /** Test control: the answer of the next login (0, LOGIN_CANCELLED or a failure). */
    public static void setNextLoginResult(int result) {
        nextLoginResult = result;
    }

    /** Test control: the answer of the next pay (0 paid, -30 cancelled, -31 or -32 unpaid). */
    public static void setNextPayResult(int result) {
        nextPayResult = result;
    }

    /** The order handed to the last pay. */
    public static PayOrderInfo getLastOrder() {
        return lastOrder;
    }

    /** Fires the change-account listener; 0 means a new account signed in. */
    public static void changeAccount(int result) {
        if (result == 0) {
            signIn();
        }
        changeAccountListener.onResponse(result, "change account", null);
    }

    /** Ends the sign-in and fires the session-invalid listener with 0. */
    public static void invalidateSession() {
        logout();
        sessionInvalidListener.onResponse(0, "session invalid", null);
    }

    private static void signIn() {
        loginUid = String.valueOf(100000 + (UUID.randomUUID().hashCode() & 0xffff));
        loginAccessToken = UUID.randomUUID().toString().replace("-", "");
    }
}
