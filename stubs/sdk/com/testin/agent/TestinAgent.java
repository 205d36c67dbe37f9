// Stand-in for the Testin crash-report agent (no registry serves it): the call is logged.
package com.testin.agent;

import android.content.Context;
import android.util.Log;

public class TestinAgent {
    public static void init(Context context) {
        Log.i("TestinAgent", "init " + context.getPackageName());
    }
}
