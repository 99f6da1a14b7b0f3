/*
 * One Robolectric test drives a new phone user from login into the hub and checks it. It covers
 * the first-visit dialogs and guide, each tab's fragment, the marquee, the profit ticker and its
 * dialog, and the NPC's talk. A final step restarts the hub with an airdrop configured. shows()
 * finds which tab fragment is visible, and the server.airdrop property is cleared after the test.
 */
package one.bugu.android.demon.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import one.bugu.android.demon.TestServer;
import one.bugu.android.demon.ui.dialog.DialogContent;
import one.bugu.android.demon.ui.dialog.DialogFirstIn;
import one.bugu.android.demon.ui.dialog.DialogReward;
import one.bugu.android.demon.ui.dialog.DialogSnatch;
import one.bugu.android.demon.ui.fragment.FarmFragment;
import one.bugu.android.demon.ui.fragment.SnatchSuperFragment;
import one.bugu.android.demon.ui.fragment.TaskCenterFragment;
import one.bugu.android.demon.ui.fragment.UserInfoFragment;
import stub.device.Host;
import stub.server.Entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The hub after a new user's login: the world, the first visit, the tabs, the marquee, the NPC,
 * the profit ticker and the airdrop.
 */
@RunWith(RobolectricTestRunner.class)
public class WarnMainActivityTest {

    private final Host host = new Host();

    @After
    public void clear() {
        System.clearProperty("server.airdrop");
    }

    private boolean shows(Class<? extends Fragment> tab) {
        // Returns the visibility of the first fragment of the given class in the top activity.
        // Returns false if no such fragment is attached; a top activity that is not a
        // FragmentActivity throws.
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.isVisible();
            }
        }
        return false;
    }

    @Test
    public void theHubShowsTheWorldItsTabsAndWhatTheServerSays() {
        // The server is fetched before the app is launched, the same order LoginTest uses in its
        // start.
        TestServer.get();
        host.start();
        host.run("tap ll_tel_login");
        host.run("type et_cap_code " + Entry.lastCaptcha(), "type edt_tel 13900000011", "tap get_verificationCode");
        // invite_jump skips the invite code, and the wait gives the hub time to show its first
        // dialogs.
        host.run("type edt_verificationCode " + Entry.smsTo("13900000011"), "tap login_btn", "tap invite_jump", "wait 1000");
        assertEquals(View.VISIBLE, host.find("vp_first_guide").getVisibility());
        // A new user sees both the first-visit dialog and the snatch dialog.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DialogFirstIn && d.isShowing()));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DialogSnatch && d.isShowing()));
        // Closes at most six dialogs, reward dialogs through their positive button and the rest
        // with back, so a dialog that never closes cannot hang the test.
        for (int i = 0; i < 6 && host.dialog() != null; i++) {
            host.run(host.dialog() instanceof DialogReward ? "tap positiveButton" : "back");
        }
        host.run("tap tv_guide_jump");
        assertTrue(shows(FarmFragment.class));
        assertEquals("欢迎来到布谷农场，每日签到领BGT", ((TextView) host.find("tv_msg_marquee")).getText().toString());
        // A new user's profit reads 0.0.
        assertEquals("0.0", ((TextView) host.find("tv_profit_num")).getText().toString());
        host.run("tap ll_profit_layout");
        assertTrue(host.dialog() instanceof DialogContent);
        host.run("back", "tap iv_fram_earth", "wait 3000");
        String talk = ((TextView) host.find("tv_talk_content")).getText().toString();
        // The talk may show only part of a line, so any non-empty prefix of one of the four lines
        // passes.
        assertTrue(talk, !talk.isEmpty() && Arrays.asList("今天的收成不错！", "记得每天来收BGT哦。", "阳光充足，种子长得快。", "邀请好友一起来种田吧！")
                .stream().anyMatch(line -> line.startsWith(talk)));
        host.run("tap ll_farm_back", "wait 5000", "tap 任务");
        assertTrue(shows(TaskCenterFragment.class));
        host.run("tap 我的");
        assertTrue(shows(UserInfoFragment.class));
        host.run("tap 农场", "tap ll_duobao_btn");
        assertTrue(shows(SnatchSuperFragment.class));
        // Visiting the snatch tab does not bring back the snatch dialog.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof DialogSnatch && d.isShowing()));
        System.setProperty("server.airdrop", "2");
        // Restarts the hub in a new, cleared task, so it loads again with the airdrop setting in
        // place.
        host.top().startActivity(new Intent(host.top(), WarnMainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        host.run("wait 1000");
        // With the airdrop set, the snatch dialog shows again within a second.
        assertTrue(host.screen(), ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DialogSnatch && d.isShowing()));
    }
}
