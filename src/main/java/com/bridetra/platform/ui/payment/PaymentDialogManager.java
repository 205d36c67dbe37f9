/*
 * Builds the payment flow's dialogs on one stored activity: a posted progress dialog, titled tip
 * dialogs with up to two buttons, a network error prompt, and install and download prompts, plus a
 * session shutdown. setActivity has to run before any dialog or label method, because each one
 * inflates, styles and reads strings through that activity. Portrait or landscape layouts are
 * chosen through the inherited isLandscape. Two-button dialogs route their buttons through the
 * public backCallback and cancelCallback fields, which are read at click time, so the last
 * assignment applies to every dialog still using those shared listeners.
 */
package com.bridetra.platform.ui.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.DKProCallbackListener;
import com.bridetra.platform.PlatformConfig;
import com.bridetra.platform.net.NetworkUtil;
import com.bridetra.platform.result.ResultFactory;
import com.bridetra.platform.service.PlatformServiceManager;
import com.bridetra.platform.util.DownloadUtil;
import com.bridetra.platform.util.ResourceUtil;
import com.bridetra.platform.util.ToastUtil;
import com.bridetra.platform.view.user.BaseUserView;
import com.bridetra.platform.view.user.UserViewLoader;

public class PaymentDialogManager extends LayoutResolver {

    /**
     * Separate from the instance field in LayoutResolver: getDialogManager returns this class's
     * singleton, while the inherited static getInstance still returns a plain LayoutResolver.
     */
    private static volatile PaymentDialogManager instance = null;

    /**
     * The key and cancel listeners are attached to each progress dialog only when its posted
     * Runnable runs, so assigning them after showProgress but before that Runnable still takes
     * effect.
     */
    protected DialogInterface.OnKeyListener keyListener;

    protected DialogInterface.OnCancelListener cancelListener;

    /**
     * Holds at most one progress dialog: showProgress replaces it and dismissProgress clears it
     * once shown.
     */
    protected com.bridetra.platform.dialog.LoadingDialog progressDialog;

    /**
     * A Handler created with no Looper argument binds to the thread that builds this singleton, so
     * posted dialogs run on that thread's looper, and construction fails on a thread without one.
     */
    private Handler handler = new Handler();

    /**
     * Every dialog, resource id and string in this class is resolved through this activity, and it
     * stays null until setActivity is called.
     */
    private Activity activity;

    /**
     * Run after the back button has dismissed a two-button dialog; it may be null.
     */
    public BackCallback backCallback;

    private PaymentDialogManager() {
    }

