package com.bridetra.platform;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Process-wide singleton holding the platform's context. The platform's caller sets the context
 * before any dialog is built.
 */
public class PlatformConfig {
    /**
     * Created with the class, so getInstance never returns null.
     */
    private static final PlatformConfig instance = new PlatformConfig();

    private Context context;

    public static PlatformConfig getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Must run before isLandscape, NetworkUtil or DownloadUtil.getDownloadFile, which all use this
     * context without a null check.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Reads the context's current orientation on every call, so a rotation shows at once.
     */
    public boolean isLandscape() {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
