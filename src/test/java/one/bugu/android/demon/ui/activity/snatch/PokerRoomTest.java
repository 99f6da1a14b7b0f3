/*
 * Drives the poker-guess lobby and its rooms end to end through a Host, checking what each step
 * shows and how the wallet and the lobby totals move. Before each test a fresh phone user logs in
 * and gets 30 BGT. The tests then send text commands to the host and read views back by id name
 * through the text, amount and assert helpers. Rooms are picked by tab and list position, so the
 * order in which rooms appear in each tab matters to every test.
 */
package one.bugu.android.demon.ui.activity.snatch;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import one.bugu.android.demon.TestLogin;
import one.bugu.android.demon.TestServer;
import one.bugu.android.demon.ui.activity.WebActivity;
import stub.device.Host;
import stub.server.Users;

import static one.bugu.android.demon.TapGuard.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Poker-guess rooms from the start: the lobby (totals, tabs, sorting, refresh), finding a room by
 * number and by keyword, and bets in a room. The stand-in's room catalogue is shared within this
 * class, so each test bets in rooms the others leave alone.
 */
@RunWith(RobolectricTestRunner.class)
public class PokerRoomTest {

    /**
     * Static, so it keeps counting across the fresh instance JUnit makes for each test. Appended
     * to the fixed prefix it gives phones 13800138200, 13800138201 and so on, so no two tests in a
     * run log in the same phone.
     */
    private static int phones;
    private final Host host = new Host();
    private Users.User user;

    @Before
    public void logIn() throws Exception {
        TestServer.get();
        user = TestLogin.phone(host, "1380013820" + phones++);
        // Credited as a recorded flow with a reason label. Tests that need an exact balance
        // overwrite it afterwards through balance.put.
        user.record("BGT", 30, "测试充值");
    }

    /**
     * String.valueOf turns a null text into "null" rather than throwing. A view that is not a
     * TextView fails the cast.
     */
    private String text(String id) {
        return String.valueOf(((TextView) host.find(id)).getText());
    }

    /**
     * Keeps only digits and dots before parsing, so "¥12.5" or "12.5BGT" reads as 12.5. A text
     * with no digits at all makes parseDouble throw NumberFormatException.
     */
    private double amount(String id) {
        return Double.parseDouble(text(id).replaceAll("[^0-9.]", ""));
    }

    /**
     * The whole screen dump is the failure message, so a miss shows what was actually on screen.
     */
    private void assertShown(String text) {
        String screen = host.screen();
        assertTrue(screen, screen.contains(text));
    }

