package com.valtaren.tsdk.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valtaren.utils.MyLog;
import com.valtaren.utils.Utils;

public abstract class KOSplashActivity extends Activity {
    private static final String TAG = "KOSplashActivity";
    private boolean isSplash = false;
    /**
     * Set by the first resume, which alone shows the splash or ends it.
     */
    private boolean isStarted = false;
    /**
     * Posts the splash end; what is still pending at destroy is dropped.
     */
    private Handler handler = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        super.onCreate(savedInstanceState);
        MyLog.i(TAG, Utils.getStrMetaData(KOSplashActivity.this, "VALTAREN_CHANNEL"));
        // The splash is shown only on the "uc" channel and only when drawable ko_splash_image_0
        // exists; otherwise isSplash stays false.
        if ("uc".equals(Utils.getStrMetaData(KOSplashActivity.this, "VALTAREN_CHANNEL"))) {
            int id = getResources().getIdentifier("ko_splash_image_0", "drawable", getPackageName());
                if (id != 0) {
                   isSplash= true;                            
                }   
        }
    }  
    @Override
    protected void onResume() {
        super.onResume();
        // onResume can run more than once; only the first shows the splash or ends it.
        if (isStarted) {
            return;
        }
        isStarted = true;
        if (isSplash) {
            startAnimationFrom();  
        }else {
            onSplashStop();
        }
    }
    private void startAnimationFrom() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(ResourceUtils.getLayout("splashscreen", this), null);
        setContentView(view);
        Runnable run = new Runnable() {  
            @Override  
            public void run() {
                onSplashStop();
            }
        };
        // onSplashStop runs 1500 ms later on the main thread, unless the activity is destroyed
        // first.
        handler = new Handler();
        handler.postDelayed(run, 1500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Subclasses continue startup here; it is called with or without a splash.
     */
    public abstract void onSplashStop();
}
