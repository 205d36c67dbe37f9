/*
 * Starts CrashService with a native crash text in its intent, checks the report it posts to
 * /crash, and then checks that the service stops itself. A faked running task makes GameActivity
 * the top activity, and that name shows up in the traceback. From the crash text, the report keeps
 * the first three frame lines joined by |, skipping blank lines, and puts the signal and the cause
 * under reason.
 */
package com.veltelix.tombstone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.veltelix.host.GameHost;
import com.veltelix.host.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CrashServiceTest {
    @Test
    public void nativeCrashIsReportedAndTheServiceStops() throws Exception {
        GameServer server = GameHost.pointSettingsAtServer();
        Context app = RuntimeEnvironment.getApplication();
        // One running task is set up so that the activity line in the traceback names
        // GameActivity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, "com.veltelix.lib.GameActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // The crash text has four frames with blank lines among them, so errInfo shows both that
        // blank lines are skipped and that only three frames are kept.
        Intent intent = new Intent(app, CrashService.class)
                .putExtra("uuid", "device-0001").putExtra("appid", "app1001")
                .putExtra("resv", "1.2.3").putExtra("classMD5", "md5").putExtra("areaID", "7")
                .putExtra("crash", "Fatal signal:\n\nSIGSEGV (11)\ncause:null pointer\n"
                        + "  #00 pc 0001 libgame.so\n\n  #01 pc 0002 libgame.so\n"
                        + "  #02 pc 0003 libc.so\n  #03 pc 0004 libc.so\n");
        // startCommand runs with flags 0 and start id 1; the report arrives asynchronously, so the
        // test polls the server for it.
        CrashService service = Robolectric.buildService(CrashService.class, intent).create()
                .startCommand(0, 1).get();
        GameHost.await(() -> !server.requests("/crash").isEmpty());
        Map<String, String> report = server.requests("/crash").get(0).params;
        assertEquals("#00 pc 0001 libgame.so|#01 pc 0002 libgame.so|#02 pc 0003 libc.so",
                report.get("errInfo"));
        String trace = report.get("traceback");
        assertTrue(trace.contains("reason: SIGSEGV (11)\nnull pointer"));
        assertTrue(trace.contains("Device: device-0001"));
        assertTrue(trace.contains("Activity: com.veltelix.lib.GameActivity"));
        assertEquals("app1001", report.get("appId"));
        assertEquals("C++", report.get("type"));
        // The service may stop only after the post, so the stop is awaited as well.
        GameHost.await(() -> shadowOf(service).isStoppedBySelf());
    }
}
