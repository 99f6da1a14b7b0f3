/*
 * Each test creates a user on the test server, logs in by phone through TestLogin, opens settings
 * from the tab bar and drives the screens with host commands. It then checks text views, the top
 * activity, toasts and the user record on the server. openSettings takes either a phone, creating
 * a fresh user, or a prepared user whose fields the screens should show. pause separates two taps
 * on the same button so that the double-tap guard lets the second one through.
 */
package one.bugu.android.demon.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import one.bugu.android.demon.TestLogin;
import one.bugu.android.demon.TestServer;
import one.bugu.android.demon.ui.view.choosePhoto.TakeCamera;
import stub.device.Host;
import stub.server.GameServer;
import stub.server.Users;

import static one.bugu.android.demon.TapGuard.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings (values, linked pages, logout), feedback and the real-name check with its camera and
 * gallery photos, each reached from the 我的 tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private final Host host = new Host();
    private GameServer server;

    @Before
    public void start() {
        server = TestServer.get();
    }

    private Users.User openSettings(String phone) {
        Users.User me = server.users.create();
        me.phone = phone;
        return openSettings(me);
    }

    private Users.User openSettings(Users.User me) {
        TestLogin.phone(host, me.phone);
        host.command("tap 我的");
        host.command("back");
        host.command("tap rl_setting");
        assertEquals(SettingActivity.class, host.top().getClass());
        return me;
    }

    private String text(String id) {
        return String.valueOf(((TextView) host.find(id)).getText());
    }

    /** The last script the app ran in the page shown. */
    private String script() {
        android.view.ViewGroup x5 = host.top().findViewById(one.bugu.android.demon.R.id.xweb_web);
        // The WebView is the first child of the xweb_web container, and Robolectric's shadow keeps
        // the last string passed to evaluateJavascript.
        return shadowOf((android.webkit.WebView) x5.getChildAt(0)).getLastEvaluatedJavascript();
    }

    @Test
    public void settingsShowTheValuesOpenThePagesAndLogOut() throws Exception {
        Users.User me = server.users.create();
        me.phone = "13700137101";
        me.linkQq = "12345";
        me.linkWx = "wx-abc";
        // Fields set before login are the values the settings rows must echo, and a realNameFlag
        // of 1 must show as the verified label.
        me.realNameFlag = 1;
        openSettings(me);
        assertEquals("13700137101", text("tv_setting_phone"));
        assertEquals("12345", text("tv_setting_qqNum"));
        assertEquals("wx-abc", text("tv_setting_wechat"));
        assertEquals("已认证", text("tv_setting_approve"));
        assertEquals("加QQ群 123456789", text("tv_setting_qq"));
        host.command("tap ll_setting_qq");
        assertTrue(host.top().getIntent().getStringExtra(WebActivity.URL).endsWith("/view/h5/buguQQFlock.html?appType=android&idKey=qq-group-key"));
        host.command("back");
        host.command("tap ll_setting_vipcn");
        assertEquals("关注公众号", text("tv_vtb_title"));
        host.command("back");

        host.command("tap tv_setting_exit");
        // Cancelling the logout dialog must leave the settings screen open and the server token
        // untouched.
        host.command("tap negativeButton");
        assertEquals(SettingActivity.class, host.top().getClass());
        assertTrue(me.token != null);
        // Without this real-time pause, the double-tap guard would swallow the second tap on
        // tv_setting_exit.
        pause();
        host.command("tap tv_setting_exit");
        host.command("tap positiveButton");
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class, host.top().getClass());
        // After logout only MainActivity is on the stack and the server has cleared the token. A
        // second Host started afterwards also lands on MainActivity, so the next start does not
        // resume the session.
        assertEquals(1, host.stack().size());
        assertNull(me.token);
        Host again = new Host();
        again.start();
        assertEquals(MainActivity.class, again.top().getClass());
    }

    @Test
    public void theServiceWeChatPageNamesTheServicesAccount() {
        openSettings("13700137104");
        host.command("tap ll_setting_service");
        assertTrue(host.top().getIntent().getStringExtra(WebActivity.URL).endsWith("/view/h5/AddserveWeChat.html?wechatAccount=bugu-kefu"));
    }

    @Test
    public void noFarmTimerOutlivesTheHubAfterALogout() {
        server.users.create().phone = "13700137105";
        TestLogin.phone(host, "13700137105");
        // Enters the farm and comes back with several seconds of waits, so any repeating farm
        // timers are scheduled before the logout.
        host.run("wait 1000", "tap ll_game_btn", "wait 6000", "tap ll_farm_back", "wait 6000");
        host.run("tap 我的", "back", "tap rl_setting", "tap tv_setting_exit", "tap positiveButton");
        // Idling the main looper for an hour runs every delayed message. A farm timer still alive
        // after logout could then move the app off MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertEquals(MainActivity.class, host.top().getClass());
    }

    @Test
    public void feedbackKeepsChineseOnlyAndNeedsTenCharacters() {
        openSettings("13700137102");
        host.command("tap ll_setting_feedback");
        // The typed text mixes Chinese, Latin letters, digits and a space. Only the two Chinese
        // characters remain, and the counter reads 2 of 500.
        host.command("type edt_opinion 好的abc 123");
        assertEquals("好的", text("edt_opinion"));
        assertEquals("2/500", text("opinionNum"));
        host.command("tap opinion_save");
        assertEquals("不能少于10个字", ShadowToast.getTextOfLatestToast());
        assertEquals(FeedbackActivity.class, host.top().getClass());
        host.command("type edt_opinion 希望农场能多种一些新的种子");
        host.command("tap opinion_save");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(SettingActivity.class, host.top().getClass());
    }

    @Test
    public void aCameraPhotoAndAGalleryPictureGoUpAndTheCheckPasses() throws Exception {
        Users.User me = openSettings("13700137103");
        host.command("tap ll_setting_approve");
        // The page command issues uploadPhoto for the front side, and the result script later
        // echoes that side back.
        host.command("page uploadPhoto front");
        host.command("tap tv_take_photo");
        assertEquals(TakeCamera.class, host.top().getClass());
        host.command("wait 600");
        host.command("tap iv_take_photo");
        // The first shot is cancelled; after the pause, a second shot is taken and confirmed.
        host.command("tap tv_take_cancle");
        pause();
        host.command("tap iv_take_photo");
        host.command("tap tv_take_confirm");
        assertEquals(ApproveActivity.class, host.top().getClass());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The uploaded URL must contain the user's rowId and a numeric file name. With only one
        // side sent, realNameFlag stays at 0.
        assertTrue(script(), script().matches("userPhotoResult\\('https://img\\.example/upload/" + me.rowId + "/bugu\\.\\d+\\.jpg','front'\\)"));
        assertEquals(0, me.realNameFlag);

        host.command("page uploadPhoto back");
        host.command("tap tv_choose_photo");
        // The most recent external intent is the gallery request, and pick answers it with the PNG
        // written by picture.
        Intent gallery = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        host.command("pick " + picture());
        assertTrue(script(), script().endsWith("'back')"));
        // Once both sides are uploaded, the server has marked the user as verified.
        assertEquals(1, me.realNameFlag);
        host.command("page closePage");
        assertEquals(SettingActivity.class, host.top().getClass());
        assertFalse(host.top().isFinishing());
    }

    private static File picture() throws IOException {
        // Writes a 64 by 40 PNG into Robolectric's temp directory for the gallery pick.
        File file = new File(RuntimeEnvironment.getTempDirectory().create("gallery").toFile(), "id-card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
