// Stand-in for the sign-in and billing SDK's ad page (no registry serves that SDK): it shows no
// ad; it logs the lifecycle calls and keeps the listener that the page calls when it closes.
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAdPage {
    public interface Listener {
        void onClose();
    }

    private final Activity activity;
    final Listener listener;

    public ActivityAdPage(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onResume() {
        Log.i("ActivityAdPage", "onResume " + activity.getLocalClassName());
    }

    public void onStop() {
        Log.i("ActivityAdPage", "onStop " + activity.getLocalClassName());
    }
}
