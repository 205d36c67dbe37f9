/*
 * Drives the static VelteLix entry points against a started GameActivity and checks what each one
 * visibly does: BI requests reaching the server, dialogs and the intents they fire, windows added
 * to and removed from the window manager, and the native callbacks recorded by
 * ShadowNativeCallback. Each test begins with GameActivityTest.started, so the splash delay has
 * already passed before any call. Work posted to the main thread runs only when the main looper is
 * idled, so calls are followed by an idle before the asserts. The video tests drive surface
 * creation by hand through the surface helper.
 */
package com.veltelix.lib;

import static com.veltelix.lib.LoginTest.lastCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.veltelix.host.GameHost;
import com.veltelix.host.GameServer;
import com.veltelix.util.DataArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngineCallsTest {
    /**
     * Activity from the most recent start; each call to start replaces it, so later lookups see
     * only the newest launch.
     */
    private GameActivity game;

    private void start() throws Exception {
        game = GameActivityTest.started().get();
    }

    /**
     * Views that the shadow window manager holds; the web page and the video appear here rather
     * than in the activity's content, so tests compare counts before and after.
     */
    private List<android.view.View> overlays() {
        WindowManager wm = (WindowManager) game.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    @Test
    public void eventSendsBiAndShareAnswersZero() throws Exception {
        GameServer server = GameHost.pointSettingsAtServer();
        start();
        // Each action is awaited on its own, because GameHost.await keeps polling the server while
        // it idles the looper and a request may arrive after the call returns.
        for (String action : new String[] {"EnterGame", "LevelUp", "Quit"}) {
            VelteLix.event(action, "{}");
            GameHost.await(() -> server.requests("/bi").stream()
                    .anyMatch(r -> action.equals(r.params.get("action"))));
        }
        // The share result reaches the native callback only after the looper runs; code 0 is the
        // result the next line expects.
        VelteLix.share("data", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Share 0 分享成功.", lastCall());
    }

    @Test
    public void enforceUpdateOpensTheUrlOrExits() throws Exception {
        start();
        // The positive button must open the given URL with ACTION_VIEW and finish the activity.
        VelteLix.enforceUpadte("新版本", "http://update.example/game.apk");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("更新提示", dialog.getTitle().toString());
        assertEquals("新版本", ((TextView) dialog.getView()).getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://update.example/game.apk", view.getDataString());
        assertTrue(game.isFinishing());

        // A second launch gives a new activity and dialog for the negative path, which must finish
        // the activity without starting anything.
        start();
        VelteLix.enforceUpadte("新版本", "http://update.example/game.apk");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(game).getNextStartedActivity());
        assertTrue(game.isFinishing());
    }

    @Test
    public void openWebShowsThePageUntilClosed() throws Exception {
        start();
        // Counted first so the check does not depend on windows that earlier code has already
        // added.
        int before = overlays().size();
        VelteLix.openWeb("http://news.example/notice.html");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, overlays().size());
        // The page is the view at index before, which is the one openWeb appended.
        android.view.View page = overlays().get(before);
        WebView web = page.findViewById(R.id.web);
        assertEquals("http://news.example/notice.html", shadowOf(web).getLastLoadedUrl());
        // The close button removes the page window at once, so no looper idle is needed before the
        // count is checked.
        page.findViewById(R.id.imageButton1).performClick();
        assertEquals(before, overlays().size());
    }

    @Test
    public void playerVideoMutesTheGameUntilSkipOrCompletion() throws Exception {
        // Registers a 2000 ms clip with no preparation delay for this path, so the shadow player
        // can prepare it and run it to the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/intro.mp4"),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        start();
        // Both sound flags start on, so the test can see playback turn them off and the end of
        // playback turn them back on.
        DataArea.getInstance().setValue("music", "true");
        DataArea.getInstance().setValue("effect", "true");
        // The first pass ends the video with the skip button and the second by completion; both
        // run on the same activity.
        for (boolean skip : new boolean[] {true, false}) {
            int before = overlays().size();
            VelteLix.playerVideo("/sdcard/intro.mp4", "1");
            shadowOf(Looper.getMainLooper()).idle();
            android.view.View video = overlays().get(before);
            // The start callback is checked only after the surface exists.
            surface(video, true);
            assertEquals("PlayerVideo 10 开始播放", lastCall());
            assertEquals("false", DataArea.getInstance().getValue("music"));
            assertEquals("false", DataArea.getInstance().getValue("effect"));
            if (skip) {
                video.findViewById(R.id.audio_skip).performClick();
            } else {
                // the game goes to the background and back: the surface is made again
                surface(video, false);
                surface(video, true);
                // Idling 2000 ms lets the shadow player reach the end of the registered clip, and
                // that fires completion.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            }
            // Both endings must remove the window, record the end callback and set both sound
            // flags back to true.
            assertEquals(before, overlays().size());
            assertEquals("PlayerVideo 13 结束播放", lastCall());
            assertEquals("true", DataArea.getInstance().getValue("music"));
            assertEquals("true", DataArea.getInstance().getValue("effect"));
        }
    }

    @Test
    public void videoThatCannotPlayEndsAndKeepsTheSound() throws Exception {
        // Preparing this path throws, so the video cannot start.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/missing.mp4"),
                new IOException("missing"));
        start();
        DataArea.getInstance().setValue("music", "true");
        int before = overlays().size();
        VelteLix.playerVideo("/sdcard/missing.mp4", "1");
        shadowOf(Looper.getMainLooper()).idle();
        // Creating the surface triggers the failed attempt; after that the window is already gone,
        // the end callback is recorded and music is still true.
        surface(overlays().get(before), true);
        assertEquals(before, overlays().size());
        assertEquals("PlayerVideo 13 结束播放", lastCall());
        assertEquals("true", DataArea.getInstance().getValue("music"));
    }

    /** Creates or destroys the video's surface, as the window does. */
    private static void surface(android.view.View video, boolean created) {
        SurfaceView surface = video.findViewById(R.id.audio_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Every registered callback is called, as the window would call them, so each listener the
        // video view added sees the change.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            if (created) {
                callback.surfaceCreated(holder);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
    }
}
