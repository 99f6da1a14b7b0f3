/*
 * Checks the wallet pages reached from the profile tab and the farm. It covers the overview
 * values, the ETH flow list with paging and one entry's details, the withdrawal's input checks and
 * their effect, the profit count-up, and the BGT account. Each test logs in its own phone and sets
 * balances through recorded flows. The tests then drive the app with host commands and read views
 * by resource id from the top activity.
 */
package one.bugu.android.demon.ui.activity.wallet;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.TestLogin;
import one.bugu.android.demon.ui.dialog.CustomDialog;
import one.bugu.android.demon.util.DateUtils;
import stub.device.Host;
import stub.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The wallet from the profile tab and the farm: the overview, an account's flows and details, the
 * withdrawal, the profit page.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private final Host host = new Host();

    /**
     * Looks only in the top activity, and fails the cast if the view is not a TextView.
     */
    private String text(int id) {
        return String.valueOf(((TextView) host.top().findViewById(id)).getText());
    }

    private void assertShows(String... texts) {
        String screen = host.screen();
        for (String t : texts) {
            assertTrue(t + " in\n" + screen, screen.contains(t));
        }
    }

    @Test
    public void overviewShowsEachBalanceWithItsValue() throws Exception {
        Users.User u = TestLogin.phone(host, "13700137001");
        // Records the difference, so the BGT balance becomes exactly 100 whatever the login gave.
        u.record("BGT", 100 - u.balance("BGT"), "签到奖励");
        u.record("POWER", 7, "邀请奖励");
        host.run("tap 我的", "tap rl_wallet_layout");
        assertEquals(MyWalletActivity.class, host.top().getClass());
        // Worked: 100 BGT at ≈¥35 plus 0.5 ETH at ¥1500 each (≈¥750) sums to ¥785. The 7 POWER
        // adds no row, so the list holds 2.
        assertEquals("¥785", text(R.id.tv_wallet_num));
        assertShows("lv_my_wallet (list of 2)", "tv_item_wallet_count: 100", "≈¥35\n", "(≈¥1500/个)", "tv_item_wallet_count#1: 0.5", "≈¥750\n");
    }

    @Test
    public void ethAccountListsItsFlowsByPageAndOpensOneEntry() throws Exception {
        Users.User u = TestLogin.phone(host, "13700137002");
        for (int i = 0; i < 34; i++) {
            u.record("ETH", 0.01, "挖矿收益");
        }
        host.run("tap 我的", "tap rl_wallet_layout", "item lv_my_wallet 1");
        assertEquals("我的ETH", text(R.id.tv_vtb_title));
        // Worked: 0.5 + 34 × 0.01 = 0.84 ETH, and 0.84 × 1500 = ¥1260. The first page holds 32
        // rows, and pulling up loads the rest, for 37.
        assertShows("bgt_num: 0.84", "tv_eth_CNY: ≈¥1260", "bgt_listview (list of 32)", "bgt_tradeTypeName: 新用户赠送");
        host.run("pull ref_layout up");
        assertShows("bgt_listview (list of 37)");
        host.run("item bgt_listview 36");
        assertEquals(WalletDetailsActivity.class, host.top().getClass());
        assertShows("tv_wdt_details: 挖矿收益", "tv_wdt_num: +0.01", "tv_wdt_type: 已到账");
    }

    @Test
    public void ethWithdrawalIsCheckedThenLowersTheBalanceAndAddsAFlow() throws Exception {
        Users.User u = TestLogin.phone(host, "13700137003");
        // Marked as real-name verified before the withdrawal page is opened.
        u.realNameFlag = 1;
        host.run("tap 我的", "tap rl_wallet_layout", "item lv_my_wallet 1", "tap 转账");
        assertEquals(WithDrawActvity.class, host.top().getClass());
        host.run("type et_wd_address 0x12345", "type et_wd_sum 0.7");
        // 0.7 is over the 0.5 ETH balance, which toasts and cuts the field to "0.". Six decimals
        // clear the field, and 0.005 is below the 0.01 minimum.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("0.", text(R.id.et_wd_sum));
        host.run("type et_wd_sum 0.123456");
        assertEquals("", text(R.id.et_wd_sum));
        host.run("type et_wd_sum 0.005", "tap tv_charge_btn");
        assertEquals("提现金额不能小于0.01ETH", ShadowToast.getTextOfLatestToast());
        host.run("type et_wd_sum 0.2", "tap tv_charge_btn");
        assertEquals("请输入正确的钱包地址", ShadowToast.getTextOfLatestToast());
        // Typing with no value empties the field, and the button then stays unselected.
        host.run("type et_wd_sum", "tap tv_charge_btn");
        assertFalse(host.find("tv_charge_btn").isSelected());
        host.run("type et_wd_sum 0.2");
        host.run("type et_wd_remark 一二三四五六七八九十一二三四五六七八九十一二三四五六");
        // The remark typed is 26 characters, so it toasts and keeps the first 25.
        assertEquals("最多输入25个字", ShadowToast.getTextOfLatestToast());
        assertEquals(25, text(R.id.et_wd_remark).length());
        host.run("type et_wd_address 0x0123456789abcdef0123456789abcdef01234567", "type et_wd_remark 房租", "tap tv_charge_btn");
        assertTrue(host.dialog() instanceof CustomDialog);
        host.run("tap btn_jcacd_confirm");
        assertEquals(WalletDetailsActivity.class, host.top().getClass());
        assertShows("tv_wdt_num: -0.2", "tv_wdt_type: 转账审核中", "tv_wdt_remark: 房租");
        // Worked: 0.5 - 0.2 = 0.3 ETH left, shown later as 0.3 × 1500 = ≈¥450.
        assertEquals(0.3, u.balance("ETH"), 1e-9);
        Map<String, Object> flow = u.flows.get(u.flows.size() - 1);
        assertEquals("0x0123456789abcdef0123456789abcdef01234567", flow.get("wallteAddr"));
        host.run("back");
        assertShows("bgt_num: 0.3", "bgt_tradeTypeName: 提现", "bgt_num#1: -0.2");
        host.run("back");
        assertEquals(MyWalletActivity.class, host.top().getClass());
        assertShows("tv_item_wallet_count#1: 0.3", "≈¥450\n");
    }

    @Test
    public void profitPageShowsTheBgtSpentAndCountsItsEthUp() throws Exception {
        Users.User u = TestLogin.phone(host, "13700137004");
        u.record("BGT", 50, "签到奖励");
        u.record("BGT", -20, "兑换语音套餐");
        // Each step is 20 BGT spent × 0.000001 = 0.00002 ETH. from and to are taken just before
        // and just after opening the page, so they bound its starting value.
        double perStep = 20 * 0.000001;
        double from = perStep * DateUtils.getAfterMillis() / 5;
        host.run("tap 我的", "tap rl_heaven_bgt");
        double to = perStep * DateUtils.getAfterMillis() / 5;
        assertEquals(HeavenBgtActivity.class, host.top().getClass());
        assertEquals("BGT消耗 20", text(R.id.tv_bgt_expend));
        // Today's profit so far, counted up, then one step more every 5 s (the host runs the count-up slower).
        host.run("wait 12000");
        double shown = Double.parseDouble(text(R.id.tv_eth_profit));
        // After 12 s of host time, the shown value must be at least one step above from and at
        // most three steps above to; 1e-12 absorbs rounding.
        assertTrue(shown + " after " + from, shown >= from + perStep - 1e-12 && shown <= to + 3 * perStep + 1e-12);
    }

    @Test
    public void bgtAccountFromTheFarmListsBgtFlowsAndKeepsTransfersClosed() throws Exception {
        Users.User u = TestLogin.phone(host, "13700137006");
        u.record("BGT", 30, "农场收获");
        host.run("tap 农场", "tap myBGTInfo");
        assertEquals(BGTActivity.class, host.top().getClass());
        assertShows("tv_vtb_title: 我的BGT", "tv_title: BGT明细", "bgt_tradeTypeName: 农场收获", "bgt_num#1: +30", "tv_heaven_bgt_btn");
        host.run("tap 转账");
        // Transfers are closed: the tap only toasts and stays on the BGT page.
        assertEquals("5月即将开放", ShadowToast.getTextOfLatestToast());
        assertEquals(BGTActivity.class, host.top().getClass());
    }
}
