/*
 * Covers the farm's seed shop and the magic power shop end to end. user() creates a server account
 * with the given BGT and ETH, unlocks its farm scene and logs it in. Each test then drives the
 * screens with Host commands and checks toasts and the balances on the server record. Seed
 * purchases either go on to breeding, which lands on the farm with a seed storage dialog, or are
 * declined. Magic power orders are followed into OrderManagerActivity and OrderDetailsActivity.
 */
package one.bugu.android.demon.ui.activity.shop;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import one.bugu.android.demon.TestLogin;
import one.bugu.android.demon.TestServer;
import one.bugu.android.demon.ui.activity.WarnMainActivity;
import one.bugu.android.demon.ui.activity.WebActivity;
import one.bugu.android.demon.ui.dialog.DialogHint;
import one.bugu.android.demon.ui.dialog.SeedStorageDialog;
import stub.device.Host;
import stub.server.Farm;
import stub.server.GameServer;
import stub.server.Users;

import static one.bugu.android.demon.TapGuard.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The seed shop (from the farm) and the magic power shop with its orders, from the start.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private final Host host = new Host();
    private GameServer server;

    @Before
    public void start() {
        server = TestServer.get();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A user with that much BGT and ETH, logged in on the hub; the farm scene is unlocked on the
     * stand-in beforehand (unlocking it is the farm page's job, not this one's).
     */
    private Users.User user(String phone, double bgt, double eth) throws Exception {
        // The account has to exist before TestLogin signs the phone in at the end.
        Users.User u = server.users.create();
        u.phone = phone;
        u.record("BGT", bgt, "test");
        u.record("ETH", eth, "test");
        // Farm.land is private, so it is called by reflection with a null receiver, which works
        // only because it is static. It returns the user's farm record, whose private unlockScene
        // field is then set to "10".
        Method land = Farm.class.getDeclaredMethod("land", Users.User.class);
        land.setAccessible(true);
        Object farm = land.invoke(null, u);
        Field scenes = farm.getClass().getDeclaredField("unlockScene");
        scenes.setAccessible(true);
        scenes.set(farm, "10");
        return TestLogin.phone(host, phone);
    }

    @Test
    public void seedsBoughtInTheShopShowOnTheFarm() throws Exception {
        Users.User u = user("13600000001", 10, 0);
        host.run("tap ll_game_btn", "wait 2000", "tap iv_left_menu_shop", "tap 暂未开始");
        // The 暂未开始 item isn't on sale yet and only toasts.
        assertEquals("预售暂未开始", toast());
        host.run("tap 立即购买", "type et_buy_input 0", "tap tv_buy_btn");
        assertEquals("请输入购买数量", toast());
        // The cap is half the BGT balance, rounded down. With 10 BGT the cap is 5, so typing 6 is
        // refused with 单次最多购买5粒！.
        int cap = (int) (u.balance("BGT") / 2);
        host.run("type et_buy_input " + (cap + 1));
        pause();
        host.run("tap tv_buy_btn");
        assertEquals("单次最多购买" + cap + "粒！", toast());
        // tv_buy_all fills in the cap, which then buys without complaint.
        host.run("tap tv_buy_all");
        pause();
        host.run("tap tv_buy_btn", "tap btn_jcacd_confirm");
        assertTrue(host.screen(), host.screen().contains("您已成功购买" + cap + "粒种子"));
        host.run("tap 培育种子");
        assertEquals(WarnMainActivity.class, host.top().getClass());
        assertEquals(String.valueOf(cap), ((TextView) host.find("tv_farm_seed")).getText().toString());
        assertTrue(host.screen(), host.dialog() instanceof SeedStorageDialog);
        // Each seed bought adds one SEED and 100 SUN, so 5 seeds give 500 SUN.
        assertEquals(cap, u.balance("SEED"), 0);
        assertEquals(cap * 100, u.balance("SUN"), 0);
    }

    @Test
    public void aSecondBuyWithoutBreedingKeepsTheShopOpenAndThePerPersonLimitHolds() throws Exception {
        // 200 BGT would pay for 100 seeds, but the per-person limit of 50 refuses a second buy of
        // 20 after 40 have been bought, since 60 exceeds 50.
        Users.User u = user("13600000002", 200, 0);
        host.run("tap ll_game_btn", "wait 2000", "tap iv_left_menu_shop");
        int sold = sold();
        host.run("tap 立即购买", "type et_buy_input 40", "tap tv_buy_btn", "tap btn_jcacd_confirm", "tap 暂不培育");
        assertEquals(SeedShopActivity.class, host.top().getClass());
        // The shop's sold counter rises by exactly the 40 just bought.
        assertEquals(sold + 40, sold());
        host.run("tap 立即购买", "type et_buy_input 20", "tap tv_buy_btn", "tap btn_jcacd_confirm");
        assertEquals("每人限购50粒", toast());
        assertEquals(BuySeedActivity.class, host.top().getClass());
        host.run("back", "back");
        assertEquals(WarnMainActivity.class, host.top().getClass());
        assertEquals("40", ((TextView) host.find("tv_farm_seed")).getText().toString());
        assertEquals(40, u.balance("SEED"), 0);
    }

    /** The seeds sold in the period on sale, as the shop shows them ("sold/10000"). */
    private int sold() {
        // Finds the counter by its /10000 text and parses the part before the slash, so 340/10000
        // gives 340.
        String sum = ((TextView) host.find("/10000")).getText().toString();
        return Integer.parseInt(sum.substring(0, sum.indexOf('/')));
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void boughtMagicPowerShowsInTheOrderListAndItsDetails() throws Exception {
        Users.User u = user("13600000003", 0, 0.01);
        host.run("tap ll_book_btn", "tap tv_mgc_buy");
        // 0.01 ETH covers two orders at 0.005; the first order gives 100 MAGIC and the 5 BGT
        // first-order bonus.
        assertEquals("当前价格 0.005ETH", text("tv_oa_price"));
        host.run("tap tv_oa_affirm");
        assertEquals(host.screen(), OrderDetailsActivity.class, host.top().getClass());
        assertEquals("恭喜您下单成功", text("tv_wdt_name"));
        assertEquals("5BGT", text("tv_order_first_give"));
        String orderNo = text("tv_order_no");
        assertEquals(100, u.balance("MAGIC"), 0);
        assertEquals(0.005, u.balance("ETH"), 1e-9);
        host.run("back");
        assertEquals(MagicCalShopActivity.class, host.top().getClass());
        // OrderManagerActivity is started directly on top of the shop, and "screen" is run before
        // its list is read.
        host.top().startActivity(new Intent(host.top(), OrderManagerActivity.class));
        host.run("screen");
        assertTrue(host.screen(), host.screen().contains("tv_order_status: 下单成功"));
        host.run("item lv_qp_list 0");
        assertEquals(OrderDetailsActivity.class, host.top().getClass());
        assertEquals(orderNo, text("tv_order_no"));
        assertEquals("+100", text("tv_order_mgc"));
    }

    @Test
    public void onlyTheFirstOrderGetsItsBonusAndTooLittleEthLeadsToTheRecharge() throws Exception {
        // 0.012 ETH pays for two orders and leaves 0.002. The second order shows no bonus row, and
        // the third meets a 余额不足 dialog whose recharge button opens the recharge web page.
        Users.User u = user("13600000004", 0, 0.012);
        host.run("tap ll_book_btn", "tap tv_mgc_buy", "tap tv_oa_affirm", "back");
        pause();
        host.run("tap tv_mgc_buy", "tap tv_oa_affirm");
        assertEquals(OrderDetailsActivity.class, host.top().getClass());
        assertEquals(android.view.View.GONE, host.top().findViewById(one.bugu.android.demon.R.id.rl_order_first).getVisibility());
        host.run("back");
        pause();
        host.run("tap tv_mgc_buy", "tap tv_oa_affirm");
        assertTrue(host.dialog() instanceof DialogHint);
        assertTrue(host.screen(), host.screen().contains("余额不足"));
        host.run("tap 立即充值");
        assertEquals(WebActivity.class, host.top().getClass());
        assertTrue(host.top().getIntent().getStringExtra("url").contains("/view/h5/app/recharge/rechargesubmit.html"));
        // Only the two paid orders count: 200 MAGIC, and ETH left at 0.002.
        assertEquals(200, u.balance("MAGIC"), 0);
        assertEquals(0.002, u.balance("ETH"), 1e-9);
    }
}
