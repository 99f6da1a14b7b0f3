/*
 * Drives the task center through Host, reaching it from the hub's 任务 tab or from the task row of
 * the 我的 tab. The tests check task statuses, where a task's tap leads, and what power a finished
 * task gives. status finds a task's row by the task's name and reads that row's status text, while
 * text reads a text view by id. Accounts come from the server object fetched in start, and the
 * first test sets up its user there before logging in.
 */
package one.bugu.android.demon.ui.fragment;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import one.bugu.android.demon.TestLogin;
import one.bugu.android.demon.TestServer;
import one.bugu.android.demon.ui.activity.TaskCenterActivity;
import one.bugu.android.demon.ui.activity.WarnMainActivity;
import one.bugu.android.demon.ui.activity.WebActivity;
import one.bugu.android.demon.ui.activity.shop.MagicCalShopActivity;
import one.bugu.android.demon.ui.activity.thirdparty.SpecialEventsActivity;
import stub.device.Host;
import stub.server.GameServer;
import stub.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The task center, as the hub's tab and as its own screen: task states, task links, rewards.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {

    private final Host host = new Host();
    private GameServer server;

    @Before
    public void start() {
        server = TestServer.get();
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** The status shown on the row of that task. */
    private String status(String task) {
        // Climbs from the task's name to the nearest ancestor holding a status view; that ancestor
        // is the task's row, so its findViewById returns this task's status and not another's.
        android.view.View row = (android.view.View) host.find(task).getParent();
        while (row.findViewById(one.bugu.android.demon.R.id.tv_task_status) == null) {
            row = (android.view.View) row.getParent();
        }
        return ((TextView) row.findViewById(one.bugu.android.demon.R.id.tv_task_status)).getText().toString();
    }

    @Test
    public void aTaskDoneThroughItsLinkShowsDoneAndItsPowerIsGiven() throws Exception {
        Users.User u = server.users.create();
        u.phone = "13400000001";
        u.record("ETH", 0.005, "test");
        TestLogin.phone(host, u.phone);
        host.run("tap 任务");
        assertEquals("去完成", status("购买魔法算力"));
        assertEquals("5", text("user_tel"));
        host.run("tap 购买魔法算力");
        assertEquals(MagicCalShopActivity.class, host.top().getClass());
        // Buys, confirms, then backs out of the shop to the hub so that the task list shows again.
        host.run("tap tv_mgc_buy", "tap tv_oa_affirm", "back", "back");
        assertEquals(WarnMainActivity.class, host.top().getClass());
        // Back on the hub the task reads done, user_tel goes from 5 to 115, the task's own power
        // shows 15, and the user holds 15 POWER.
        assertEquals("已完成", status("购买魔法算力"));
        assertEquals("115", text("user_tel"));
        assertEquals("15", text("tv_task_fcpower"));
        assertEquals(15, u.balance("POWER"), 0);
    }

    @Test
    public void theScreenFromMyPageOpensWebTasksWithTheUsersKeysAndLeavesDoneOnesAlone() throws Exception {
        Users.User u = TestLogin.phone(host, "13400000002");
        host.run("tap 我的", "tap task_layout");
        assertEquals(TaskCenterActivity.class, host.top().getClass());
        // On the first login the daily sign-in is already done, and tapping it leaves the task
        // center in front.
        assertEquals("已完成", status("每日签到"));
        host.run("tap 每日签到");
        assertEquals(TaskCenterActivity.class, host.top().getClass());
        host.run("tap 邀请好友");
        assertEquals(WebActivity.class, host.top().getClass());
        assertEquals("https://app.example/view/h5/app/teacher/inviteFriend.html?appType=android&wechatAccount=bugu-kefu&inviteCode="
                + u.inviteCode + "&idKey=kf" + u.rowId, host.top().getIntent().getStringExtra("url"));
        host.run("back", "tap center_cal_details_btn");
        assertTrue(host.screen(), host.screen().contains("activity: CalculationActivity"));
    }

    @Test
    public void theGamesAndNovelsTasksOpenTheirTopicPagesAndANovelClaimIsANovelOne() throws Exception {
        Users.User u = TestLogin.phone(host, "13400000003");
        host.run("tap 任务", "tap 游戏");
        assertEquals(SpecialEventsActivity.class, host.top().getClass());
        assertEquals("游戏", text("tv_vtb_title"));
        assertTrue(host.screen(), host.screen().contains("/view/h5/app/shdw/gamelist.html"));
        host.run("back", "tap 小说");
        // Wall-clock time once the novel page is up; it is the start of the real 10 s below.
        long answered = System.currentTimeMillis();
        assertEquals("小说", text("tv_vtb_title"));
        assertTrue(host.screen(), host.screen().contains("/view/h5/app/shdw/fictionlist.html"));
        host.run("wait 10000");
        // The wait moves the looper clock on 10 s, and this sleep brings wall-clock time up to 10
        // s too, so a claim timed by either clock is due; if the wait took 3 s of real time, the
        // sleep is 7 s, and Math.max stops it going negative.
        Thread.sleep(Math.max(0, answered + 10000 - System.currentTimeMillis()));
        host.run("tap tv_power_num");
        assertEquals("恭喜您领取了1个算力", ShadowToast.getTextOfLatestToast());
        assertEquals("小说专题领取算力", u.flows.get(u.flows.size() - 1).get("desc"));
    }
}
