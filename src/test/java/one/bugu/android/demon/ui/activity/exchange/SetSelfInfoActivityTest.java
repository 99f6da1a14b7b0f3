/*
 * Walks the settings page's nickname, QQ and WeChat editors, which share et_input_view and a 保存
 * button. Typed text is checked as it is entered. Saved values appear both on SettingActivity and
 * in the server's user record returned by TestLogin. A QQ number already set reopens read-only,
 * while the nickname editor stays editable.
 */
package one.bugu.android.demon.ui.activity.exchange;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import one.bugu.android.demon.TestLogin;
import one.bugu.android.demon.ui.activity.SettingActivity;
import stub.device.Host;
import stub.server.Users;

import static one.bugu.android.demon.TapGuard.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Nickname, QQ number and WeChat id set from the settings page: the page and the server take the
 * new values; a QQ number once set can't be changed here, a nickname can.
 */
@RunWith(RobolectricTestRunner.class)
public class SetSelfInfoActivityTest {

    private final Host host = new Host();

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void nicknameQqAndWechatAreSetAndShownOnTheSettingsPage() throws InterruptedException {
        Users.User user = TestLogin.phone(host, "13800138301");
        host.run("tap 我的", "tap rl_setting", "tap ll_setting_name");
        assertEquals("修改昵称", text("tv_vtb_title"));
        // The ! is refused as it is typed: a toast appears and the field keeps only 农夫小王.
        host.run("type et_input_view 农夫!小王");
        assertEquals("昵称不规范，请重新填写。", ShadowToast.getTextOfLatestToast());
        assertEquals("农夫小王", text("et_input_view"));
        host.run("tap 保存");
        assertEquals(SettingActivity.class, host.top().getClass());
        assertEquals("农夫小王", text("tv_setting_name"));

        // An empty QQ field is refused on save with a toast.
        host.run("tap ll_setting_qqNum", "tap 保存");
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        host.run("type et_input_view 12345678", "tap 保存");
        assertEquals("12345678", text("tv_setting_qqNum"));
        host.run("tap ll_setting_wechat", "type et_input_view wx_wang", "tap 保存");
        assertEquals("wx_wang", text("tv_setting_wechat"));
        // The three values are read straight off the server's user record.
        assertEquals("农夫小王/12345678/wx_wang", user.nickname + "/" + user.linkQq + "/" + user.linkWx);

        pause();
        host.run("tap ll_setting_qqNum");
        assertEquals("12345678", text("et_input_view"));
        assertFalse(host.find("et_input_view").isEnabled());
        host.run("back", "tap ll_setting_name");
        assertTrue(host.find("et_input_view").isEnabled());
    }
}
