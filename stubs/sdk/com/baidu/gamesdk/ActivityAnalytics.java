// Stand-in for the sign-in and billing SDK's activity statistics (no registry serves that SDK):
// it only logs the lifecycle calls.
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAnalytics {
    private final Activity activity;

    public ActivityAnalytics(Activity activity) {
        this.activity = activity;
    }

    public void onResume() {
        Log.i("ActivityAnalytics", "onResume " + activity.getLocalClassName());
    }

    public void onPause() {
        Log.i("ActivityAnalytics", "onPause " + activity.getLocalClassName());
    }
}
