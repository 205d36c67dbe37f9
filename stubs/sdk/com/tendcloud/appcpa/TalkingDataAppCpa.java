// Stand-in for the TalkingData ad-tracking SDK (no registry serves it): each call is logged.
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

/**
 * Each call only logs its arguments; nothing is sent or stored.
 */
public class TalkingDataAppCpa {
    private static final String TAG = "TalkingDataAppCpa";

    public static void setVerboseLogDisable() {
        Log.i(TAG, "setVerboseLogDisable");
    }

    public static void init(Context context, String appKey, String channelId) {
        Log.i(TAG, "init " + appKey + " " + channelId);
    }

    public static void onRegister(String accountId) {
        Log.i(TAG, "onRegister " + accountId);
    }

    public static void onCreateRole(String roleName) {
        Log.i(TAG, "onCreateRole " + roleName);
    }

    public static void onLogin(String accountId) {
        Log.i(TAG, "onLogin " + accountId);
    }
}
