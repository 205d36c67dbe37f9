package com.bridetra.platform.view.user;

import android.app.Activity;

/**
 * Builds the view of the given type into the user view, where it becomes the contentView.
 */
public class UserViewLoader {

    public UserViewLoader(BaseUserView userView, Activity activity, int type) {
        // The field is set before addView, so contentView names the new view once it is attached.
        userView.contentView = userView.createView(activity, type);
        userView.addView(userView.contentView);
    }
}
