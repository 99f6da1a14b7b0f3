/*
 * Robolectric tests of the login flows, each started from the app's launch by host.start. Phone
 * login types a captcha and an SMS code read back from the stub Entry. New users pass the invite
 * code screen; known users go straight to the hub. WeChat login binds a phone first. Two further
 * tests cover the dialog shown when a session has ended and the real-name prompt a withdrawal
 * raises. The server.session property a test sets is cleared after each test.
 */
package one.bugu.android.demon.ui.activity;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import one.bugu.android.demon.TestServer;
import one.bugu.android.demon.ui.activity.wallet.WithDrawActvity;
import one.bugu.android.demon.ui.dialog.CustomDialog;
import one.bugu.android.demon.ui.dialog.DialogHint;
import one.bugu.android.demon.util.PreferencesUtil;
import stub.device.Host;
import stub.server.Entry;
import stub.server.GameServer;
import stub.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Logins from the start: by phone and SMS code (new and known users), by WeChat with the phone bound
 * after, and the session gates every request goes through.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Host host = new Host();
    private GameServer server;

    @Before
    public void start() {
        server = TestServer.get();
        // Every test starts at the login choice screen of a freshly launched app.
        host.start();
    }

    @After
    public void clear() {
        System.clearProperty("server.session");
    }

    private void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private void phoneLogin(String phone) {
        host.run("tap ll_tel_login");
        // The captcha is typed before the SMS code is requested, and Entry.lastCaptcha and
        // Entry.smsTo supply the codes the stub server issued.
        host.run("type et_cap_code " + Entry.lastCaptcha(), "type edt_tel " + phone, "tap get_verificationCode");
        host.run("type edt_verificationCode " + Entry.smsTo(phone), "tap login_btn");
        // Either screen counts as success: InviteActivity for a new phone, WarnMainActivity for a
        // known one. The failure message adds the screen dump and the latest toast.
        assertTrue(host.screen() + ShadowToast.getTextOfLatestToast(), host.top() instanceof InviteActivity || host.top() instanceof WarnMainActivity);
    }

    @Test
    public void newPhoneUserEntersAnInviteCodeThenReachesTheHubWithTheGuide() {
        Users.User inviter = server.users.create();
        host.run("tap ll_tel_login");
        // A ten-digit number is refused with 请输入正确手机号.
        host.run("type et_cap_code " + Entry.lastCaptcha(), "type edt_tel 1380013800", "tap get_verificationCode");
        assertToast("请输入正确手机号");
        // A two-digit SMS code is refused with 验证码输入不合法.
        host.run("type edt_tel 13800138001", "tap get_verificationCode", "type edt_verificationCode 12", "tap login_btn");
        assertToast("验证码输入不合法");
        host.run("type edt_verificationCode " + Entry.smsTo("13800138001"), "tap login_btn");
        assertEquals(host.screen(), InviteActivity.class, host.top().getClass());
        host.run("tap invite_btnOk");
        // Submitting an empty invite code gives 请输入有效验证码.
        assertToast("请输入有效验证码");
        host.run("type invite_invitationCode NOPE", "tap invite_btnOk");
        assertToast("邀请码不存在");
        host.run("type invite_invitationCode " + inviter.inviteCode, "tap invite_btnOk");
        assertToast("绑定成功");
        assertEquals(WarnMainActivity.class, host.top().getClass());
        // The hub is opened with first_in set to true, and the first-visit guide pager is visible.
        assertTrue(host.top().getIntent().getBooleanExtra("first_in", false));
        assertEquals(View.VISIBLE, host.find("vp_first_guide").getVisibility());
        // The server records the inviter's code as the new user's parent.
        assertEquals(inviter.inviteCode, server.users.byPhone("13800138001").parentInviteCode);
    }

    @Test
    public void knownPhoneUserGoesStraightToTheHub() {
        // The user exists before login, so login skips the invite screen.
        server.users.create().phone = "13800138002";
        phoneLogin("13800138002");
        assertEquals(WarnMainActivity.class, host.top().getClass());
        // The login screens are gone, leaving only the hub on the stack.
        assertEquals(1, host.stack().size());
        assertTrue(PreferencesUtil.getInstance().getBoolean(host.top(), "isFirst"));
        // The token saved in preferences is the one the server holds for this user.
        assertEquals(server.users.byPhone("13800138002").token, PreferencesUtil.getInstance().getString(host.top(), "token"));
    }

    @Test
    public void newWechatUserBindsAPhoneThenEntersAnInviteCode() {
        // The account id the test later looks up with byWechat; the test removes it again at its
        // end.
        System.setProperty("wechat.account", "wx-newcomer");
        host.run("tap ll_weixin_login");
        assertEquals(BoundTelActivity.class, host.top().getClass());
        host.run("type et_cap_code " + Entry.lastCaptcha(), "type et_tel_input 13900139001", "tap tv_bt_get_code",
                "type et_bt_code 000000", "tap tv_bt_login");
        assertToast("短信验证码错误");
        host.run("type et_bt_code " + Entry.smsTo("13900139001"), "tap tv_bt_login");
        assertEquals(host.screen() + ShadowToast.getTextOfLatestToast(), InviteActivity.class, host.top().getClass());
        // The phone is now bound to the WeChat account's server record.
        assertEquals("13900139001", server.users.byWechat("wx-newcomer").phone);
        System.clearProperty("wechat.account");
    }

    @Test
    public void anEndedSessionAsksToLogInAgainAndReturnsToTheLoginChoice() {
        phoneLogin("13800138003");
        // Set after login, so the very next request, the invite code below, meets an ended
        // session.
        System.setProperty("server.session", "0");
        host.run("type invite_invitationCode BG1", "tap invite_btnOk");
        assertTrue(host.dialog() instanceof DialogHint);
        assertTrue(host.screen(), host.screen().contains("登陆失效，请重新登陆"));
        host.run("tap positiveButton");
        // Confirming the dialog leaves the login choice as the only activity and resets isFirst to
        // false.
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals(1, host.stack().size());
        assertFalse(PreferencesUtil.getInstance().getBoolean(host.top(), "isFirst"));
    }

    @Test
    public void aWithdrawalBeforeTheRealNameCheckLeadsToIt() {
        phoneLogin("13800138004");
        server.users.byPhone("13800138004").balance.put("ETH", 1.0);
        // Opens the withdraw screen directly, with 1.0 passed in as the ETH shown.
        host.top().startActivity(new Intent(host.top(), WithDrawActvity.class).putExtra(WithDrawActvity.ETH_DATA, "1.0"));
        host.run("screen", "type et_wd_address 0x0123456789abcdef0123456789abcdef01234567", "type et_wd_sum 0.5",
                "tap tv_charge_btn", "tap btn_jcacd_confirm");
        // Without a real-name check, the confirmed withdrawal shows a CustomDialog containing
        // 请先完成实名认证.
        assertTrue(host.dialog() instanceof CustomDialog);
        assertTrue(host.screen(), host.screen().contains("请先完成实名认证"));
        host.run("tap 前去认证");
        assertEquals(ApproveActivity.class, host.top().getClass());
        // The ETH balance stays 1.0, so nothing was withdrawn.
        assertEquals(1.0, server.users.byPhone("13800138004").balance("ETH"), 0);
    }
}
