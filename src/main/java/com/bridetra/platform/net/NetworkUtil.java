/*
 * Answers whether the device has a connected network, using the context held in PlatformConfig, so
 * that context must be set before the first call.
 */
package com.bridetra.platform.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bridetra.platform.PlatformConfig;

public class NetworkUtil {

    /**
     * Asks ConnectivityManager, through PlatformConfig's context, whether a network is connected.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) PlatformConfig.getInstance()
                .getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means there is no network at all, which counts as unavailable.
        return info != null && info.isConnected();
    }
}
