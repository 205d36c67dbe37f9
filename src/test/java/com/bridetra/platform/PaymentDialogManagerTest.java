/*
 * Robolectric tests of the payment dialog manager. Each test drives a dialog through the shared
 * manager and then checks its views, callbacks, toasts, services and started intents through
 * shadows. Resources are looked up by name in the application's package, so the tests use the same
 * names as the layouts. The manager, PlatformConfig's context and the download thread are shared
 * static state, so setUp sets the context and the manager's activity again before each test.
 */
package com.bridetra.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.*;
import android.provider.Settings;
import android.view.View;
import android.widget.*;

import com.bridetra.platform.dialog.LoadingDialog;
import com.bridetra.platform.result.Result;
import com.bridetra.platform.service.PlatformServiceManager;
import com.bridetra.platform.ui.payment.*;
import com.bridetra.platform.util.DownloadUtil;
import com.bridetra.platform.view.user.BaseUserView;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PaymentDialogManagerTest {
    private Activity activity;
    private Application app;
    private PaymentDialogManager m;

    /**
     * Minimal unbound service, so PlatformServiceManager has a real class to start and later stop.
     */
    public static class TestService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Before
    public void setUp() {
        // PlatformConfig must hold the application before any dialog is built or the network is
        // checked.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = activity.getApplication();
        PlatformConfig.getInstance().setContext(app);
        m = PaymentDialogManager.getDialogManager();
        m.setActivity(activity);
    }

    /**
     * Gives 0 when no resource of that name and type exists, and the lookups built on it would
     * then fail.
     */
    private int id(String name, String type) {
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    private <T extends View> T view(Dialog d, String name) {
        return d.findViewById(id(name, "id"));
    }

    private String str(String name) {
        return app.getString(id(name, "string"));
    }

    private Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void progressShowsAfterPostAndDismisses() {
        m.showProgress("loading", true);
        // showProgress posts its work, so the dialog exists only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        LoadingDialog d = (LoadingDialog) latest();
        assertTrue(d.isShowing());
        assertEquals("loading", shadowOf(d).getMessage());
        // A second show makes a new LoadingDialog, and a single dismissProgress must close both
        // the old one and the new one.
        m.showProgress("again", true);
        shadowOf(Looper.getMainLooper()).idle();
        LoadingDialog again = (LoadingDialog) latest();
        m.dismissProgress();
        assertFalse(d.isShowing());
        assertFalse(again.isShowing());
        // Dismissing before the posted show has run must still leave that late dialog hidden once
        // it runs.
        m.showProgress("late", true);
        m.dismissProgress();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(latest().isShowing());
    }

    @Test
    public void titledDialogFallsBackToTipAndSizesInfo() {
        // A null title falls back to the dk_tip string. The 0.5 caps the info text at half the
        // display width, so a 1080-pixel display gives 540.
        Dialog d = m.createTitledDialog(null, "info", 0.5);
        assertEquals(str("dk_tip"), this.<TextView>view(d, "dk_tv_dialog_tip_title").getText().toString());
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(width / 2, this.<TextView>view(d, "dk_tv_dialog_tip_info").getMaxWidth());
    }

    @Test
    public void twoButtonDialogHidesNullButtonAndRunsCallbacks() {
        StringBuilder log = new StringBuilder();
        m.backCallback = () -> log.append("back ");
        m.cancelCallback = () -> log.append("cancel ");
        // A null back label hides the back button, and clicking the remaining cancel button runs
        // cancelCallback.
        Dialog d = m.createTwoButtonDialog("t", "i", null, "C", 0, 0, 0, 0);
        assertEquals(View.GONE, view(d, "dk_btn_dialog_back").getVisibility());
        view(d, "dk_btn_dialog_cancel").performClick();
        // With the labels swapped, cancel is hidden, and back runs backCallback and dismisses the
        // dialog.
        d = m.createTwoButtonDialog("t", "i", "B", null, 0, 0, 0, 0);
        assertEquals(View.GONE, view(d, "dk_btn_dialog_cancel").getVisibility());
        view(d, "dk_btn_dialog_back").performClick();
        assertFalse(d.isShowing());
        // The order in the log shows that each button ran only its own callback, and ran it once.
        assertEquals("cancel back ", log.toString());
    }

    @Test
    public void networkErrorCheckOpensWifiSettingsAndBackCloses() {
        // With no back callback set, the back button here only closes the dialog.
        m.backCallback = null;
        m.showNetworkErrorDialog("t", "i", "B");
        Dialog d = latest();
        // The right-hand button is relabelled to check the network and coloured 0xFF333333, and a
        // click on it opens the Wi-Fi settings.
        Button check = view(d, "dk_btn_dialog_cancel");
        assertEquals(str("dk_btn_string_check_network"), check.getText().toString());
        assertEquals(0xFF333333, check.getCurrentTextColor());
        check.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        view(d, "dk_btn_dialog_back").performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void singleButtonDialogKeepsCancelableAndBothButtonsDismiss() {
        // Each button is tried on a fresh dialog, since the first click closes its dialog.
        for (String button : new String[] {"dk_btn_dialog_back", "dk_btn_dialog_cancel"}) {
            Dialog d = m.createSingleButtonDialog(true, "t", "i", "R");
            assertTrue(shadowOf(d).isCancelable());
            view(d, button).performClick();
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void installDialogRightButtonLoadsOtherView() {
        // Each built view names its type, so the test can tell which type was loaded.
        BaseUserView userView = new BaseUserView(activity) {
            @Override
            protected View createView(Activity a, int type) {
                TextView v = new TextView(a);
                v.setText("type " + type);
                return v;
            }
        };
        View old = new View(activity);
        userView.contentView = old;
        userView.addView(old);
        m.showInstallDialog("i", userView);
        Dialog d = latest();
        // The right button hides the old content and makes a type 1 view the new contentView,
        // inside the same user view.
        view(d, "dk_btn_dialog_cancel_new").performClick();
        assertEquals(View.GONE, old.getVisibility());
        assertEquals("type 1", ((TextView) userView.contentView).getText().toString());
        assertSame(userView, userView.contentView.getParent());
        assertFalse(d.isShowing());
    }

    @Test
    public void downloadDialogDownloadsThenInstalls() throws Exception {
        Properties config = new Properties();
        config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        byte[] apk = Files.readAllBytes(new File(config.getProperty("android_resource_apk")).toPath());
        // The server serves this build's own resource APK, so the downloaded file really parses as
        // a package with the app's name. Port 0 lets the system pick a free port, which is read
        // back for the url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.apk", ex -> {
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.apk";
        String pkg = app.getPackageName();
        File file = DownloadUtil.getDownloadFile();
        // Deleting the file first keeps an earlier run from making the APK look ready.
        file.delete();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // With no active network, the click shows the network-error toast instead of downloading.
        shadowOf(cm).setActiveNetworkInfo(null);
        clickDownload(url, pkg, "dk_tip_payment_network_error");
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_WIFI, 0, true, true));
        // With Wi-Fi connected, the click starts a download and shows the download toast.
        clickDownload(url, pkg, "dk_toast_down_text");
        // Waiting for the download thread before comparing bytes keeps the check from racing the
        // write.
        DownloadUtil.getDownloadThread().join();
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // A package name that does not match the file makes the ready check fail, so the click
        // downloads again instead of installing.
        clickDownload(url, "other.package", "dk_toast_down_text");
        DownloadUtil.getDownloadThread().join();
        server.stop(0);
        // None of the clicks so far has started an install.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Resetting the toasts lets the final null check mean that this click showed no toast.
        ShadowToast.reset();
        // The matching name and the file already in place make the click open the installer
        // directly.
        clickDownload(url, pkg, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(file), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /**
     * Shows the download dialog, clicks its right button, and checks that the dialog closed and
     * that the latest toast matches, where null means no toast.
     */
    private void clickDownload(String url, String name, String toast) {
        m.showDownloadDialog("i", url, name);
        Dialog d = latest();
        view(d, "dk_btn_dialog_cancel_new").performClick();
        assertFalse(d.isShowing());
        assertEquals(toast == null ? null : str(toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sessionFailureReportsAndClosesEverything() {
        Result[] got = new Result[1];
        // The one-element array lets the lambda hand the reported result back out.
        DKProCallbackListener.setSessionFailedListener(r -> got[0] = r);
        PlatformServiceManager.getInstance().startService(app, TestService.class);
        // One call must report code 1004, stop each service started above, finish the activity and
        // broadcast the close action.
        m.reportSessionFailure();
        assertEquals(1004, got[0].code);
        assertEquals(TestService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, so earlier ones do not affect the result.
        assertEquals("com.bridetra.close", sent.get(sent.size() - 1).getAction());
    }

    @Test
    @Config(qualifiers = "land")
    public void layoutResolverFollowsOrientation() {
        String port = "dk_payment_layout_dialog_portrait";
        String land = "dk_payment_layout_dialog_landscape";
        // The test starts in landscape, and then switches qualifiers to portrait at runtime, which
        // shows that the resolver reads the orientation on each call.
        assertEquals(id(land, "layout"), LayoutResolver.getInstance().getResId(activity, port, land));
        RuntimeEnvironment.setQualifiers("port");
        assertEquals(id(port, "layout"), LayoutResolver.getInstance().getResId(activity, port, land));
    }
}
