/*
 * Opens the games topic page by component name with the extras a task link passes, then checks its
 * power counter. The counter starts at 0, and a tap then only toasts; host waits raise it by one
 * per 10 s. A claim also needs real elapsed time, so the test sleeps until 20 real seconds have
 * passed since the page was shown before claiming 2 power, which resets the counter. Leaving asks
 * through a dialog: cancel stays on the page, and confirm goes back to the main screen.
 */
package one.bugu.android.demon.ui.activity.thirdparty;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import one.bugu.android.demon.TestLogin;
import one.bugu.android.demon.TestServer;
import one.bugu.android.demon.ui.activity.WarnMainActivity;
import one.bugu.android.demon.ui.dialog.CustomDialog;
import stub.device.Host;
import stub.server.GameServer;
import stub.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The games topic page, opened by class name as a task's link opens it: its counter grows with
 * the time read, and claiming it adds power.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialEventsActivityTest {

    private final Host host = new Host();

    private String counter() {
        return String.valueOf(((TextView) host.find("tv_power_num")).getText());
    }

    @Test
    public void theCounterGrowsWhileReadingAndAClaimAddsPower() throws Exception {
        GameServer server = TestServer.get();
        // The user is created on the server with this phone and then logged in with the same
        // phone, so the page URL carries me's token.
        Users.User me = server.users.create();
        me.phone = "13700137301";
        TestLogin.phone(host, "13700137301");
        double power = me.balance("POWER");
        host.top().startActivity(new Intent().setComponent(new ComponentName(host.top(), SpecialEventsActivity.class.getName()))
                .putExtra("id", 0).putExtra(SpecialEventsActivity.PAGE_TITLE, SpecialEventsActivity.GAME_TITLE));
        host.command("screen");
        // Real time is taken once the page has been shown, as the start of the 20 s the claim
        // needs.
        long answered = System.currentTimeMillis();
        assertTrue(host.screen(), host.screen().contains("/view/h5/app/shdw/gamelist.html?token=" + me.token));
        assertEquals("0", counter());
        host.command("tap tv_power_num");
        assertEquals("还没达到生成算力的要求，加油哦~", ShadowToast.getTextOfLatestToast());

        host.command("wait 20000");
        assertEquals("2", counter());
        // The stand-in counts real seconds of reading, which the host's wait does not make.
        Thread.sleep(Math.max(0, answered + 20000 - System.currentTimeMillis()));
        host.command("tap tv_power_num");
        assertEquals("恭喜您领取了2个算力", ShadowToast.getTextOfLatestToast());
        // The claim adds exactly the 2 counted and sets the counter back to 0.
        assertEquals(power + 2, me.balance("POWER"), 0);
        assertEquals("0", counter());

        host.command("wait 10000");
        assertEquals("1", counter());
        host.command("back");
        assertTrue(host.dialog() instanceof CustomDialog);
        host.command("tap btn_jcacd_cancel");
        assertEquals(SpecialEventsActivity.class, host.top().getClass());
        host.command("back");
        host.command("tap btn_jcacd_confirm");
        assertEquals(WarnMainActivity.class, host.top().getClass());
    }
}
