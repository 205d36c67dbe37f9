// Stand-in for the game's native engine (not rebuilt): it implements NativeCallback's native
// methods as a Robolectric shadow, logs each call and keeps the calls in order for the host.
package com.veltelix.host;

import android.util.Log;

import com.veltelix.lib.NativeCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(NativeCallback.class)
public class ShadowNativeCallback {
    private static final List<String> calls = new ArrayList<>();

    /** The calls so far, each as "name result msg", oldest first. */
    public static synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    private static synchronized void record(String name, int result, String msg) {
        String call = name + " " + result + " " + msg;
        Log.i("NativeCallback", call);
        calls.add(call);
    }

    @Implementation
    protected static void nativeInitSDKCallback(int result, String msg) {
        record("InitSDK", result, msg);
    }

    @Implementation
    protected static void nativeLoginCallback(int result, String msg) {
        record("Login", result, msg);
    }

    @Implementation
    protected static void nativePayCallback(int result, String msg) {
        record("Pay", result, msg);
    }

    @Implementation
    protected static void nativeShareCallback(int result, String msg) {
        record("Share", result, msg);
    }

    @Implementation
    protected static void nativeLogoutCallback(int result, String msg) {
        record("Logout", result, msg);
    }

    @Implementation
    protected static void nativePlayerVideoCallback(int result, String msg) {
        record("PlayerVideo", result, msg);
    }

    /** Forgets the calls, as a freshly started engine has had none. */
    public static synchronized void reset() {
        calls.clear();
    }
}
