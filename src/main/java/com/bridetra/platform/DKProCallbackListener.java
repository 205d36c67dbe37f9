/*
 * Relays a platform session failure to the one listener the caller registered. The listener sits
 * in a static field, so the latest registration replaces any earlier one.
 */
package com.bridetra.platform;

import com.bridetra.platform.result.Result;

/**
 * Hands platform events to the listener that the platform's caller set.
 */
public class DKProCallbackListener {
    private static SessionFailedListener sessionFailedListener;

    public static void setSessionFailedListener(SessionFailedListener listener) {
        sessionFailedListener = listener;
    }

    public static void onSessionFailed(Result result) {
        sessionFailedListener.onSessionFailed(result);
    }

    public interface SessionFailedListener {
        public void onSessionFailed(Result result);
    }
}
