// Stand-in for the sign-in and billing SDK's ad page (no registry serves that SDK): it shows no
// ad, so it never closes and never calls its listener; it logs the lifecycle calls.
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAdPage {
    public interface Listener {
        void onClose();
    }

    private final Activity activity;

    public ActivityAdPage(Activity activity, Listener listener) {
        this.activity = activity;
    }

    public void onResume() {
        Log.i("ActivityAdPage", "onResume " + activity.getLocalClassName());
    }

    public void onStop() {
        Log.i("ActivityAdPage", "onStop " + activity.getLocalClassName());
    }
}
