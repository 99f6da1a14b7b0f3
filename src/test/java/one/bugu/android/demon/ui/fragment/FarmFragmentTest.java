/*
 * Drives the farm screens through Host commands after a phone login, and checks both the screen
 * and the balances and flow records on the user object. The helpers build on one another. login
 * settles the app and clears its opening dialogs with closeDialogs. until polls a condition on the
 * running clock, and scene waits out the scene-change curtain on both sides of a tap. unlockFarm
 * combines these to pay for the farm and open it. Accounts live on the server object that start
 * fetches before each test, and each test logs in with its own phone number.
 */
package one.bugu.android.demon.ui.fragment;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import one.bugu.android.demon.TestLogin;
import one.bugu.android.demon.TestServer;
import one.bugu.android.demon.ui.activity.MyInviteCodeActivity;
import one.bugu.android.demon.ui.activity.WebActivity;
import one.bugu.android.demon.ui.activity.wallet.BGTActivity;
import one.bugu.android.demon.ui.dialog.DialogFarmLock;
import one.bugu.android.demon.ui.dialog.DialogFarmUnlock;
import one.bugu.android.demon.ui.dialog.DialogMedal;
import one.bugu.android.demon.ui.dialog.DialogReward;
import one.bugu.android.demon.ui.dialog.DialogStrike;
import one.bugu.android.demon.ui.dialog.SeedStorageDialog;
import stub.device.Host;
import stub.server.Farm;
import stub.server.GameServer;
import stub.server.Users;

