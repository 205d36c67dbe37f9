package com.bridetra.platform.view.user;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A user screen. contentView is the view it shows now; UserViewLoader builds the next one into
 * the same user view.
 */
public abstract class BaseUserView extends FrameLayout {
    /**
     * UserViewLoader adds the next view without removing this one, so the old view stays a child.
     */
    public View contentView;

    public BaseUserView(Context context) {
        super(context);
    }

    /**
     * Builds the view of the given type.
     */
    protected abstract View createView(Activity activity, int type);
}