    /**
     * Only the latest toast is compared, so an earlier toast from the same step goes unchecked.
     */
    private void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The 夺宝 tab's 娱乐竞技 card opens the lobby (the exchange data's gameOpenFlag is 1). */
    private void openLobby() {
        // Fails at once, with the screen as message, so the later steps never run against the
        // wrong activity.
        host.run("tap 夺宝", "tap 娱乐竞技");
        assertTrue(host.screen(), host.top() instanceof PokerRoomActivity);
    }

    @Test
    public void lobbyShowsTotalsTabsAndSortedRoomsAndReloads() {
        openLobby();
        // The lobby totals are read before any bet, so the bet below can be checked as a change in
        // them.
        double stakes = amount("tv_guess_total");
        double pools = amount("tv_pour_total");
        assertShown("lv_pg_room_list (list of 5)");
        // The third room of the default tab asks for a password, so a wrong one leaves the dialog
        // open with its error text.
        host.run("item lv_pg_room_list 2", "type et_room_password 0000", "tap 进入房间");
        assertEquals("密码错误，请重新输入", text("tv_pwd_error"));
        host.run("tap 取消", "tap 猜数字");
        String numbers = host.screen();
        // In the 猜数字 tab room 104 is listed before 101; tapping the number sort puts 101 first.
        assertTrue(numbers, numbers.indexOf("房  间  号：104") < numbers.indexOf("房  间  号：101"));
        host.run("tap tv_sortby_num");
        numbers = host.screen();
        assertTrue(numbers, numbers.indexOf("房  间  号：101") < numbers.indexOf("房  间  号：104"));

        host.run("tap 猜大小", "item lv_pg_room_list 1");
        assertEquals("大小通吃", text("tv_vtb_title"));
        double balance = user.balance("BGT");
        // Taps the tiny-amount button, types 2, bets, confirms and banks the prize before going
        // back to the lobby.
        host.run("tap iv_pg_room_tiny", "type et_pg_room_edit 2", "tap tv_pg_room_btn", "tap 确定", "tap 存入钱包", "back");
        assertTrue(host.top() instanceof PokerRoomActivity);
        // Worked: a balance B ends at B - 2 + 4.1 = B + 2.1. The guess total grows by the 2
        // staked, while the pool gains the stake and loses the payout, net 2 - 4.1 = -2.1.
        assertEquals(balance - 2 + 4.1, user.balance("BGT"), 0.001);
        assertEquals(stakes + 2, amount("tv_guess_total"), 0.001);
        assertEquals(pools + 2 - 4.1, amount("tv_pour_total"), 0.001);

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) host.find("swip_refresh");
        host.pull("swip_refresh", false);
        // The spinner is on right after the pull and is off once a second of host time has passed.
        assertTrue(refresh.isRefreshing());
        host.run("wait 1000");
        assertFalse(refresh.isRefreshing());
        host.run("tap tv_pg_room_create");
        assertTrue(host.top() instanceof WebActivity);
        // The user owns no rooms yet, so each room count at the end of the create page URL is 0.
        assertTrue(host.top().getIntent().getStringExtra("url").endsWith("cszRoomNum=0&cdxRoomNum=0&chsRoomNum=0"));
    }

    @Test
    public void findsARoomByItsNumberAndByKeyword() throws Exception {
        openLobby();
        host.run("tap tv_pg_room_search", "tap 进入房间");
        // An empty number and an unknown number each get their own error in the same dialog. The
        // known room 103 needs a password, so the dialog title then asks for one instead.
        assertEquals("请输入房间号", text("tv_pwd_error"));
        host.run("type et_room_password 999", "tap 进入房间");
        assertEquals("并无此房间号", text("tv_pwd_error"));
        host.run("type et_room_password 103", "tap 进入房间");
        assertEquals("请输入房间密码", text("tv_dialog_title"));
        host.run("type et_room_password 8888", "tap 进入房间");
        assertTrue(host.top() instanceof PokerRoomDetailsActivity);
        assertEquals("花色王", text("tv_vtb_title"));
        assertShown("poker_view_color (items 0-3, selected: 0)");

        // The search screen is started directly by activity name, not reached through the lobby.
        host.run("start PokerRoomSearchActivity", "type et_search_input 阿福", "tap tv_search_btn");
        assertShown("lv_pg_room_list (list of 2)");
        host.run("type et_search_input 没有这个房间");
        pause();
        host.run("tap tv_search_btn");
        assertShown("暂无房间");
        host.run("type et_search_input 花色");
        pause();
        host.run("tap tv_search_btn", "item lv_pg_room_list 0", "type et_room_password 1", "tap 进入房间");
        // From search results a wrong password comes as a toast rather than the dialog text used
        // in the lobby. The right password opens the suit room with one of four suits picked and a
        // 25% chance.
        assertToast("密码有误,请重新输入");
        host.run("item lv_pg_room_list 0", "type et_room_password 8888", "tap 进入房间");
        assertEquals("花色王", text("tv_vtb_title"));
        assertShown("poker_view_color (items 0-3, selected: 0)");
        assertShown("tv_pg_room_rate: 获胜几率:25%");
    }

    @Test
    public void betsOnPickedCardsPayByTheDrawAndShowInTheHistory() throws Exception {
        // The balance is set outright, replacing the 30 from logIn, so the max-bet clamp below
        // lands on exactly 10.29.
        user.balance.put("BGT", 10.29);
        openLobby();
        host.run("item lv_pg_room_list 4");
        assertEquals("幸运七", text("tv_vtb_title"));
        assertShown("当前局数:7/50");
        assertShown("剩余10.29BGT");
        // The number room opens with card 6 already picked, so tapping it unpicks it and the bet
        // is refused with nothing selected.
        assertShown("poker_view_size (items 0-12, selected: 6)");
        host.run("item poker_view_size 6", "tap tv_pg_room_btn");
        assertToast("请至少选择一张");
        // Picks cards 0 and 6 (A and 7). Typing 500 is over the cap, which toasts and cuts the
        // field back to the whole balance, 10.29.
        host.run("item poker_view_size 0", "item poker_view_size 6", "type et_pg_room_edit 500");
        assertToast("超过最大下注金额");
        assertEquals("10.29", text("et_pg_room_edit"));
        pause();
        host.run("type et_pg_room_edit 3", "tap tv_pg_room_btn");
        assertEquals("A、7", text("tv_dialog_num"));
        host.run("tap 确定");
        assertShown("本次竞猜结果为7，恭喜您猜中。");
        assertShown("您本次的奖金为18.51个BGT。");
        host.run("tap 存入钱包");
        // Worked: 10.29 - 3 staked + 18.51 won = 25.8 after banking the prize.
        assertShown("剩余25.8BGT");
        pause();
        host.run("tap tv_pg_room_btn", "tap 确定");
        assertShown("很遗憾，您没有猜中");
        host.run("tap 确定");
        // The second bet loses, and the wallet goes from 25.8 to 24.8.
        assertEquals(24.8, user.balance("BGT"), 0.001);
        // Two rounds move the count from 7 to 9, and A and 7 stay picked. The history lists the
        // newest draw, 8, above the earlier 7.
        assertShown("当前局数:9/50");
        assertShown("poker_view_size (items 0-12, selected: 0 6)");
        String history = host.screen();
        assertTrue(history, history.matches("(?s).*tv_data_num: A,7\\s+tv_data_result: 8.*tv_data_num#1: A,7\\s+tv_data_result#1: 7.*"));
    }

    @Test
    public void sizeBetsSendTheSizeAndTheHistoryShowsSizes() throws Exception {
        openLobby();
        host.run("tap 猜大小", "item lv_pg_room_list 0", "tap iv_pg_room_tiny", "type et_pg_room_edit 3");
        // 3 is below the room minimum, which toasts and raises the field to 5.
        assertToast("不能低于最小下注金额");
        assertEquals("5", text("et_pg_room_edit"));
        host.run("tap tv_pg_room_btn");
        assertEquals("小（A-6）", text("tv_dialog_num"));
        host.run("tap 确定", "tap 确定", "tap iv_pg_room_big", "tap tv_pg_room_min");
        pause();
        host.run("tap tv_pg_room_btn", "tap 确定");
        assertShown("本次竞猜结果为大，恭喜您猜中。");
        assertShown("您本次的奖金为10.25个BGT。");
        host.run("tap 存入钱包");
        String history = host.screen();
        // History is newest first: the winning 大 bet, then the earlier 小 bet with its 中 result.
        assertTrue(history, history.matches("(?s).*tv_data_num: 大\\s+tv_data_result: 大.*tv_data_num#1: 小\\s+tv_data_result#1: 中.*"));
    }

    @Test
    public void suitBetsPayForAnyPickedSuitAndARoomOutOfGamesTakesNoMore() throws Exception {
        openLobby();
        host.run("tap 猜花色", "item lv_pg_room_list 0", "type et_room_password 8888", "tap 进入房间");
        double balance = user.balance("BGT");
        // Suit 0 is already picked, so the third extra tap would make four and only brings the
        // three-card limit toast.
        host.run("item poker_view_color 1", "item poker_view_color 2", "item poker_view_color 3");
        assertToast("最多只能选择3张");
        host.run("tap tv_pg_room_min", "tap tv_pg_room_btn", "tap 确定");
        assertShown("恭喜您");
        // Worked: a balance B becomes B - 2 + 2.52 after the minimum bet wins and is banked.
        assertEquals(balance - 2 + 2.52, user.balance("BGT"), 0.001);

        host.run("tap 存入钱包", "back", "tap 猜数字", "item lv_pg_room_list 0", "type et_room_password 1234", "tap 进入房间");
        // This room is at its last game. After that round is played, a further bet tap only brings
        // the game-over toast.
        assertShown("当前局数:13/13");
        host.run("tap tv_pg_room_btn", "tap 确定", "tap 确定");
        pause();
        host.run("tap tv_pg_room_btn");
        assertToast("游戏已经结束了...");
    }

    @Test
    public void myOwnRoomIsClosedByMeItsPoolComesBackAndANewRoomCanBeMade() throws Exception {
        // Set before the lobby opens and cleared in finally, so the other tests in this class
        // never see it.
        System.setProperty("server.rooms", "10,20,30");
        try {
            openLobby();
            host.run("tap tv_pg_room_create");
            // Creating a room is refused while the user still has one open.
            assertToast("您还有未关闭的房间");
            host.run("tap 猜花色", "item lv_pg_room_list 0");
            assertEquals("我的猜花色", text("tv_vtb_title"));
            assertShown("奖池少于50BGT或大于200BGT时自动关闭房间");
            double balance = user.balance("BGT");
            host.run("tap 关闭房间", "tap btn_jcacd_cancel");
            // Cancelling the close dialog leaves the room open, with its button still offering to
            // close.
            assertShown("tv_pg_room_btn: 关闭房间");
            pause();
            host.run("tap 关闭房间", "tap btn_jcacd_confirm");
            assertTrue(host.top() instanceof PokerRoomActivity);
            // Confirming returns to the lobby and pays the room's pool of 100 back into the
            // wallet.
            assertEquals(balance + 100, user.balance("BGT"), 0.001);
            assertFalse(host.screen().contains("我的猜花色"));
            host.run("tap tv_pg_room_create");
            // The user now owns one number room and one size room and no suit room, so the URL
            // counts read 1, 1 and 0 instead of all zeros.
            assertTrue(host.top().getIntent().getStringExtra("url").endsWith("cszRoomNum=1&cdxRoomNum=1&chsRoomNum=0"));
            // Rooms 201 and 202 are closed directly on the server, so the shared room catalogue is
            // left as the other tests expect.
            for (String room : new String[]{"201", "202"}) {
                TestServer.call("/appGameUserRoom/closeRoom?roomId=" + room + "&token=" + user.token);
            }
        } finally {
            System.clearProperty("server.rooms");
        }
    }

    @Test
    public void aBalanceBelowTheRoomMinimumStopsTheBet() {
        // 4 BGT is below the minimum bet of 5 seen in the size-room test, so entering shows the
        // insufficient-balance notice. After that, the bet button takes nothing and opens no
        // confirm dialog.
        user.balance.put("BGT", 4.0);
        openLobby();
        host.run("tap 猜大小", "item lv_pg_room_list 0");
        assertShown("余额不足，无法下注");
        host.run("tap 确定", "tap tv_pg_room_btn");
        assertEquals(4, user.balance("BGT"), 0.001);
        assertFalse(host.screen().contains("确认下注"));
    }
}
