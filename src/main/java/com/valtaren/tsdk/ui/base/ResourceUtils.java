package com.valtaren.tsdk.ui.base;

import android.content.Context;

public class ResourceUtils {
    /**
     * The layout's id found by name in the context's package; 0 when there is none.
     */
    public static int getLayout(String name, Context context) {
        // Looks only in the context's own package.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
