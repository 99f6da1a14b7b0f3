/*
 * Robolectric tests for the power details screen that the farm's power count opens, driven through
 * text commands to the host. Before each test the shared stub server is fetched. Each test then
 * builds its user through user(), which writes the power and ETH records straight onto the server
 * before logging in by phone. One test checks how many rows each page adds and that a title can be
 * claimed only once. The other buys magic power from the details screen and checks the new count
 * there and on the farm.
 */
package one.bugu.android.demon.ui.activity;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import one.bugu.android.demon.TestLogin;
import one.bugu.android.demon.TestServer;
import one.bugu.android.demon.ui.dialog.DialogMedal;
import stub.device.Host;
import stub.server.GameServer;
import stub.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Power details from the farm: the power changes by page, claiming a power title, and magic power
 * bought from there.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculationTest {

    private final Host host = new Host();
    private GameServer server;

    @Before
    public void start() {
        // Fetched before every test, because user() creates its users on this server.
        server = TestServer.get();
    }

    private String text(String id) {
        // Finds the view by its id name and casts it to TextView, so an id naming any other kind
        // of view throws ClassCastException.
        return ((TextView) host.find(id)).getText().toString();
    }

    /** A user who has had 1 power on each of 60 days, logged in on the hub. */
    private Users.User user(String phone, double eth) throws Exception {
        Users.User u = server.users.create();
        u.phone = phone;
        // Sixty power records are more than the 50 record rows the first page shows, so the
        // pull-up in the first test has a further page to load.
        for (int day = 0; day < 60; day++) {
            u.record("POWER", 1, "每日登录");
        }
        u.record("ETH", eth, "test");
        // Returns the user that TestLogin.phone gives back, not the record created above; phone
        // and records are set on that record before the login runs.
        return TestLogin.phone(host, phone);
    }

    @Test
    public void powerChangesComeByPageAndAReachedTitleIsClaimedAfterSharing() throws Exception {
        Users.User u = user("13500000001", 0);
        host.run("tap farm_count");
        assertEquals(CalculationActivity.class, host.top().getClass());
        ListView list = (ListView) host.find("calculation_listview");
        // Two rows beyond the 50 record rows of the first page.
        assertEquals(2 + 50, list.getCount());
        host.run("pull ref_layout up");
        assertEquals(2 + 61, list.getCount());
        // The wait comes before the pull-down, which reloads the list back to its first page of 50
        // rows.
        host.run("wait 500", "pull ref_layout down");
        assertEquals(2 + 50, list.getCount());
        host.run("tap 布谷小白");
        // Tapping 布谷小白 opens no medal dialog, while 初入江湖 does, so only a reached title offers a
        // claim.
        assertFalse(host.dialog() instanceof DialogMedal);
        host.run("tap 初入江湖");
        assertTrue(host.dialog() instanceof DialogMedal);
        // Sharing to 微信好友 claims the title: the details screen stays on top and the toast reads
        // 领取成功.
        host.run("tap tv_stri_btn", "tap 微信好友");
        assertEquals(CalculationActivity.class, host.top().getClass());
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        host.run("back", "tap farm_count", "tap 初入江湖");
        // After the screen is reopened, the claimed title no longer opens the medal dialog; the
        // screen dump is the failure message.
        assertFalse(host.screen(), host.dialog() instanceof DialogMedal);
    }

    @Test
    public void magicPowerBoughtFromTheDetailsRaisesTheCountShownThereAndOnTheFarm() throws Exception {
        // The 0.005 ETH seeded here is what pays for the magic power bought below.
        user("13500000002", 0.005);
        // The two backs leave the shop screens and return to the details screen checked next.
        host.run("tap farm_count", "tap tv_cal_shop", "tap tv_mgc_buy", "tap tv_oa_affirm", "back", "back");
        assertEquals(CalculationActivity.class, host.top().getClass());
        assertEquals("165", text("num_calculation"));
        assertTrue(host.screen(), host.screen().contains("calculation_title: 购买魔法算力"));
        host.run("back");
        // The farm tab shows the same 165 as the details screen after the purchase.
        assertEquals("165", text("tv_suanli_num"));
    }
}
