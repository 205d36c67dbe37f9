// The host's part of the start (the game's native engine is not rebuilt): under Robolectric it
// starts the game's server stand-in, points the game's settings at it, launches the game's
// activity as the engine's Java launcher would, and prints the native callbacks that come back.
package com.veltelix.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.valtaren.net.NetConstants;
import com.veltelix.lib.GameActivity;
import com.veltelix.util.DataArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameHost {
    private static GameServer server;

    /** Starts the server stand-in once and points the login check, orders, BI and crash reports at it. */
    public static GameServer pointSettingsAtServer() throws Exception {
        if (server == null) {
            server = new GameServer();
        }
        NetConstants.baseUrl = server.url("/login/?");
        NetConstants.orderUrl = server.url("/make/order");
        Bundle meta = metaData();
        meta.putString("bihost", server.url("/bi"));
        meta.putString("CRASH_HOST", server.url("/crash"));
        // The engine keeps the device's id in DataArea.
        DataArea.getInstance().setValue("uuid", "device-0001");
        return server;
    }

    /** The manifest meta-data that the application reads. */
    public static Bundle metaData() {
        return applicationInfo().metaData;
    }

    /** The application's manifest entry, as the package manager hands it out. */
    public static ApplicationInfo applicationInfo() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo;
    }

    /** Creates, starts and resumes the game's launcher activity on a fresh engine. */
    public static ActivityController<GameActivity> launch() throws Exception {
        ShadowDataArea.reset();
        ShadowNativeCallback.reset();
        pointSettingsAtServer();
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        GameActivity game = launch().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        System.out.println("splash: channel " + metaData().getString("VALTAREN_CHANNEL") + ", showing "
                + content.getChildAt(0).getClass().getSimpleName() + " from layout splashscreen");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        await(() -> !ShadowNativeCallback.calls().isEmpty() && !server.requests("/bi").isEmpty());
        System.out.println("BI request: " + server.requests("/bi").get(0).params);
        System.out.println("InitSDK = " + DataArea.getInstance().getValue("InitSDK"));
        for (String call : ShadowNativeCallback.calls()) {
            System.out.println("native callback: " + call);
        }
        Log.i("GameHost", "done");
    }
}
