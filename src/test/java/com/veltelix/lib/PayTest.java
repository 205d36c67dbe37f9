/*
 * Tests VelteLix.pay for a signed-in player. It sends an order to /make/order, bills it through
 * BDGameSDK and reports one Pay native callback. The pay helper confirms that exactly one new
 * order request was sent and returns its parameters. Each test can then check the product picked
 * for an amount, the role and server data packed into cpgameinfo, and that empty, malformed or
 * refused order answers end in code 1.
 */
package com.veltelix.lib;

import static com.veltelix.lib.LoginTest.answering;
import static com.veltelix.lib.LoginTest.lastCall;
import static com.veltelix.lib.LoginTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;
import com.valtaren.net.NetConstants;
import com.valtaren.tsdk.entity.ExtraData;
import com.veltelix.host.GameHost;
import com.veltelix.host.GameServer;
import com.veltelix.util.Role;
import com.veltelix.util.Server;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final Server SERVER = new Server("s1", "一区");
    private static final Role ROLE = new Role("u1", "r1", "勇者", 12);

    /**
     * Waits for the Pay callback, which comes after the order round trip, then returns the order
     * at index orders, which is the first one this call sent.
     */
    private static Map<String, String> pay(GameServer server, float money) throws Exception {
        int orders = server.requests("/make/order").size();
        VelteLix.pay(money, "cp-1", SERVER, ROLE);
        GameHost.await(() -> lastCall().startsWith("Pay"));
        List<GameServer.Request> sent = server.requests("/make/order");
        assertEquals(orders + 1, sent.size());
        return sent.get(orders).params;
    }

    @Test
    public void orderGoesToTheServerAndUnpaidGivesFail() throws Exception {
        GameServer server = loggedIn();
        // Without setNextPayResult the SDK does not pay, so the order ends in code 1.
        Map<String, String> order = pay(server, 10f);
        assertEquals("Pay 1 支付失败", lastCall());
        assertEquals(BDGameSDK.getLoginUid(), order.get("uid"));
        // An amount of 10 maps to JB000100; in the next test, 0.53 maps to JB000005.
        assertEquals("JB000100", order.get("productId"));
        assertEquals("100黄金", order.get("productName"));
        // cpmoney is the float as Java prints it, so 10f becomes 10.0.
        assertEquals("10.0", order.get("cpmoney"));
        assertEquals("s1", order.get("cpserver"));
        assertEquals("cp-1", order.get("cpext"));
        JSONObject gameInfo = new JSONObject(order.get("cpgameinfo"));
        assertEquals("r1", gameInfo.getString("Role_Id"));
        assertEquals("12", gameInfo.getString("Role_Grade"));
        assertEquals("一区", gameInfo.getString("Server_Name"));
    }

    @Test
    public void paidOrderGivesSuccessWithTheAmountInCents() throws Exception {
        GameServer server = loggedIn();
        BDGameSDK.setNextPayResult(0);
        Map<String, String> order = pay(server, 0.53f);
        assertEquals("Pay 0 支付成功", lastCall());
        assertEquals("JB000005", order.get("productId"));
        PayOrderInfo billed = BDGameSDK.getLastOrder();
        // An amount of 0.53 is billed as 53 cents.
        assertEquals(53, billed.getTotalPriceCent());
        // The extension info is JSON that carries the signed-in uid.
        assertEquals(BDGameSDK.getLoginUid(), new JSONObject(billed.getExtInfo()).getString("uid"));
    }

    @Test
    public void emptyOrUnreadableOrderAnswerGivesFail() throws Exception {
        // Three bad answers: an empty body, rc 0 with no content, and content whose amount is not
        // a number; each must end in code 1.
        for (String answer : new String[] {"", "{\"rc\":\"0\"}",
                "{\"rc\":\"0\",\"content\":{\"amount\":\"six\",\"oid\":\"o1\"}}"}) {
            loggedIn();
            // Set after loggedIn, because its start points orderUrl back at the test server.
            NetConstants.orderUrl = answering(answer);
            VelteLix.pay(6f, "cp-1", SERVER, ROLE);
            GameHost.await(() -> lastCall().startsWith("Pay"));
            assertEquals(answer, "Pay 1 支付失败", lastCall());
        }
    }

    @Test
    public void refusedOrderGivesFailWithoutBilling() throws Exception {
        GameServer server = loggedIn();
        // Kept to show that a refused order never reaches billing: the SDK's last order stays the
        // same object.
        PayOrderInfo billedBefore = BDGameSDK.getLastOrder();
        // An order without a uid is refused by the server.
        ExtraData.getinstance().getLoginInfo().setUid("");
        pay(server, 6f);
        assertEquals("Pay 1 支付失败", lastCall());
        assertSame(billedBefore, BDGameSDK.getLastOrder());
    }
}
