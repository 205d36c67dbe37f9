/*
 * VelteLix is set up only when the splash ends, not when the activity is created. Each lifecycle
 * override calls super first and then the matching VelteLix method. notifyQuit, from QuitHandle,
 * closes the activity.
 */
package com.veltelix.lib;

import android.content.Intent;

import com.valtaren.tsdk.ui.base.KOSplashActivity;
import com.veltelix.util.QuitHandle;

/**
 * 游戏启动Activity: after the splash it starts the channel SDK once, and hands the activity's
 * lifecycle to VelteLix.
 */
public class GameActivity extends KOSplashActivity implements QuitHandle {
    @Override
    public void onSplashStop() {
        // init receives this activity before initSDK is called.
        VelteLix.init(this);
        VelteLix.initSDK();
    }

    @Override
    public void notifyQuit() {
        // Finishing leads on to onDestroy, and so to VelteLix.onDestroy.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VelteLix.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VelteLix.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        VelteLix.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VelteLix.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        VelteLix.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // VelteLix sees each result only after the superclass has handled it.
        VelteLix.onActivityResult(requestCode, resultCode, data);
    }
}
