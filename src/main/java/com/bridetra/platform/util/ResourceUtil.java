package com.bridetra.platform.util;

import android.content.Context;

/**
 * Finds resources by name in the context's package, so they need no fixed id.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdByName(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdByName(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdByName(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getIdByName(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdByName(context, name, "drawable");
    }

    /**
     * Returns the colour's value, not its id, so it can be handed to setTextColor.
     */
    public static int getColor(Context context, String name) {
        // With no colour of that name the id is 0, and getColor throws
        // Resources.NotFoundException.
        return context.getResources().getColor(getIdByName(context, name, "color"));
    }

    private static int getIdByName(Context context, String name, String type) {
        // getIdentifier returns 0 when the package has no resource of that name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
