/*
 * Robolectric tests for the SMS and voice quotas on the account page, reached through 我的,
 * add_wx_chat and 账户. Each test logs in a fresh user and seeds BGT with record. It then exchanges
 * a package and checks the server balances and texts in the screen dump.
 */
package one.bugu.android.demon.ui.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import one.bugu.android.demon.TestLogin;
import one.bugu.android.demon.ui.activity.wallet.AccountActivity;
import one.bugu.android.demon.util.PreferencesUtil;
import stub.device.Host;
import stub.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * SMS and voice quotas from the warnings' account page: their histories and exchanging a package for BGT.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotaTest {

    private final Host host = new Host();

    /**
     * All texts are looked for in one screen dump, taken once, and a failure prints the whole
     * dump.
     */
    private void assertShows(String... texts) {
        String screen = host.screen();
        for (String t : texts) {
            assertTrue(t + " in\n" + screen, screen.contains(t));
        }
    }

    @Test
    public void exchangingAPackageRaisesBothQuotasAndLowersTheBgt() throws Exception {
        Users.User u = TestLogin.phone(host, "13700137011");
        // Adding 60 minus the current BGT leaves exactly 60, whatever balance the login gave.
        u.record("BGT", 60 - u.balance("BGT"), "签到奖励");
        host.run("tap 我的", "tap add_wx_chat", "tap 账户");
        assertEquals(AccountActivity.class, host.top().getClass());
        // Grid item 3 is the combined package; the confirmation says it costs 50 BGT.
        host.run("tap ll_account_msg", "tap tv_to_exchange", "item gv_exchange 3", "tap btn_exchange");
        assertShows("您将消耗50个BGT兑换组合套餐套餐,确认兑换?");
        host.run("tap positiveButton");
        assertShows("兑换成功");
        // 60 − 50 leaves 10 BGT, and the package adds 100 SMS and 50 voice.
        assertEquals(10, u.balance("BGT"), 0);
        assertEquals(100, u.balance("SMS"), 0);
        assertEquals(50, u.balance("VOICE"), 0);
        host.run("tap positiveButton", "item gv_exchange 3", "tap btn_exchange", "tap positiveButton");
        // A second exchange needs 50 BGT but only 10 are left, so it is refused and the balance
        // stays at 10.
        assertShows("余额不足");
        assertEquals(10, u.balance("BGT"), 0);
        host.run("tap positiveButton", "back");
        // Going back from the exchange lands on the SMS history, which shows the +100 purchase.
        assertEquals(ShortMessageActivity.class, host.top().getClass());
        assertShows("shortMessage_num: 100", "shortMessage_title: 购买", "shortMessageNum: +100");
        host.run("back");
        assertShows("tv_account_msg: 100条", "tv_account_voice: 50条");
        host.run("tap ll_account_voice");
        assertShows("voice_num: 50", "+50");
    }

    @Test
    public void theNewcomerOfferCanBeExchangedOnce() throws Exception {
        Users.User u = TestLogin.phone(host, "13700137012");
        // Adds 10 BGT to whatever balance the login gave.
        u.record("BGT", 10, "签到奖励");
        host.run("tap 我的", "tap add_wx_chat", "tap 账户", "tap ll_account_voice", "tap tv_to_exchange",
                "item gv_exchange 0", "tap btn_exchange", "tap positiveButton", "tap positiveButton");
        assertEquals(10, u.balance("VOICE"), 0);
        // The voice count is also saved in preferences under yy_num, as the string "10".
        assertEquals("10", PreferencesUtil.getInstance().getString(host.top(), "yy_num"));
        host.run("item gv_exchange 0");
        // Once used, the newcomer item keeps the exchange button disabled, even after the exchange
        // screen is reopened.
        assertFalse(host.find("btn_exchange").isEnabled());
        host.run("back", "tap tv_to_exchange", "item gv_exchange 0");
        assertFalse(host.find("btn_exchange").isEnabled());
        host.run("item gv_exchange 1");
        // Other items still enable the button.
        assertTrue(host.find("btn_exchange").isEnabled());
    }
}
