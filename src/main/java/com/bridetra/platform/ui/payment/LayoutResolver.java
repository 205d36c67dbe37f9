/*
 * Lazily created singleton that turns an orientation into a layout id: getResId looks up
 * overrideResIdName when PlatformConfig reports landscape and resIdName otherwise. The
 * overrideEnabled flag is only stored and returned, and getResId never reads it.
 */
package com.bridetra.platform.ui.payment;

import android.content.Context;

import com.bridetra.platform.PlatformConfig;
import com.bridetra.platform.util.ResourceUtil;

public class LayoutResolver {
    private static volatile LayoutResolver instance = null;

    private boolean overrideEnabled = false;

    /**
     * Double-checked locking on the volatile field yields one instance even when threads race on
     * first use.
     */
    public static LayoutResolver getInstance() {
        if (instance == null) {
            synchronized (LayoutResolver.class) {
                if (null == instance) {
                    instance = new LayoutResolver();
                }
            }
        }
        return instance;
    }


    /**
     * Both names go through ResourceUtil.getLayoutId with the given context, and the orientation
     * is read fresh on each call.
     */
    public int getResId(Context context, String resIdName,
                        String overrideResIdName) {
        int resId;
        if (PlatformConfig.getInstance().isLandscape()) {
            resId = ResourceUtil.getLayoutId(context, overrideResIdName);
        } else {
            resId = ResourceUtil.getLayoutId(context, resIdName);
        }

        return resId;
    }

    public boolean isLandscape() {
        return PlatformConfig.getInstance().isLandscape();
    }

    public void setOverrideEnabled(boolean overrideEnabled) {
        this.overrideEnabled = overrideEnabled;
    }

    public boolean getOverrideEnabled() {
        return overrideEnabled;
    }

}
