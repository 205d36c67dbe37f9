/*
 * Holds process-wide settings as static fields, together with the numeric result codes for login,
 * logout, pay and quit. The non-final fields stay at Java defaults (0 or null) until other code
 * assigns them; only AppName and plat start with values.
 */
package com.valtaren.utils;

public class AppConfig {
    public static String AppName = "游戏名称";
    public static final String plat = "6";
    public static int AppGameId;//游戏Id
    public static int app_id;
    public static String appkey;
    public static String RK_CHANNEL;
    public static String mainPackageName;
    public static int EXCHANGERATIO;
    public static int screen;

    public static final int LOGIN_ERRORCODE_AUTHORIZATIONCODE = 6303;
    public static final int LOGIN_ERRORCODE_NET = 6500;
    public static final int LOGIN_ERRORCODE_NET_RC = 6600;
    public static final int LOGIN_ERRORCODE_UC_LOGOUT = 6700;


    //notify
    public static final int LogoutNotify_FAIL = -2;
    /**
     * Logout codes share values with other groups (-2 is also PAY_RUNNING, and 0 is also PAY_OK),
     * so a code can be read only within its group.
     */
    public static final int LogoutNotify_SUCCESS = 0;
    public static final int LogoutNotify_NO_INIT = -10;
    public static final int LogoutNotify_NO_LOGIN = -11;
    //=====pay
    public static final int PAY_OK = 0;
    public static final int PAY_FAIL = 1;
    public static final int PAY_CANCEL = -1;
    /**
     * PAYFAIL and PAYOK repeat the values of PAY_FAIL and PAY_OK, so either name matches the same
     * code.
     */
    public static final int PAYFAIL = 1;
    public static final int PAYOK = 0;
    public static final int PAYPARAMS = 2;
    public static final int PAY_RUNNING = -2;


    //====quit
    public static final int QUIT_OK = 0;
    public static final int QUIT_FAIL = 1;
    public static final int QUIT_CANCEL = 2;
    public static final int QUIT_INTERNET = 3;
}
