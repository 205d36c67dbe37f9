/*
 * Launches GameActivity through GameHost and checks how it starts. On the uc channel a splash
 * image covers the content for 1500 ms before the SDK starts; other channels start it at once. The
 * outcome is reported as one InitSDK native callback and an InitSDK flag in DataArea. The tests
 * also check the values the start writes into DataArea, the device registration sent to the BI
 * endpoint, lifecycle forwarding to the SDK and the quit dialog. Failure cases edit the manifest
 * meta-data, and each such test restores the edited value in a finally block.
 */
package com.veltelix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltelix.host.GameHost;
import com.veltelix.host.GameServer;
import com.veltelix.host.ShadowNativeCallback;
import com.veltelix.util.DataArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * The only callback expected after a good start; tests compare the whole call list with it, so
     * a second InitSDK fails them.
     */
    private static final List<String> INIT_OK = Arrays.asList("InitSDK 0 初始化成功。");

    private static void waitSplash() {
        // 1500 ms is the splash length that the launcher test pins down: 1400 ms is too short and
        // 100 ms more is enough.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** Launches the game and waits out the splash, so the SDK is started. */
    static ActivityController<GameActivity> started() throws Exception {
        ActivityController<GameActivity> game = GameHost.launch();
        waitSplash();
        return game;
    }

    @Test
    public void launcherShowsSplashOnUcThenStartsTheSdkOnce() throws Exception {
        ActivityController<GameActivity> game = GameHost.launch();
        ViewGroup content = game.get().findViewById(android.R.id.content);
        // Right after setup, the content's first child is the splash image.
        assertTrue(content.getChildAt(0) instanceof ImageView);
        // Idling 1400 ms and then 100 ms more brackets the splash: nothing is reported before 1500
        // ms, and exactly one init is reported by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertTrue(ShadowNativeCallback.calls().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(INIT_OK, ShadowNativeCallback.calls());
        assertEquals("true", DataArea.getInstance().getValue("InitSDK"));
        // The splash view is kept so the test can check that a pause and resume neither replace it
        // nor start the SDK a second time.
        android.view.View splash = content.getChildAt(0);
        game.pause().resume();
        waitSplash();
        assertEquals(INIT_OK, ShadowNativeCallback.calls());
        assertTrue(splash == content.getChildAt(0));
    }

    @Test
    public void launcherClosedDuringTheSplashStartsNothing() throws Exception {
        // Destroying the activity before the delay runs out must cancel the pending start, so
        // idling through the splash afterward reports nothing.
        GameHost.launch().pause().stop().destroy();
        waitSplash();
        assertTrue(ShadowNativeCallback.calls().isEmpty());
    }

    @Test
    public void manifestWithoutMetaDataGivesInitFail() throws Exception {
        // Reset by hand because this test builds the activity directly instead of going through
        // GameHost.launch.
        ShadowNativeCallback.reset();
        ApplicationInfo app = GameHost.applicationInfo();
        Bundle meta = app.metaData;
        // With no meta-data bundle the start fails at once; the callback is checked without idling
        // through any splash.
        app.metaData = null;
        try {
            Robolectric.buildActivity(GameActivity.class).setup();
            assertEquals(Arrays.asList("InitSDK 1 初始化失败。"), ShadowNativeCallback.calls());
        } finally {
            app.metaData = meta;
        }
    }

    @Test
    public void otherChannelStartsTheSdkAtOnce() throws Exception {
        // Any channel other than uc skips the splash, so the callback is there right after launch
        // without idling.
        GameHost.metaData().putString("VALTAREN_CHANNEL", "mi");
        try {
            GameHost.launch();
            assertEquals(INIT_OK, ShadowNativeCallback.calls());
        } finally {
            GameHost.metaData().putString("VALTAREN_CHANNEL", "uc");
        }
    }

    @Test
    public void initFillsDataAreaAndStartsTalkingData() throws Exception {
        GameServer server = GameHost.pointSettingsAtServer();
        started();
        DataArea da = DataArea.getInstance();
        // These values depend on the device, so only their presence is checked.
        for (String key : new String[] {"PhoneModel", "VersionSDK", "VersionRelease", "MACAddress",
                "AvailMemory", "TotalMemory", "AppVersionCode"}) {
            assertTrue(key, da.getValue(key) != null && !da.getValue(key).isEmpty());
        }
        assertEquals("VelteLix", da.getValue("AppName"));
        assertEquals("1.0", da.getValue("AppVersion"));
        assertEquals("1001", da.getValue("RK_GAMEID"));
        assertEquals("uc", da.getValue("VALTAREN_CHANNEL"));
        // bihost is copied from the meta-data that pointSettingsAtServer rewrote, so it equals the
        // server's /bi URL.
        assertEquals(server.url("/bi"), da.getValue("bihost"));
        // The analytics tag must log its init message, which carries the game id and the channel.
        assertTrue(logged("TalkingDataAppCpa", "init tdCpaKey1001 uc"));

        // The registration is sent asynchronously, so the test polls for it and then reads the
        // newest /bi request.
        GameHost.await(() -> !server.requests("/bi").isEmpty());
        GameServer.Request bi = server.requests("/bi").get(server.requests("/bi").size() - 1);
        assertEquals("RegistDevice", bi.params.get("action"));
        assertEquals("device-0001", bi.params.get("uuid"));
        assertEquals(da.getValue("MACAddress"), bi.params.get("mac"));
        assertEquals(da.getValue("PhoneModel"), bi.params.get("model"));
        // osversion is the release string with an android prefix; for example, release 11 gives
        // android11.
        assertEquals("android" + da.getValue("VersionRelease"), bi.params.get("osversion"));
        assertEquals("app1001", bi.params.get("appID"));
    }

    @Test
    public void refusedSdkInitGivesFail() throws Exception {
        // An empty RK_APPKEY makes the SDK refuse init, which must be reported as code 1, with
        // false stored under InitSDK.
        GameHost.metaData().putString("RK_APPKEY", "");
        try {
            started();
            assertEquals(Arrays.asList("InitSDK 1 初始化失败。"), ShadowNativeCallback.calls());
            assertEquals("false", DataArea.getInstance().getValue("InitSDK"));
        } finally {
            GameHost.metaData().putString("RK_APPKEY", "rkAppKey8642");
        }
    }

    @Test
    public void lifecycleReachesTheSdk() throws Exception {
        ActivityController<GameActivity> game = started();
        // The log is cleared so that only the lifecycle calls below are matched.
        ShadowLog.clear();
        // One full cycle through pause, stop, restart and destroy; each forwarded call shows up as
        // a log line under the SDK's tags.
        game.pause().stop().restart().start().resume().pause().stop().destroy();
        assertTrue(logged("ActivityAnalytics", "onPause GameActivity"));
        assertTrue(logged("ActivityAnalytics", "onResume GameActivity"));
        assertTrue(logged("ActivityAdPage", "onStop GameActivity"));
    }

    @Test
    public void quitDialogOkFinishesTheLauncher() throws Exception {
        GameActivity game = started().get();
        assertTrue(VelteLix.quit());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button closes the dialog without finishing the activity; quit has already
        // returned true and leaves the choice to the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!game.isFinishing());
        VelteLix.quit();
        // A second quit shows a new dialog; its positive button finishes the activity once the
        // looper runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    /**
     * True only if some entry under tag has exactly msg; partial matches do not count, and a tag
     * with no entries gives false.
     */
    static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }
}
