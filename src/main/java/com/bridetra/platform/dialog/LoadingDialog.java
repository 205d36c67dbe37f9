package com.bridetra.platform.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning progress dialog with a message.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * The message is set first, so the dialog opens with it.
     */
    public void show(String message) {
        setMessage(message);
        show();
    }
}
