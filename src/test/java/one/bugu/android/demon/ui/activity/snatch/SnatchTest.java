/*
 * Walks the snatch pages off the 夺宝 tab: buying shares of a period, the newcomer limit, ended
 * periods, two-player PK periods and the user's records. Each test logs in through onTheTab with a
 * set BGT balance. Every purchase here is preceded by a share through shareAndLeave, because a
 * period's button only offers buying after a share. Commands go through run, which turns a
 * command's RuntimeException into an AssertionError carrying the command and the screen. The draw
 * property that two tests set is cleared after every test.
 */
package one.bugu.android.demon.ui.activity.snatch;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import one.bugu.android.demon.TestLogin;
import one.bugu.android.demon.ui.activity.WarnMainActivity;
import one.bugu.android.demon.ui.activity.WebActivity;
import stub.device.Host;
import stub.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Snatch periods from the 夺宝 tab: buying one, the ended ones, double PK and my records.
 */
@RunWith(RobolectricTestRunner.class)
public class SnatchTest {

    private final Host host = new Host();

    @After
    public void clear() {
        System.clearProperty("server.snatch.draw");
    }

    /**
     * Commands run one at a time, so a failure names the exact command and the screen at that
     * moment rather than only a stack trace.
     */
    private void run(String... commands) {
        for (String c : commands) {
            try {
                host.command(c);
            } catch (RuntimeException e) {
                throw new AssertionError(c + "\n" + host.screen(), e);
            }
        }
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private void assertScreen(String... parts) {
        String screen = host.screen();
        for (String part : parts) {
            assertTrue(part + " in\n" + screen, screen.contains(part));
        }
    }

    /** A user with that much BGT on the 夺宝 tab. */
    private Users.User onTheTab(String phone, double bgt) {
        Users.User u = TestLogin.phone(host, phone);
        // Set after the login, so it replaces whatever balance the login left.
        u.balance.put("BGT", bgt);
        run("tap 夺宝");
        return u;
    }

    /** Opens the period, shares it (the button shares until then), and opens it again. */
    private void shareAndReopen(String period) {
        run("tap " + period);
        shareAndLeave();
        run("tap " + period);
    }

    /** Shares the period shown, its page as a picture, to a WeChat chat, and goes back. */
    private void shareAndLeave() {
        run("tap tv_snatch_details_btn", "tap layout_one");
        // The share intent is the last one the host sent out of the app. It must be a send of an
        // image addressed to one app package.
        Intent share = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals("com.tencent.mm", share.getPackage());
        run("back");
    }

    @Test
    public void aPeriodIsBoughtOnceSharedAndItsPriceLeavesTheWallet() {
        Users.User u = onTheTab("13700137101", 7);
        run("tap 第301002期");
        assertEquals("分享后抢购", text("tv_snatch_details_btn"));
        shareAndLeave();
        run("tap 第301002期");
        assertEquals("立即抢购", text("tv_snatch_details_btn"));
        run("tap 立即抢购");
        // A balance of 7 with 0 of 10 shares sold.
        assertScreen("我的BGT余额：7.0", "本期最高出售10份，已售出0份");
        assertThrows(IllegalStateException.class, () -> host.item("gv_items_choose", 1));
        run("type et_items_num 8", "tap tv_items_btn");
        // 8 shares cost more than the 7 BGT held; the 7 shares below cost 7 BGT, one per share.
        assertEquals("您的BGT数量不足...", ShadowToast.getTextOfLatestToast());
        run("tap 全部", "tap tv_items_btn");
        assertScreen("抢购份数：7份", "本次消耗：7BGT");
        run("tap btn_jcacd_confirm");
        assertEquals(WebActivity.class, host.top().getClass());
        assertEquals(0, u.balance("BGT"), 0);
        run("back");
        // Worked: the 7 BGT is all spent, leaving 0, and 10 - 7 = 3 shares remain.
        assertScreen("仅剩3份(共10份）");
    }

    @Test
    public void theNewcomersGoodsAreBoughtOnceAndOneShareOnly() {
        Users.User u = onTheTab("13700137121", 5);
        shareAndReopen("新人专属活动(每位用户仅限一次)");
        run("tap 立即抢购", "tap 全部", "tap tv_items_btn");
        // Buying all 5 is refused for the newcomer goods. Then a single share goes through,
        // leaving 5 - 1 = 4, and opening the goods again only toasts and stays on the main screen.
        assertScreen("抢购失败", "新人专属活动每人仅限抢一份");
        run("tap btn_jcacd_confirm", "type et_items_num 1", "tap tv_items_btn", "tap btn_jcacd_confirm", "back");
        assertEquals(4, u.balance("BGT"), 0);
        run("tap 新人专属活动(每位用户仅限一次)");
        assertEquals("每人仅限抢一次", ShadowToast.getTextOfLatestToast());
        assertEquals(WarnMainActivity.class, host.top().getClass());
    }

    @Test
    public void theEndedPeriodsAreListedAndCannotBeBought() {
        onTheTab("13700137111", 0);
        run("tap 往期揭晓");
        assertEquals(SnatchEndingActivity.class, host.top().getClass());
        assertScreen("第101001期", "已开奖", "总计50份(已抢光)");
        run("tap 第301001期");
        assertEquals("已结束", text("tv_snatch_details_btn"));
        run("tap tv_snatch_details_btn");
        assertNull(host.popup());
    }

    @Test
    public void aDoublePkIsJoinedByTwoAndEnds() {
        // Cleared again by clear() after the test.
        System.setProperty("server.snatch.draw", "0");
        Users.User u = onTheTab("13700137201", 30);
        run("tap 双倍拉新");
        // Period 401002 already has a buyer holding 4 of its 8 shares.
        assertScreen("第401002期", "tv_buy_left: 已抢购", "共8份,每人4份");
        run("tap 第403002期");
        assertEquals("分享", text("tv_snatch_details_btn"));
        assertEquals("分享后参与PK", text("tv_snatch_details_hint"));
        run("back");
        shareAndReopen("第403002期");
        run("tap 立即PK", "tap tv_items_btn", "tap btn_jcacd_confirm", "back", "tap 第403002期");
        // As the only player in 403002, the user's button now waits, and tapping it toasts that
        // another user must join.
        assertEquals("等待PK", text("tv_snatch_details_btn"));
        run("tap tv_snatch_details_btn");
        assertEquals("请等待其他用户参与", ShadowToast.getTextOfLatestToast());
        run("back", "tap 第401002期", "back");
        shareAndReopen("第401002期");
        // The hint counts down to a release time that starts at 00:4.
        assertTrue(text("tv_snatch_details_hint"), text("tv_snatch_details_hint").startsWith("释放订单: 00:4"));
        // The waiting player's id, 123456789, holds this user's id as a part: not a buyer for that.
        run("tap 立即PK");
        assertScreen("双人pk，仅限两人参与，每人必须抢购50%的份数。", "et_items_num: [field] 5");
        run("tap tv_items_btn", "tap btn_jcacd_confirm");
        // Worked: 30 - 4 for joining 403002 - 25 for joining 401002 leaves 1.
        assertEquals(30 - 4 - 25, u.balance("BGT"), 0);
        run("back", "tap 抢购结束", "tap 我的");
        assertEquals("抢购结束(我的)", text("tv_vtb_title"));
        assertScreen("第401002期", "胜利", "失败");
    }

    @Test
    public void myRecordsShowWhatIBoughtAndWhatIWonAndTheWinIsAPrizeToRedeem() {
        System.setProperty("server.snatch.draw", "0");
        onTheTab("13700137301", 40);
        shareAndReopen("第203002期");
        // The confirm dialog is cancelled once and reopened before the purchase is confirmed.
        run("tap 立即抢购", "tap 全部", "tap tv_items_btn", "tap btn_jcacd_cancel", "tap tv_items_btn", "tap btn_jcacd_confirm", "back",
                "wait 5000");
        // Waits up to three more 5 s steps until 我的夺宝 shows, so the test neither fails early nor
        // waits longer than it needs.
        for (int turns = 0; turns < 3 && !host.screen().contains("我的夺宝"); turns++) {
            run("wait 5000");
        }
        run("tap 我的夺宝");
        assertEquals(SnatchRecordActivity.class, host.top().getClass());
        // The in-progress list is empty; the ended list shows the 40 shares bought and a winning
        // number.
        assertScreen("暂无记录");
        run("tap 已结束");
        assertScreen("tv_item_title: 第203002期", "已抢购份数40份", "tv_bottom_btn: 已开奖", "tv_item_win_num: 10000");
        run("back", "tap 我的", "tap rl_exchange", "tap rl_buying_end");
        assertScreen("电动牙刷", "尚未兑换");
    }
}
