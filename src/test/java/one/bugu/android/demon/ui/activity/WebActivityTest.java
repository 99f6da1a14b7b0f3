/*
 * Drives WebActivity through a Host device that talks to the shared GameServer. Each test logs in
 * a fresh phone number, moves through screens with host commands and acts for the page with "page
 * <method> <args>" commands. It then checks what reached the app's outside: the intents recorded
 * in host.external, the JavaScript last run in the page's WebView, toasts and the clipboard. The
 * right-hand title button is reached either from a screen that opens WebActivity or by starting it
 * directly with open().
 */
package one.bugu.android.demon.ui.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;

import one.bugu.android.demon.TestLogin;
import one.bugu.android.demon.TestServer;
import one.bugu.android.demon.ui.activity.exchange.ExchangeActivity;
import stub.device.Host;
import stub.server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web pages in WebActivity: the top bar's right buttons, the page's calls into the app (copy, close,
 * share), and sharing links and images to WeChat and Moments or saving them.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /** A 2x2 PNG, as a page hands it to savaPic. */
    private static final String PICTURE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR42mM40+HyH4QZYAwAXKQKXYx998UAAAAASUVORK5CYII=";

    /**
     * JUnit makes a new instance for each test, so each test gets its own Host, and screens and
     * recorded intents don't carry over.
     */
    private final Host host = new Host();
    private GameServer server;

    @Before
    public void start() {
        // login() adds users to this server, so it has to be set before any test body runs.
        server = TestServer.get();
    }

    @After
    public void clear() {
        // Only the last test sets this property, to "false"; clearing it here keeps later tests in
        // the same JVM sharing normally.
        System.clearProperty("wechat.installed");
    }

    /**
     * The server account is created first so that TestLogin finds an existing user for the phone;
     * each test uses its own number so accounts don't collide.
     */
    private void login(String phone) {
        server.users.create().phone = phone;
        TestLogin.phone(host, phone);
    }

    /**
     * String.valueOf turns null text into "null" rather than throwing.
     */
    private String text(String id) {
        return String.valueOf(((TextView) host.find(id)).getText());
    }

    /**
     * The order-detail case passes a null rightButton and still finds a 兑奖中心 button, so that label
     * comes from somewhere other than this extra.
     */
    private void open(String title, String url, String rightButton) {
        host.top().startActivity(new Intent(host.top(), WebActivity.class).putExtra(WebActivity.TITLE, title)
                .putExtra(WebActivity.URL, url).putExtra(WebActivity.RIGHT_BTN_TEXT, rightButton));
        host.command("screen");
    }

    /**
     * The xweb_web container holds the WebView as its first child, and Robolectric's shadow keeps
     * only the last evaluated script, so only the latest call into the page can be checked.
     */
    private String script() {
        android.view.ViewGroup x5 = host.top().findViewById(one.bugu.android.demon.R.id.xweb_web);
        return shadowOf((android.webkit.WebView) x5.getChildAt(0)).getLastEvaluatedJavascript();
    }

    /**
     * Throws an index error if nothing has been sent outside the app yet.
     */
    private Intent lastOutside() {
        return host.external.get(host.external.size() - 1);
    }

    @Test
    public void rightButtonsOpenRecordsPrizesAndPastPeriodsAndThePageCallsTheApp() {
        login("13700137401");
        host.command("tap iv_invite_game");
        assertEquals("查看往期", text("tv_vtb_right_back"));
        host.command("tap tv_vtb_right_back");
        ListView periods = (ListView) host.find("lv_pried_item");
        // The period list has one row per month of the current year, so in March it shows 3 rows.
        // Row 0 is the current month: the title becomes 第3期 and the page is called with
        // getPeriodNo('<year>-03').
        int month = LocalDate.now().getMonthValue();
        assertEquals(month, periods.getCount());
        host.command("item lv_pried_item 0");
        assertEquals("第" + month + "期", text("tv_vtb_title"));
        // %02d pads the month to two digits, so 3 becomes 03.
        assertEquals(String.format("getPeriodNo('%d-%02d')", LocalDate.now().getYear(), month), script());

        // The copied text is read back from the first item of the primary clip.
        host.command("page copy BG1001");
        ClipboardManager cm = (ClipboardManager) host.top().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("BG1001", String.valueOf(cm.getPrimaryClip().getItemAt(0).getText()));
        // closeBySelf toasts that one's own goods can't be bought and leaves the page, which lands
        // back on WarnMainActivity.
        host.command("page closeBySelf x");
        assertEquals("自己的商品不能购买", ShadowToast.getTextOfLatestToast());
        assertEquals(WarnMainActivity.class, host.top().getClass());

        open("我的", "https://web.demo-game.example/view/h5/app/puke/myRoomManage.html?appType=android", "房间记录");
        // The title bar shows the page's file name taken from the URL, not the title extra.
        assertEquals("myRoomManage.html", text("tv_vtb_title"));
        // The room record page is a new WebActivity, identified only by its URL extra.
        host.command("tap 房间记录");
        assertTrue(host.top().getIntent().getStringExtra(WebActivity.URL).contains("/view/h5/app/puke/roomRecord.html"));
        // closePage and then GoBack unwind both web pages down to the main screen.
        host.command("page closePage");
        host.command("page GoBack x");
        assertEquals(WarnMainActivity.class, host.top().getClass());

        open("订单详情", "https://h5.shopapp.example/view/h5/app/snatchactive/orderdetail.html?appType=android&orderNo=1&ordersource=1", null);
        // This button takes the order page to the prize records screen.
        host.command("tap 兑奖中心");
        assertEquals(ExchangeActivity.class, host.top().getClass());
    }

    @Test
    public void aPrizeIsSharedFromItsPageAsAPictureAndTheShareIsRecorded() {
        login("13700137403");
        host.command("tap 我的");
        host.command("back");
        host.command("tap invite_layout");
        // With the extra 1009 argument, the share goes out as an image rather than as text. After
        // it is sent, the app reports back to the page with sharereturun('true').
        host.command("page shareUrl /view/h5/freeregister.html?code=BG1001 1009");
        host.command("tap layout_one");
        assertEquals("image/*", lastOutside().getType());
        assertEquals("com.tencent.mm", lastOutside().getPackage());
        assertEquals("sharereturun('true')", script());
    }

    @Test
    public void theFarmsAirdropPageSharesToWeChat() {
        login("13700137404");
        // The taps open the red packet page, its right-hand button and then the first share
        // target.
        host.run("tap iv_red_packet", "tap rl_vtb_right_layout", "tap layout_one");
        assertTrue(lastOutside().getStringExtra(Intent.EXTRA_TEXT).startsWith("布谷空投，10BGT起上不封顶。"));
    }

    @Test
    public void linksAndImagesGoToWeChatAndMomentsOrAreSaved() {
        login("13700137402");
        // Storage is denied up front so that the first savaPic has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.command("tap 我的");
        host.command("back");
        host.command("tap invite_layout");
        // The path is relative; the shared text ends with it joined to the h5 host.
        host.command("page shareUrl /view/h5/freeregister.html?code=BG1001");
        host.command("tap layout_one");
        Intent share = lastOutside();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm", share.getPackage());
        assertEquals("微信好友", share.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://h5.example/view/h5/freeregister.html?code=BG1001"));
        // shareUrl is sent again before the Moments target, layout_two, is tapped.
        host.command("page shareUrl /view/h5/freeregister.html?code=BG1001");
        host.command("tap layout_two");
        assertEquals("朋友圈", lastOutside().getStringExtra(Intent.EXTRA_TITLE));

        // The first savaPic only requests storage, and the request is granted with no popup left
        // open.
        host.command("page savaPic " + PICTURE);
        assertEquals(null, host.popup()); // storage was asked for, and allowed
        assertEquals(PackageManager.PERMISSION_GRANTED, host.top().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        host.command("page savaPic " + PICTURE);
        // The second savaPic opens the sheet with a third option, 保存本地.
        assertEquals("保存本地", text("tv_three"));
        host.command("tap layout_two");
        assertEquals("image/*", lastOutside().getType());
        assertEquals("朋友圈", lastOutside().getStringExtra(Intent.EXTRA_TITLE));
        // An image share carries the path of a saved file in EXTRA_TEXT.
        assertTrue(new File(lastOutside().getStringExtra(Intent.EXTRA_TEXT)).isFile());
        host.command("page shareposter x");
        // shareposter reopens the sheet, and layout_three writes ktShareCard.jpeg into the public
        // Pictures folder.
        host.command("tap layout_three");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        assertTrue(new File(pictures, "ktShareCard.jpeg").isFile());

        System.setProperty("wechat.installed", "false");
        // The count taken before the tap shows that the failed share sent no intent.
        int outside = host.external.size();
        host.command("page shareUrl /view/h5/freeregister.html?code=BG1001");
        host.command("tap layout_one");
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertEquals(outside, host.external.size());
    }
}
