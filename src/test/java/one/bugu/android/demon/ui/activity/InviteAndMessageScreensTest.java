/*
 * Robolectric tests for the invite code list of an unlocked scene, the paged message list, the
 * messages a won draw and a paid withdrawal post, and SMS invites to phone contacts. Each test
 * creates its user on the stub server. Some tests seed state directly, with balances, raw
 * TestServer.call requests or Profile.message, before driving the app with host commands. The
 * checks cover views, toasts, the clipboard and server balances. The system properties a test sets
 * are cleared after every test so they cannot carry into later tests in the same JVM.
 */
package one.bugu.android.demon.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import one.bugu.android.demon.TestLogin;
import one.bugu.android.demon.TestServer;
import stub.device.Host;
import stub.server.GameServer;
import stub.server.Farm;
import stub.server.Profile;
import stub.server.Users;

import static one.bugu.android.demon.TapGuard.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * My scene invite codes, the message list by pages, and inviting phone contacts by SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteAndMessageScreensTest {

    private final Host host = new Host();
    private GameServer server;

    @Before
    public void start() {
        server = TestServer.get();
    }

    @After
    public void clear() {
        // Clearing a property that no test set does nothing, so this runs safely after every test.
        System.clearProperty("contacts");
        System.clearProperty("server.snatch.draw");
    }

    /**
     * The phone is set on the new server record before the phone login runs. The record itself is
     * returned, so tests can change its balance and read its token.
     */
    private Users.User login(String phone) {
        Users.User me = server.users.create();
        me.phone = phone;
        TestLogin.phone(host, phone);
        return me;
    }

    private String text(String id) {
        // String.valueOf turns null text into the string "null" instead of throwing.
        return String.valueOf(((TextView) host.find(id)).getText());
    }

    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) host.top().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the system clipboard of the top activity. Returns null when nothing has been
        // copied, or else the text of the first clip item.
        return cm.hasPrimaryClip() ? String.valueOf(cm.getPrimaryClip().getItemAt(0).getText()) : null;
    }

    @Test
    public void myInviteCodesListWithTheirStatesAndAnUnusedOneCopies() throws Exception {
        Users.User me = login("13700137201");
        // Gives the user 100 BGT, which pays for unlocking scene 10 through the server call below.
        me.balance.put("BGT", 100.0);
        TestServer.call("/appUserUnlockSceneLog/unlockScene?secneId=10&token=" + me.token);
        // A second, newly created user redeems the first of this user's codes, so that code is
        // shown as used and the next one as unused.
        TestServer.call("/appUserUnlockSceneLog/unlockSceneByInviteCode?inviteCode=" + Farm.codesOf(me).get(0)
                + "&token=" + server.users.login(server.users.create()));
        host.top().startActivity(new Intent(host.top(), MyInviteCodeActivity.class));
        host.command("screen");
        // The list holds three entries after the unlock.
        assertEquals(3, ((android.view.ViewGroup) host.find("ll_mio_list")).getChildCount());
        assertTrue(text("tv_code_indate").startsWith("有效日期至"));
        // The first code button found is the redeemed code, labelled 已使用.
        assertEquals("已使用", text("tv_code_btn"));
        // The toast count is saved so the next tap can be shown to add no toast: a used code does
        // nothing.
        int toasts = ShadowToast.shownToastCount();
        host.command("tap 已使用");
        assertEquals(toasts, ShadowToast.shownToastCount());
        host.command("tap 复制");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The copy button copies the second code, the one nobody redeemed.
        assertEquals(Farm.codesOf(me).get(1), clipboard());
    }

    @Test
    public void messagesComeTenAPageAndAPullUpLoadsTheRest() throws Exception {
        Users.User me = login("13700137202");
        host.command("tap 我的");
        host.command("back");
        host.command("tap weixin_layout");
        // With no messages on the server, the screen shows the empty text 暂无消息.
        assertEquals("暂无消息", text("textview"));
        host.command("back");
        // Ten plain notices and then two typed messages make twelve, two more than the first page
        // holds.
        for (int i = 1; i <= 10; i++) {
            Profile.message(me, 0, "系统通知" + i);
        }
        Profile.message(me, 100, "您提现的0.5ETH已到账0x0123456789abcdef0123456789abcdef01234567");
        Profile.message(me, 90, "恭喜您抽中“1ETH”");
        host.command("tap weixin_layout");
        ListView list = (ListView) host.find("listview");
        // The first page holds ten messages. The draw message, posted last, comes first and the
        // withdrawal comes second.
        assertEquals(10, list.getCount());
        assertEquals("中奖提醒", ((TextView) list.getChildAt(0).findViewById(one.bugu.android.demon.R.id.message_title)).getText());
        assertEquals("提现结果", ((TextView) list.getChildAt(1).findViewById(one.bugu.android.demon.R.id.message_title)).getText());
        host.command("pull ref_layout up");
        // The pull-up loads the remaining two of the twelve.
        assertEquals(12, list.getCount());
        host.command("wait 300");
        // After the wait, the pull-down reloads only the first page of ten.
        host.command("pull ref_layout down");
        assertEquals(10, list.getCount());
        host.command("tap rl_buying_end");
        // Tapping rl_buying_end switches the snatch pager to its second page, index 1.
        assertEquals(1, ((ViewPager) host.find("vp_snatch")).getCurrentItem());
    }

    @Test
    public void aWonDrawAndAPaidOutWithdrawalArePostedAsMessages() throws Exception {
        // Set before login and removed again by clear after the test.
        System.setProperty("server.snatch.draw", "0");
        Users.User me = login("13700137205");
        me.balance.put("BGT", 10.0);
        // The real-name flag is set so the withdrawal below is not stopped by the real-name check
        // that LoginTest meets.
        me.realNameFlag = 1;
        // One script buys a ticket in draw 第301002期 with all the user's BGT, then withdraws 0.2
        // ETH from the wallet to the address typed in.
        host.run("tap 夺宝", "tap 第301002期", "tap tv_snatch_details_btn", "tap layout_one", "back", "tap 第301002期", "tap 立即抢购", "tap 全部",
                "tap tv_items_btn", "tap btn_jcacd_confirm", "back", "tap 我的", "tap rl_wallet_layout", "item lv_my_wallet 1", "tap 转账",
                "type et_wd_address 0x0123456789abcdef0123456789abcdef01234567", "type et_wd_sum 0.2", "tap tv_charge_btn", "tap btn_jcacd_confirm");
        // Blocks for 10.5 seconds of real time; the assertions below need both messages to be
        // posted before the list opens.
        Thread.sleep(10500);
        host.run("back", "back", "back", "tap weixin_layout");
        // The withdrawal, made after the purchase, is the first message, and the draw message is
        // the one tagged #1.
        assertEquals("中奖提醒", text("message_title#1"));
        assertEquals("恭喜您在夺宝第301002期抢中“保温杯”，请到兑换记录中兑换奖品", text("tv_sys_msg#1"));
        assertEquals("提现结果", text("message_title"));
        // A 0.2 ETH withdrawal less the 0.001 ETH fee arrives as 0.199 ETH.
        assertEquals("您提现的0.2ETH已转至0x0123456789abcdef0123456789abcdef01234567，扣除手续费0.001ETH，到账0.199ETH", text("tv_sys_msg"));
    }

    @Test
    public void contactsAreInvitedByChoiceThenOneByOneAndTheHeaderFollows() throws Exception {
        // Five contacts as name:number pairs separated by commas; the first number contains
        // spaces.
        System.setProperty("contacts", "王芳:139 0000 0001,李雷:13900000002,韩梅梅:13900000003,张伟:13900000004,刘洋:13900000005");
        Users.User me = server.users.create();
        me.phone = "13700137204";
        Users.User joined = server.users.create();
        joined.phone = "13900000004";
        // This user's phone matches the contact 张伟 and carries this test user's invite code as
        // parent, so 张伟 counts as already joined.
        joined.parentInviteCode = me.inviteCode;
        TestLogin.phone(host, "13700137204");
        // The balance is read before the contacts page opens, so the checks below can measure what
        // opening the page adds.
        double bgt = me.balance("BGT");
        host.command("tap 我的");
        host.command("back");
        host.command("tap invite_layout");
        host.command("page addressbook");
        assertEquals(ContactsListActivity.class, host.top().getClass());
        // Four contacts can still be invited, at 10 BGT each, which gives 40.
        assertEquals("40", text("tv_invite_total"));
        assertEquals("已加入", ((TextView) ((ListView) host.find("lv_contact_list")).getChildAt(5)
                .findViewById(one.bugu.android.demon.R.id.tv_invite_state)).getText());
        // Opening the page has already added 10 BGT. The same check at the end shows the amount is
        // not added a second time.
        assertEquals(bgt + 10, me.balance("BGT"), 0);
        // All contacts except the joined one start selected: 4.
        assertEquals("已选4人", text("tv_all_selector"));

        // Tapping select-all clears every choice, so sending right after gives the toast 请选择联系人.
        host.command("tap iv_all_selector");
        host.command("tap tv_contact_choose_btn");
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        host.command("tap 王芳");
        host.command("tap 李雷");
        // Two chosen contacts at 10 BGT each make the button read 邀请得20BGT.
        assertEquals("邀请得20BGT", text("tv_contact_choose_btn"));
        pause(); // the send button (OnViewClickListener) counts a real second between taps
        host.command("tap tv_contact_choose_btn");
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // Once the two invites are sent, the total falls to 20 and the header moves on to 韩梅梅, the
        // next contact not yet invited.
        assertEquals("20", text("tv_invite_total"));
        assertEquals("韩梅梅", text("tv_invite_name"));

        // tv_invite_give invites only the contact in the header, so the total drops by 10 and 刘洋
        // moves into the header.
        host.command("tap tv_invite_give");
        assertEquals("10", text("tv_invite_total"));
        assertEquals("刘洋", text("tv_invite_name"));
        // Invited contacts stay in the list, which still has 5 rows.
        assertEquals(5, ((ListView) host.find("lv_contact_list")).getCount());
        assertEquals(bgt + 10, me.balance("BGT"), 0);
    }
}