import static one.bugu.android.demon.TapGuard.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The farm's jobs from a phone login: scenes, drops, sign-in, seeds, unlocks and workers, the
 * medal and the right menu, each against the game-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FarmFragmentTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets a new Host whose
     * activity stack and counters start empty.
     */
    private final Host host = new Host();
    private GameServer server;
    /**
     * The logged-in account; the assertions read its balance map and flows list after the app's
     * requests have run.
     */
    private Users.User user;

    @Before
    public void start() {
        server = TestServer.get();
    }

    /** Logs in, lets the farm load and closes what it opens (airdrop, medal, sign-in reward). */
    private void login(String phone) {
        // The user is stored here so that lastFlow and the balance checks read the account this
        // session belongs to.
        user = TestLogin.phone(host, phone);
        // One second of clock gives the farm's first requests time to answer and its opening
        // dialogs time to appear before they are closed.
        host.waitFor(1000);
        closeDialogs();
    }

    /**
     * Answers the front dialog at most six times, so a dialog that reopens or ignores back cannot
     * hold the test forever; a reward dialog closes through its positive button, any other through
     * back.
     */
    private void closeDialogs() {
        for (int i = 0; i < 6 && host.dialog() != null; i++) {
            host.command(host.dialog() instanceof DialogReward ? "tap positiveButton" : "back");
        }
    }

    /** Lets the clock run, a quarter second at a time, until the condition holds (10 s at most). */
    private void until(java.util.function.BooleanSupplier condition) {
        // Example: a condition that turns true after 1.1 s of clock passes on its sixth check,
        // after five waits of 250 ms; a condition that never holds stops after 40 waits.
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            host.waitFor(250);
        }
        // The condition is checked once more so that a timeout fails with the whole screen, as
        // text, in the message.
        assertTrue(host.screen(), condition.getAsBoolean());
    }

    /** Taps what changes the scene and lets the curtain open and close (a scene's lock dialog shows then). */
    private void scene(String tap) {
        // Waiting first keeps the tap from landing while an earlier curtain still covers the
        // scene; the curtain is looked up on the top activity only.
        until(() -> host.top().findViewById(one.bugu.android.demon.R.id.fl_sence_change).getVisibility() == View.GONE);
        host.run(tap);
        // This wait returns once the new scene shows, which is when a locked scene's dialog can be
        // checked.
        until(() -> host.top().findViewById(one.bugu.android.demon.R.id.fl_sence_change).getVisibility() == View.GONE);
    }

    private String text(String id) {
        return String.valueOf(((TextView) host.find(id)).getText());
    }

    private String lastFlow() {
        // Reads desc from the newest flow record, so at least one record must exist.
        return String.valueOf(user.flows.get(user.flows.size() - 1).get("desc"));
    }

    private void assertToast(String text) {
        // The screen goes into the message, so a wrong or missing toast shows what was on screen.
        assertEquals(host.screen(), text, ShadowToast.getTextOfLatestToast());
    }

    /** Pays 100 BGT (given first) to unlock the farm from the world, and closes the unlock dialog. */
    private void unlockFarm() {
        // merge adds 100 to any BGT already held, or sets 100 when there is none, so earlier drops
        // stay in the balance.
        user.balance.merge("BGT", 100.0, Double::sum);
        until(() -> host.find("iv_fram_earth").isClickable());
        scene("tap ll_game_btn");
        assertTrue(host.screen(), host.dialog() instanceof DialogFarmLock);
        // The 1.5 s wait lets the unlock request answer before the unlock dialog is expected.
        host.run("tap tv_farm_lock_btn", "wait 1500");
        assertTrue(host.screen(), host.dialog() instanceof DialogFarmUnlock);
        closeDialogs();
    }

    @Test
    public void scenesSwitchByTheEarthTheSectorAndTheLeftMenuAndTheBarHidesOutsideTheWorld() {
        login("13900000021");
        // The bottom bar is looked up once, and this same view object is checked as the scenes
        // change.
        View bar = host.top().findViewById(one.bugu.android.demon.R.id.bnb_warn_main);
        until(() -> host.find("iv_fram_earth").isClickable());
        // Before the farm is unlocked, the earth leads to its lock dialog, which carries the
        // farm's unlock text.
        scene("tap iv_fram_earth");
        assertTrue(host.screen(), host.dialog() instanceof DialogFarmLock && host.screen().contains("农场解锁说明"));
        assertEquals(View.GONE, bar.getVisibility());
        scene("tap ll_farm_back");
        assertEquals(View.VISIBLE, bar.getVisibility());
        host.run("tap sector_menu_button_0");
        // The second sector button leads to the fishing ground; unlike the farm's, its lock dialog
        // has no invite-code button.
        scene("tap sector_menu_button_1");
        assertTrue(host.screen(), host.screen().contains("渔场解锁说明") && !host.screen().contains("tv_farm_invite_lock_btn"));
        scene("tap ll_farm_back");
        unlockFarm();
        // After the unlock, the farm shows its permanent-gardener count.
        assertTrue(host.screen(), text("tv_forever_cal").startsWith("永久园丁"));
        scene("tap iv_left_menu_field");
        assertTrue(host.screen(), host.screen().contains("牧场解锁说明"));
        scene("tap ll_farm_back");
        // Back from the locked pasture returns to the unlocked farm, with no dialog left open.
        assertTrue(host.screen(), text("tv_forever_cal").startsWith("永久园丁") && host.dialog() == null);
        // Closing the farm returns to the world, where the bar and the earth show again.
        scene("tap iv_farm_close");
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, host.find("iv_fram_earth").getVisibility());
    }

    @Test
    public void dropsAreCollectedAStrikeIsSharedOrNotAndTheCountdownFollows() {
        login("13900000031");
        // On a fresh account, one harvest shows 1 BGT and puts 1 BGT in the balance.
        host.run("tap 收获", "wait 1500");
        assertEquals("1", text("farm_bgt_num"));
        assertEquals(1.0, user.balance("BGT"), 1e-9);
        host.run("tap 争锤");
        assertTrue(host.dialog() instanceof DialogStrike);
        // Cancelling the share still claims the strike: its flow is recorded without the shared
        // mark, and the balance goes from 1 to 2.5.
        host.run("tap iv_stri_cancle", "wait 1500");
        assertEquals("争锤x3", lastFlow());
        assertEquals(2.5, user.balance("BGT"), 1e-9);
        unlockFarm();
        // This time the strike is claimed through the share dialog's first target, so its flow
        // carries the shared mark.
        host.run("tap 争锤", "tap 分享领取", "tap layout_one", "wait 1500");
        assertEquals("争锤x3（已分享）", lastFlow());
        // A harvest and the level-up reward follow, after which the shown number and the balance
        // agree at 7.
        host.run("tap 收获", "wait 1500", "tap 升级奖励", "wait 1500");
        assertEquals(7.0, user.balance("BGT"), 1e-9);
        assertEquals(host.screen(), "7", text("farm_bgt_num"));
        // Host lists a view that has no id but draws its own text under its class name, so this
        // matches the countdown the drop view draws.
        assertTrue(host.screen(), host.screen().contains("DropView: 仅剩 "));
    }

    @Test
    public void theDailySignInGivesADropWhoseBgtShowsInYuan() {
        // Logs in without login(), because its closeDialogs would shut the sign-in reward before
        // it is looked for.
        user = TestLogin.phone(host, "13900000041");
        host.waitFor(1000);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Robolectric's list keeps every dialog shown so far, so isShowing is needed as well.
        assertTrue(shown.stream().anyMatch(d -> d instanceof DialogReward && d.isShowing()));
        closeDialogs();
        // The daily sign-in gives 2 BGT, and the screen shows their price in yuan beside them.
        host.run("tap 每日签到", "wait 1500");
        assertEquals("2", text("farm_bgt_num"));
        assertEquals("（≈ ¥0.7）", text("farm_bgt_price"));
        assertEquals(2.0, user.balance("BGT"), 1e-9);
    }

    @Test
    public void aFreeSeedIsTakenAndSeedsAreCultivatedUpToWhatIsHeld() {
        login("13900000051");
        unlockFarm();
        // ID#2 taps the third shown seed container, in the order the screen lists them; here it
        // hands out the free seed.
        host.run("tap ll_seed_container#2", "wait 1500");
        assertEquals(1.0, user.balance("SEED"), 1e-9);
        assertEquals("1", text("tv_farm_seed"));
        // 250 sun is set so that cultivating is limited by the seeds held rather than by sun.
        user.balance.put("SUN", 250.0);
        host.run("tap ll_farm_seed");
        assertTrue(host.dialog() instanceof SeedStorageDialog);
        // Asking for 2 seeds while holding 1 is refused, and the toast names the maximum.
        host.run("type et_type_seed_input 2", "tap tv_type_seed_breed_btn");
        assertToast("最大可培育种子数量为1粒");
        pause();
        host.run("type et_type_seed_input 1", "tap tv_type_seed_breed_btn");
        assertToast("培育成功");
        // Cultivating one seed yields one sapling and takes sun from 250 down to 150.
        assertEquals(1.0, user.balance("SAPLING"), 1e-9);
        assertEquals(150.0, user.balance("SUN"), 1e-9);
        closeDialogs();
        // With the farm unlocked, the first seed container opens a web page on treeDeal.html.
        host.run("tap ll_seed_container");
        assertEquals(WebActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("treeDeal.html"));
    }

    @Test
    public void theFarmUnlocksByAnInviteCodeThenSharesAndBuysWorkersOfBothKinds() {
        // A second user holding 100 BGT unlocks scene 10 through the server call; afterwards
        // Farm.codesOf lists the invite code used below.
        Users.User other = server.users.create();
        other.balance.put("BGT", 100.0);
        TestServer.call("/appUserUnlockSceneLog/unlockScene?secneId=10&token=" + server.users.login(other));
        String code = Farm.codesOf(other).get(0);
        // The tested account is made before login, with 4 MAGIC, so that login finds it by phone
        // with that balance.
        server.users.create().phone = "13900000061";
        server.users.byPhone("13900000061").balance.put("MAGIC", 4.0);
        login("13900000061");
        until(() -> host.find("iv_fram_earth").isClickable());
        scene("tap ll_game_btn");
        host.run("tap tv_farm_invite_lock_btn", "type et_invite_code NOPE", "tap tv_farm_lock_btn");
        assertToast("邀请码无效");
        pause();
        host.run("type et_invite_code " + code, "tap tv_farm_lock_btn", "wait 1500");
        assertTrue(host.screen(), host.dialog() instanceof DialogFarmUnlock);
        // Sharing from the unlock dialog gives magic gardeners, and the count then reads 2.
        host.run("tap iv_invite_friend", "tap layout_one", "wait 1500");
        assertToast("分享成功");
        assertEquals("魔法园丁: 2", text("tv_magic_cal"));
        // Typing 9 alone raises the not-enough-power toast; no buy tap is needed for it.
        host.run("tap ll_forever_cal", "type et_input 9");
        assertToast("您的算力不足");
        host.run("type et_input 3", "tap tv_buy_btn");
        assertToast("购买成功");
        assertEquals(2.0, user.balance("POWER"), 1e-9);
        pause();
        host.run("tap ll_magic_cal", "type et_input 2", "tap tv_buy_btn");
        assertToast("购买成功");
        assertEquals(2.0, user.balance("MAGIC"), 1e-9);
        // After the farm is left and entered again, the purchase limit reads 还可购3.
        scene("tap iv_farm_close");
        until(() -> host.find("iv_fram_earth").isClickable());
        scene("tap ll_game_btn");
        assertEquals(host.screen(), "还可购3", text("tv_progress_max"));
    }

    @Test
    public void workersBoughtAfterTheShareRewardAreCountedWithIt() {
        login("13900000101");
        // 100 BGT is set after login, just before the farm is unlocked by paying.
        user.balance.put("BGT", 100.0);
        until(() -> host.find("iv_fram_earth").isClickable());
        scene("tap ll_game_btn");
        host.run("tap tv_farm_lock_btn", "wait 1500", "tap iv_invite_friend", "tap layout_one", "wait 1500");
        host.run("tap ll_forever_cal", "type et_input 2", "tap tv_buy_btn");
        // Buying 2 permanent workers after the share leaves the magic-gardener count from the
        // share at 2.
        assertEquals("魔法园丁: 2", text("tv_magic_cal"));
    }

    @Test
    public void workersBoughtFromTheUnlockDialogArePermanentOnes() {
        login("13900000081");
        user.balance.put("BGT", 100.0);
        until(() -> host.find("iv_fram_earth").isClickable());
        scene("tap ll_game_btn");
        // The unlock dialog's worker button opens the purchase of permanent power, which shows 5
        // before buying.
        host.run("tap tv_farm_lock_btn", "wait 1500", "tap iv_buy_worker");
        assertEquals("当前永久算力：5", text("tv_cur_cal"));
        host.run("type et_input 2", "tap tv_buy_btn");
        assertToast("购买成功");
        // After buying 2, POWER is 3, and the newest flow records a permanent-worker purchase.
        assertEquals(3.0, user.balance("POWER"), 1e-9);
        assertEquals("购买永久工人", lastFlow());
    }

    @Test
    public void theMedalIsClaimedBySharingAndTheRightMenuLeadsOn() {
        // Logs in without login(), because its closeDialogs would also close the medal dialog.
        user = TestLogin.phone(host, "13900000071");
        host.waitFor(1000);
        while (host.dialog() != null && !(host.dialog() instanceof DialogMedal)) {
            host.run("back");
        }
        assertTrue(host.screen(), host.dialog() instanceof DialogMedal);
        // The hub asked for storage and was allowed: the QR card that the share stacks under is where it is read from now.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shareQrCodeImage.jpeg").isFile());
        // The medal is claimed by sharing through the first share target.
        host.run("tap tv_stri_btn", "tap layout_one", "wait 1500");
        assertToast("领取成功");
        closeDialogs();
        host.run("tap myBGTInfo");
        assertEquals(BGTActivity.class, host.top().getClass());
        assertEquals("我的BGT", host.top().getIntent().getStringExtra("pageTitle"));
        host.run("back");
        // The farm is unlocked first so that its menu can be opened; the last check expects the
        // user's first code from Farm.codesOf.
        unlockFarm();
        // Each menu item is reached with a new tap on the menu, and back returns to the farm
        // before the next one.
        host.run("tap iv_farm_menu", "tap tv_farm_order");
        assertTrue(host.screen(), host.top() instanceof WebActivity && host.screen().contains("farmFlow.html"));
        host.run("back");
        pause();
        host.run("tap iv_farm_menu", "tap tv_take_msg");
        assertTrue(host.screen(), host.top() instanceof WebActivity && host.screen().contains("email.html"));
        host.run("back");
        pause();
        host.run("tap iv_farm_menu", "tap tv_invite_code");
        assertEquals(MyInviteCodeActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains(Farm.codesOf(user).get(0)));
    }

    @Test
    public void aFarmLoadRefusedWhenTheSessionEndedAsksToLogInAgain() {
        login("13900000091");
        // System properties are JVM-wide, so this one is set only around the two taps and cleared
        // in finally, even when a tap throws.
        System.setProperty("server.session", "0");
        try {
            host.run("tap 任务", "tap 农场");
        } finally {
            System.clearProperty("server.session");
        }
        // The refused load shows the ask-to-log-in-again text somewhere on the screen.
        assertTrue(host.screen(), host.screen().contains("登陆失效，请重新登陆"));
    }
}