    public static PaymentDialogManager getDialogManager() {
        if (instance == null) {
            synchronized (PaymentDialogManager.class) {
                if (instance == null) {
                    instance = new PaymentDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds and shows the dialog inside a posted Runnable, so it appears after this call returns.
     * A dismissProgress issued before the Runnable runs drops it, and a dialog from an earlier call
     * is dismissed before the new one takes its place.
     */
    public void showProgress(final String message, final boolean cancelable) {
        if (handler == null) {
            handler = new Handler();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    progressDialog = new com.bridetra.platform.dialog.LoadingDialog(activity);
                    progressDialog.setCancelable(cancelable);
                    progressDialog.setOnKeyListener(keyListener);
                    progressDialog.setOnCancelListener(cancelListener);
                    progressDialog.show(message);
                } catch (Exception e) {
                    // Any exception while building or showing is printed and swallowed, so the
                    // caller gets no signal.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Drops a progress dialog posted but not built yet. Clears the reference only when the dialog
     * is showing. A created but unshown dialog stays referenced.
     */
    public void dismissProgress() {
        // Clears every pending message and Runnable on the shared handler, not only the
        // showProgress posts.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Returns the dialog unshown and not dismissable by outside taps. width is a fraction of the
     * display width and is applied to the info text in portrait only: 0.8 on a 1080-pixel-wide
     * display gives 864 pixels. A null title falls back to the dk_tip string.
     */
    public Dialog createTitledDialog(String titleString, String infoString,
                                     final double width) {
        final Dialog dialog = new Dialog(activity, ResourceUtil.getStyleId(
                activity, "payment_dialog_style"));
        dialog.setCanceledOnTouchOutside(false);

        // The inner check repeats the outer one, so the else branch always sets the landscape
        // layout.
        if (!super.isLandscape()) {
            dialog.setContentView(ResourceUtil.getLayoutId(activity,
                    "dk_payment_layout_dialog_portrait"));
        } else {
            if (super.isLandscape()) {
                dialog.setContentView(ResourceUtil.getLayoutId(activity,
                        "dk_payment_layout_dialog_landscape"));
            }
        }
        TextView title = (TextView) dialog.findViewById(ResourceUtil.getId(activity,
                "dk_tv_dialog_tip_title"));
        TextView info = (TextView) dialog.findViewById(ResourceUtil.getId(activity,
                "dk_tv_dialog_tip_info"));
        if (titleString == null) {
            title.setText(ResourceUtil.getStringId(activity, "dk_tip"));
        } else {
            title.setText(titleString);
        }

        info.setText(infoString);
        if (!super.isLandscape()) {
            info.setWidth((int) (activity.getWindowManager()
                    .getDefaultDisplay().getWidth() * width));
        }
        return dialog;
    }

    /**
     * Builds on createTitledDialog at 0.8 of the screen width, then shows the dialog and returns
     * it. A null button text hides that button, and a zero background resource or text color
     * leaves the layout's own value.
     */
    public Dialog createTwoButtonDialog(String textTitle, String textInfo,
                                        String backText, String cancelText, int backBg, int cancelBg,
                                        int backTextColor, int cancelTextColor) {
        final Dialog dialog = createTitledDialog(textTitle, textInfo, 0.8);

        LinearLayout tipLayout = (LinearLayout) dialog.findViewById(ResourceUtil.getId(
                activity, "dk_layout_dialog_tip_title"));
        Button back_button = (Button) dialog.findViewById(ResourceUtil.getId(activity,
                "dk_btn_dialog_back"));

        Button cancel_button = (Button) dialog.findViewById(ResourceUtil.getId(activity,
                "dk_btn_dialog_cancel"));

        // The title row is forced visible in case the layout hides it.
        if (tipLayout.getVisibility() == View.GONE) {
            tipLayout.setVisibility(View.VISIBLE);
        }


        if (backText == null) {
            back_button.setVisibility(View.GONE);
        } else {
            back_button.setVisibility(View.VISIBLE);
            back_button.setText(backText);
        }
        if (cancelText == null) {
            cancel_button.setVisibility(View.GONE);
        } else {
            cancel_button.setVisibility(View.VISIBLE);
            cancel_button.setText(cancelText);
        }
        if (backBg != 0) {
            back_button.setBackgroundResource(backBg);
        }
        if (cancelBg != 0) {
            cancel_button.setBackgroundResource(cancelBg);
        }
        if (backTextColor != 0) {
            back_button.setTextColor(backTextColor);
        }
        if (cancelTextColor != 0) {
            cancel_button.setTextColor(cancelTextColor);
        }
        back_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // backCallback is read at click time. With none set, back only dismisses.
                if (backCallback != null) {
                    backCallback.onBackClicked();
                }
            }
        });

        cancel_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike back, cancel does not dismiss the dialog. It only runs cancelCallback as
                // it stands at click time, and it does nothing if that is null.
                if (cancelCallback != null) {
                    cancelCallback.onCancelClicked();
                }
            }
        });

        dialog.show();
        return dialog;

    }

    /**
     * Shows a two-button dialog whose cancel slot is the check-network button, with the retry
     * background and the dark text color. Pressing it opens the system Wi-Fi settings and leaves
     * the dialog open. createTwoButtonDialog has already shown the dialog before the callback is
     * set, and this still works because the listener reads cancelCallback only on click.
     */
    public void showNetworkErrorDialog(String textTitle, String textInfo,
                                       String backText) {
        int retryBtnId = getRetrySelectorId();
        int textColorId = getTextColorId();

        final Dialog dialog = this.createTwoButtonDialog(textTitle, textInfo,
                backText, getCheckNetworkLabel(), 0, retryBtnId, 0,
                textColorId);
        // Replaces the shared field, so any other live dialog whose cancel button still uses the
        // shared listener will also open Wi-Fi settings.
        cancelCallback = new CancelCallback() {

            @Override
            public void onCancelClicked() {

                try {
                    Intent intent = new Intent(
                            android.provider.Settings.ACTION_WIFI_SETTINGS);
                    // Exceptions, such as no activity handling the settings action, are printed
                    // and swallowed.
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        dialog.show();
    }

    /**
     * isCancelable sets whether the dialog can be cancelled. The back slot gets the stock back
     * label, and both buttons only dismiss.
     */
    public Dialog createSingleButtonDialog(boolean isCancelable,
                                           String textTitle, String textInfo, String backText) {

        int retryBtnId = getRetrySelectorId();
        int textColorId = getTextColorId();
        // The caller's backText goes to the cancel slot, which carries the retry background and
        // text color. Passing null hides that button and leaves only the back label.
        final Dialog dialog = this.createTwoButtonDialog(textTitle, textInfo,
                getBackLabel(), backText, 0, retryBtnId, 0, textColorId);
        dialog.setCancelable(isCancelable);
        // Both buttons only dismiss. They are bound to this dialog's own buttons, not the shared
        // callbacks, so a dialog built earlier whose buttons are still live keeps its own handlers.
        View.OnClickListener dismiss = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.findViewById(ResourceUtil.getId(activity, "dk_btn_dialog_back"))
                .setOnClickListener(dismiss);
        dialog.findViewById(ResourceUtil.getId(activity, "dk_btn_dialog_cancel"))
                .setOnClickListener(dismiss);
        dialog.show();
        return dialog;

    }

    /**
     * Builds the new-style dialog with the layout for the current orientation and the info text.
     * It returns the dialog unshown with its buttons untouched, leaving labels, handlers and show
     * to the caller.
     */
    public Dialog createNewStyleDialog(String info) {
        final Dialog dialog = new Dialog(activity, ResourceUtil.getStyleId(
                activity, "payment_dialog_style_new"));
        dialog.setCanceledOnTouchOutside(false);

        if (!super.isLandscape()) {
            dialog.setContentView(ResourceUtil.getLayoutId(activity,
                    "dk_payment_layout_dialog_new_portrait"));
        } else {
            if (super.isLandscape()) {
                dialog.setContentView(ResourceUtil.getLayoutId(activity,
                        "dk_payment_layout_dialog_new_landscape"));
            }
        }

        TextView infoView = (TextView) dialog.findViewById(ResourceUtil.getId(activity,
                "dk_tv_dialog_tip_info_new"));

        infoView.setText(info);
        return dialog;
    }

    /**
     * Non-cancelable prompt. The left button only dismisses, and the right one hides the user
     * view's content, hands the view and activity to a new UserViewLoader with the argument 1,
     * then dismisses.
     */
    public void showInstallDialog(String info, final BaseUserView userView) {
        final Dialog dialog = this.createNewStyleDialog(info);
        String leftBtnText = activity.getResources().getString(
                ResourceUtil.getStringId(activity, "dk_dialog_install_left"));
        String rightBtnText = activity.getResources().getString(
                ResourceUtil.getStringId(activity, "dk_dialog_method_right"));

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Button leftButton = (Button) dialog.findViewById(ResourceUtil.getId(activity,
                "dk_btn_dialog_back_new"));
        Button rightButton = (Button) dialog.findViewById(ResourceUtil.getId(activity,
                "dk_btn_dialog_cancel_new"));
        leftButton.setText(leftBtnText);
        rightButton.setText(rightBtnText);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userView.contentView.setVisibility(View.GONE);
                new UserViewLoader(userView, activity,
                        1);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Run when a two-button dialog's cancel button is pressed; showNetworkErrorDialog overwrites
     * it.
     */
    public CancelCallback cancelCallback;

    /**
     * Reports a failure result built by ResultFactory with code 1004 to DKProCallbackListener,
     * then tears the session down through closeSession.
     */
    public void reportSessionFailure() {
        DKProCallbackListener.onSessionFailed(ResultFactory.getInstance()
                .create(1004, null, null, null));
        closeSession();
    }

    /**
     * Order: stop platform services, finish the activity if one is set, then broadcast
     * com.bridetra.close so other components can close too.
     */
    public void closeSession() {
        // Services are stopped and the broadcast is sent through the platform context, not the
        // activity, so both steps run even when setActivity was never called.
        PlatformServiceManager.getInstance().stopServices(
                PlatformConfig.getInstance().getContext());
        if (activity != null) {
            activity.finish();
        }
        Intent intent = new Intent();
        intent.setAction("com.bridetra.close");
        PlatformConfig.getInstance().getContext().sendBroadcast(intent);
    }

    /**
     * Non-cancelable prompt. Its right button installs the file already downloaded for name if
     * that file is ready, and otherwise starts a download of url unless the network is down or a
     * download thread is still running. Every branch except install shows a toast, and the dialog
     * is dismissed whichever branch ran.
     */
    public void showDownloadDialog(String info, final String url,
                                   final String name) {
        final Dialog dialog = this.createNewStyleDialog(info);
        String leftBtnText = activity.getResources().getString(
                ResourceUtil.getStringId(activity, "dk_dialog_install_left"));
        String rightBtnText = activity.getResources().getString(
                ResourceUtil.getStringId(activity, "dk_dialog_install_right"));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Button leftButton = (Button) dialog.findViewById(ResourceUtil.getId(activity,
                "dk_btn_dialog_back_new"));
        Button rightButton = (Button) dialog.findViewById(ResourceUtil.getId(activity,
                "dk_btn_dialog_cancel_new"));
        leftButton.setText(leftBtnText);
        rightButton.setText(rightBtnText);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DownloadUtil.isApkReady(DownloadUtil.getDownloadFile(),
                        activity, name)) {
                    DownloadUtil.install(activity,
                            DownloadUtil.getDownloadFile());
                } else {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        ToastUtil.showToast(
                                activity,
                                activity.getResources()
                                        .getString(
                                                ResourceUtil.getStringId(activity,
                                                        "dk_tip_payment_network_error")));
                    } else {
                        // A download already in progress only gets the toast, and url is not
                        // applied, so no second download is started.
                        if (DownloadUtil.getDownloadThread().isAlive()) {
                            ToastUtil.showToast(
                                    activity,
                                    activity.getResources().getString(
                                            ResourceUtil.getStringId(
                                                    activity,
                                                    "dk_toast_down_text")));
                        } else {
                            ToastUtil.showToast(
                                    activity,
                                    activity.getResources().getString(
                                            ResourceUtil.getStringId(
                                                    activity,
                                                    "dk_toast_down_text")));
                            DownloadUtil.setDownloadUrl(url);
                            DownloadUtil.startDownload();
                        }
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Stores the activity, replacing any earlier one. Dialogs already built keep the activity they
     * were created on.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Looked up by name through the stored activity, and the returned id is used as a button
     * background.
     */
    public int getRetrySelectorId() {
        return ResourceUtil.getDrawableId(activity, "dk_payment_btn_retry_selector");
    }

    /**
     * The result is passed straight to setTextColor, so it is used as a color value.
     */
    public int getTextColorId() {
        return ResourceUtil.getColor(activity, "dk_color_333333");
    }

    /**
     * Localized label for the back slot of createSingleButtonDialog.
     */
    public String getBackLabel() {
        return activity.getString(ResourceUtil.getStringId(activity, "dk_btn_string_back"));
    }

    /**
     * Localized label for the check-network button in showNetworkErrorDialog.
     */
    public String getCheckNetworkLabel() {
        return activity.getString(ResourceUtil.getStringId(activity, "dk_btn_string_check_network"));
    }


    public interface BackCallback {
        public void onBackClicked();
    }

    public interface CancelCallback {
        public void onCancelClicked();
    }


}
