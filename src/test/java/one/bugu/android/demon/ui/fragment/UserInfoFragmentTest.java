/*
 * Sets up an account on the server with BGT, two invited users and two messages, logs in by its
 * phone, and checks what the 我的 tab shows. It then taps each row through opens. opens taps the
 * row, checks the activity it starts, backs out, and asserts the hub is in front again, so the
 * next row starts from the tab.
 */
package one.bugu.android.demon.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import one.bugu.android.demon.TestLogin;
import one.bugu.android.demon.TestServer;
import one.bugu.android.demon.ui.activity.CalculationActivity;
import one.bugu.android.demon.ui.activity.MessageActivity;
import one.bugu.android.demon.ui.activity.SettingActivity;
import one.bugu.android.demon.ui.activity.TaskCenterActivity;
import one.bugu.android.demon.ui.activity.WarnActivity;
import one.bugu.android.demon.ui.activity.WarnMainActivity;
import one.bugu.android.demon.ui.activity.WebActivity;
import one.bugu.android.demon.ui.activity.exchange.ExchangeActivity;
import one.bugu.android.demon.ui.activity.wallet.HeavenBgtActivity;
import one.bugu.android.demon.ui.activity.wallet.MyWalletActivity;
import one.bugu.android.demon.ui.dialog.DialogMedal;
import stub.device.Host;
import stub.server.GameServer;
import stub.server.Profile;
import stub.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The 我的 tab: the user's phone, BGT and medal, invited friends and unread messages; each row opens
 * its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {

    private final Host host = new Host();
    private GameServer server;

    @Before
    public void start() {
        server = TestServer.get();
    }

    private String text(String id) {
        return String.valueOf(((TextView) host.find(id)).getText());
    }

    private void opens(String row, Class<? extends Activity> screen) {
        host.command("tap " + row);
        assertEquals(row, screen, host.top().getClass());
        host.command("back");
        assertEquals(row, WarnMainActivity.class, host.top().getClass());
    }

    @Test
    public void theTabShowsTheCountsAndMedalAndEachRowOpensItsScreen() throws Exception {
        Users.User me = server.users.create();
        me.phone = "13700137001";
        me.record("BGT", 150, "test");
        // Two new users with this user's invite code as their parent make the invited count read
        // 2人.
        server.users.create().parentInviteCode = me.inviteCode;
        server.users.create().parentInviteCode = me.inviteCode;
        // These two messages give the unread badge its 2.
        Profile.message(me, 90, "恭喜您抽中“1ETH”");
        Profile.message(me, 0, "欢迎");
        TestLogin.phone(host, "13700137001");
        host.command("tap 我的");
        // Opening the tab first shows the medal dialog with the level title, and back closes it.
        assertTrue(host.dialog() instanceof DialogMedal);
        assertEquals("小有积蓄", text("tv_level_title"));
        host.command("back");
        assertEquals("13700137001", text("tv_user_phone"));
        // The cast drops the fraction, so 150.0 reads as 150, the whole number the tab shows.
        assertEquals("当前BGT  " + (long) me.balance("BGT"), text("tv_cur_bgt_num"));
        assertEquals("BGT达到500可解锁", text("tv_bgt_num_hint"));
        assertEquals("2人", text("invite_num"));
        assertEquals("2", text("tv_weixin_status"));

        opens("weixin_layout", MessageActivity.class);
        // After opens the hub is on top again, so this checks that its unread badge is gone once
        // the messages have been opened.
        assertEquals(View.GONE, host.top().findViewById(one.bugu.android.demon.R.id.tv_weixin_status).getVisibility());
        opens("rl_setting", SettingActivity.class);
        opens("rl_wallet_layout", MyWalletActivity.class);
        opens("rl_exchange", ExchangeActivity.class);
        opens("feedback", CalculationActivity.class);
        opens("task_layout", TaskCenterActivity.class);
        opens("add_wx_chat", WarnActivity.class);
        opens("rl_heaven_bgt", HeavenBgtActivity.class);
        // The invite and order rows open web pages, and only the page path in the URL extra is
        // checked.
        host.command("tap invite_layout");
        assertTrue(host.top().getIntent().getStringExtra(WebActivity.URL).contains("/view/h5/app/teacher/inviteFriend.html"));
        host.command("back");
        host.command("tap gzh_layout");
        assertTrue(host.top().getIntent().getStringExtra(WebActivity.URL).contains("/view/h5/app/order/orderlist.html"));
    }
}
