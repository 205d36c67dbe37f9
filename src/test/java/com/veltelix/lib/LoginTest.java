/*
 * Covers sign-in through VelteLix.login: the BDGameSDK login, the server's check of its uid and
 * token, and the one Login native callback that reports the result. It also covers account
 * switching from the float window, logout, and the analytics calls for login info and
 * registration. The pay and engine tests share these helpers: loggedIn leaves a signed-in game,
 * lastCall reads the newest callback, and answering serves one fixed body to every request.
 * Because the check finishes off the main thread, tests wait with GameHost.await until the
 * expected number of callbacks is reached, and InitSDK counts as the first of them.
 */
package com.veltelix.lib;

import static com.veltelix.lib.GameActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;
import com.sun.net.httpserver.HttpServer;
import com.valtaren.net.GetResultCallback;
import com.valtaren.net.NetConstants;
import com.valtaren.net.RKNetUtils;
import com.veltelix.host.GameHost;
import com.veltelix.host.GameServer;
import com.veltelix.host.ShadowNativeCallback;
import com.veltelix.util.DataArea;
import com.veltelix.util.Role;
import com.veltelix.util.Server;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /** Starts the game and signs in; gives the server stand-in. */
    static GameServer loggedIn() throws Exception {
        // Settings are pointed first, so the login check goes to the test server.
        GameServer server = GameHost.pointSettingsAtServer();
        GameActivityTest.started();
        VelteLix.login(false);
        // Two calls means InitSDK plus the Login result; awaiting the count keeps polling until
        // the check has finished.
        GameHost.await(() -> ShadowNativeCallback.calls().size() == 2);
        return server;
    }

    static String lastCall() {
        // Throws an index error if no callback has been recorded yet.
        List<String> calls = ShadowNativeCallback.calls();
        return calls.get(calls.size() - 1);
    }

    /** Starts a server that answers every request with body; gives its address. */
    static String answering(String body) throws Exception {
        // Port 0 takes a free port, which is read back below; a backlog of 0 uses the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells the server that no body follows, which an empty answer needs; a
            // 12-byte body is sent with a fixed length of 12.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // The URL ends in /? like the URLs that pointSettingsAtServer sets, so it can replace them
        // directly.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/?";
    }

    private static void assertLoginResult(GameServer server) throws Exception {
        // Reads the newest check, because GameHost creates the server only once and earlier tests
        // may have left requests on it.
        List<GameServer.Request> checks = server.requests("/login");
        GameServer.Request check = checks.get(checks.size() - 1);
        // plat 7, the game id and V3 are the check's fixed fields; sid and uid come from the SDK
        // login.
        assertEquals("7", check.params.get("plat"));
        assertEquals("1001", check.params.get("gid"));
        assertEquals(BDGameSDK.getLoginAccessToken(), check.params.get("sid"));
        assertEquals(BDGameSDK.getLoginUid(), check.params.get("uid"));
        assertEquals("V3", check.params.get("v"));
        // loginResult is stored as JSON; its token is the access token with |V3 appended, so tok
        // becomes tok|V3.
        JSONObject result = new JSONObject(DataArea.getInstance().getValue("loginResult"));
        assertEquals(BDGameSDK.getLoginUid(), result.getString("uid"));
        assertEquals(BDGameSDK.getLoginAccessToken() + "|V3", result.getString("token"));
        assertEquals("baidu", result.getString("channel"));
    }

    @Test
    public void loginIsCheckedByTheServerAndASecondCallWithinASecondIsDropped() throws Exception {
        GameServer server = GameHost.pointSettingsAtServer();
        GameActivityTest.started();
        // Checks from earlier starts are counted, so only the ones this test sends are compared.
        int checks = server.requests("/login").size();
        VelteLix.login(false);
        // The second call comes within a second of the first, so it must produce neither a
        // callback nor a check.
        VelteLix.login(false);
        GameHost.await(() -> ShadowNativeCallback.calls().size() == 2);
        assertEquals("Login 0 登陆成功。", lastCall());
        assertLoginResult(server);
        // A real 300 ms wait and an idle give a second call time to show up, so the count below
        // confirms that it was dropped.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowNativeCallback.calls().size());
        assertEquals(checks + 1, server.requests("/login").size());
    }

    @Test
    public void cancelledSignInGivesForceCancel() throws Exception {
        GameActivityTest.started();
        // The cancelled result is reported synchronously, with code 3, so no await is needed.
        BDGameSDK.setNextLoginResult(BDGameSDK.LOGIN_CANCELLED);
        VelteLix.login(false);
        assertEquals("Login 3 取消登陆。", lastCall());
    }

    @Test
    public void refusedCheckGivesFail() throws Exception {
        GameActivityTest.started();
        // field[3] is the parameter name used for the uid; its value is saved so the finally block
        // can put it back.
        String uidField = NetConstants.field[3];
        // The check's request then lacks uid, so the server answers rc 1.
        NetConstants.field[3] = "user";
        try {
            VelteLix.login(false);
            GameHost.await(() -> ShadowNativeCallback.calls().size() == 2);
            assertEquals("Login 1 登陆失败:loginFail", lastCall());
        } finally {
            NetConstants.field[3] = uidField;
        }
    }

    @Test
    public void unreachableOrUnreadableCheckGivesFail() throws Exception {
        // Binding a socket and then closing it gives a port that nothing listens on.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // Two kinds of failure: nothing answers at all, and an answer that is not JSON; both must
        // give code 1.
        for (String url : new String[] {"http://127.0.0.1:" + closed.getLocalPort() + "/?",
                answering("not json")}) {
            GameActivityTest.started();
            // Set after started, because the launch calls pointSettingsAtServer, which would
            // overwrite baseUrl.
            NetConstants.baseUrl = url;
            VelteLix.login(false);
            GameHost.await(() -> ShadowNativeCallback.calls().size() == 2);
            assertEquals("Login 1 登陆失败:loginFail", lastCall());
        }
    }

    @Test
    public void checksBuiltTogetherEachSendTheirOwnFields() throws Exception {
        GameServer server = GameHost.pointSettingsAtServer();
        // The results are ignored; only the requests the server receives matter.
        GetResultCallback ignored = new GetResultCallback() {
            public void onSuccess(String msg) {
            }

            public void onFail() {
            }
        };
        // Both checkers are built before either one runs, so each must keep its own sid and uid.
        RKNetUtils first = new RKNetUtils(ignored, "7", "1001", "s1", "u1", "V3");
        RKNetUtils second = new RKNetUtils(ignored, "7", "1001", "s2", "u2", "V3");
        // run is called directly on this thread, so its request is finished when it returns and no
        // await is needed.
        first.run();
        second.run();
        List<GameServer.Request> checks = server.requests("/login");
        assertEquals("u1", checks.get(checks.size() - 2).params.get("uid"));
        assertEquals("u2", checks.get(checks.size() - 1).params.get("uid"));
    }

    @Test
    public void floatWindowAccountChangesAndSessionEnd() throws Exception {
        GameServer server = loggedIn();
        String firstUid = BDGameSDK.getLoginUid();
        // A successful switch from the float window triggers a new check and a third callback, for
        // a different uid.
        BDGameSDK.changeAccount(0);
        GameHost.await(() -> ShadowNativeCallback.calls().size() == 3);
        assertEquals("Login 0 登陆成功。", lastCall());
        assertTrue(!firstUid.equals(BDGameSDK.getLoginUid()));
        assertLoginResult(server);

        // A failed or cancelled switch shows a toast.
        BDGameSDK.changeAccount(BDGameSDK.LOGIN_FAILED);
        assertEquals("切换账号登录失败", ShadowToast.getTextOfLatestToast());
        BDGameSDK.changeAccount(BDGameSDK.LOGIN_CANCELLED);
        assertEquals("取消切换账号", ShadowToast.getTextOfLatestToast());

        // An ended session is reported as a Logout with code 0.
        BDGameSDK.invalidateSession();
        assertEquals("Logout 0 登出成功。", lastCall());
    }

    @Test
    public void logoutAsksThenLogsOut() throws Exception {
        loggedIn();
        // logout asks first; only the positive button, followed by a looper run, produces the
        // callback.
        VelteLix.logout();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Logout 0 登出成功。", lastCall());
    }

    @Test
    public void loginInfoAndRegisterReachTalkingData() throws Exception {
        GameActivityTest.started();
        Server server = new Server("s1", "一区");
        Role role = new Role("u1", "r1", "勇者", 12);
        // With true, the analytics tag logs a role creation as well as the login of uid u1.
        VelteLix.loginInfo(server, role, true);
        // The same objects are kept, not copies, as assertSame checks.
        assertSame(server, VelteLix.getLoginServer());
        assertSame(role, VelteLix.getLoginRole());
        assertTrue(logged("TalkingDataAppCpa", "onCreateRole roleTalkingData"));
        assertTrue(logged("TalkingDataAppCpa", "onLogin u1"));
        VelteLix.register("u2");
        assertTrue(logged("TalkingDataAppCpa", "onRegister u2"));
    }
}
