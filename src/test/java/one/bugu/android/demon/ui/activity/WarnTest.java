/*
 * Robolectric tests for the coin price warnings reached through 我的 and add_wx_chat. openWatchList
 * logs in, records any given coin keys as followed on the stub Warn server, and opens the watch
 * list. The tests then add and remove coins, set warnings and use the first-run guide. Results are
 * checked against Warn.followed, a map from coin key to the saved warning string.
 */
package one.bugu.android.demon.ui.activity;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import one.bugu.android.demon.TestLogin;
import one.bugu.android.demon.TestServer;
import stub.device.Host;
import stub.server.Users;
import stub.server.Warn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Coin price warnings from the profile tab's 授权提醒 row: adding coins by platform and by search,
 * the watch list, setting a warning, the first-run coin guide.
 */
@RunWith(RobolectricTestRunner.class)
public class WarnTest {

    private final Host host = new Host();

    @Before
    public void server() {
        // The server is fetched before every test, ahead of any login.
        TestServer.get();
    }

    private String screen() {
        return host.screen();
    }

    private void assertToast(String text) {
        // The screen dump is the failure message, so a wrong toast shows the screen it came from.
        assertEquals(screen(), text, ShadowToast.getTextOfLatestToast());
    }

    /** Logs in and opens the watch list as a user does: the profile tab, then 授权提醒. */
    private Users.User openWatchList(String phone, String... followed) {
        Users.User u = TestLogin.phone(host, phone);
        // Follows are written to the server before the list opens, so the first load already shows
        // them.
        for (String key : followed) {
            Warn.follow(u, key);
        }
        host.run("tap 我的", "tap add_wx_chat");
        assertEquals(screen(), WarnActivity.class, host.top().getClass());
        return u;
    }

    @Test
    public void coinsAreFollowedByPlatformAndBySearch() {
        Users.User u = openWatchList("13700137001");
        host.run("tap iv_home_add", "item listview_platform 3");
        assertEquals(AddCoinActivity.class, host.top().getClass());
        // Inside the add screen, platform 1 is chosen and the fourth add button is tapped.
        host.run("item listview_platform 1", "tap image_add#3");
        assertTrue(screen(), screen().contains("自选成功"));
        // Tapping the add button of a coin already followed asks for confirmation to delete, and
        // dialog_canle keeps the coin.
        host.run("tap 继续自选", "tap image_add#3");
        assertTrue(screen(), screen().contains("删除后您设置的数据将全部清空"));
        host.run("tap dialog_canle", "type et_add_coin_search xyz", "tap tv_add_coin_search");
        // A search for xyz finds nothing.
        assertTrue(screen(), screen().contains("res_none: 没有找到相关币种"));
        host.run("type et_add_coin_search 谷子", "tap tv_add_coin_search", "tap image_add#1");
        assertToast("自选成功");
        host.run("back");
        assertEquals(WarnActivity.class, host.top().getClass());
        // The keys are in the order the followed map's keySet gives.
        assertEquals("[5_41_USDT, 3_41_ETH]", Warn.followed(u).keySet().toString());
        assertTrue(screen(), screen().contains("GZB/ETH") && screen().contains("GZB/USDT"));
    }

    @Test
    public void theWatchListShowsPricesAndDeletesACoin() {
        Users.User u = openWatchList("13700137002", "5_25_USDT", "3_41_ETH", "19_42_USDT");
        String list = screen();
        // Checks each of the three followed coins' price, RMB price and change; the #1 and #2 tags
        // pick out the second and third rows.
        assertTrue(list, list.contains("item_warnPrice: 0.051") && list.contains("price_rmb: ¥0.357")
                && list.contains("item_warnIncreate: +4.17%"));
        assertTrue(list, list.contains("item_warnPrice#1: 0.0083333333") && list.contains("price_rmb#1: ¥17.5")
                && list.contains("item_warnIncreate#1: +33.33%"));
        assertTrue(list, list.contains("item_warnPrice#2: 0.784") && list.contains("item_warnIncreate#2: -20.00%"));
        host.run("hold addWarn_listview 3");
        assertEquals(WarnActivity.class, host.top().getClass());
        // Cancelling the delete dialog keeps all three coins.
        host.run("hold addWarn_listview 1", "tap dialog_canle");
        assertEquals(3, Warn.followed(u).size());
        host.run("hold addWarn_listview 1", "tap dialog_ok");
        // Confirming the delete removes the second row's coin, 3_41_ETH.
        assertEquals("[5_25_USDT, 19_42_USDT]", Warn.followed(u).keySet().toString());
        assertTrue(screen(), !screen().contains("GZB/ETH") && screen().contains("MGC/USDT"));
    }

    @Test
    public void aWarningIsSetAndShownAgain() {
        Users.User u = openWatchList("13700137003", "5_25_USDT");
        host.run("tap item_warnSetUp");
        assertEquals(SetWarnActivity.class, host.top().getClass());
        host.run("type price_rise 0.05", "tap btn_save");
        // A rise price of 0.05 is below the current 0.051, so it is refused.
        assertToast("上涨价格不能小于当前价格");
        host.run("type price_rise 0.06", "type percentage_fall 10", "type price_rise 0.06", "tap btn_save");
        // With prices set but no method chosen, saving gives 请选择提醒方式.
        assertToast("请选择提醒方式");
        host.run("tap btn_weiXin");
        // Choosing WeChat first asks for the public account to be followed; back closes that
        // prompt.
        assertTrue(screen(), screen().contains("请先关注公众号"));
        host.run("back", "tap btn_station", "tap btn_pan", "tap btn_save");
        assertToast("配置成功");
        assertEquals(WarnActivity.class, host.top().getClass());
        // The 10% fall is stored as a price: 0.051 × 0.9 = 0.0459.
        assertEquals("10=0.06,20=0.0459,30=0.1,40=0.1,;40,", Warn.followed(u).get("5_25_USDT"));
        host.run("tap item_warnSetUp");
        String again = screen();
        // Reopening the settings shows the saved prices and the two chosen methods, with WeChat
        // left unchecked.
        assertTrue(again, again.contains("price_rise: [field] 0.06") && again.contains("price_fall: [field] 0.0459")
                && again.contains("btn_pan: [x]") && again.contains("btn_station: [x]") && again.contains("btn_weiXin: [ ]"));
    }

    @Test
    public void aFollowedCoinIsRemovedFromThePlatformListAfterAConfirmation() {
        Users.User u = openWatchList("13700137005", "5_25_USDT");
        // main_add opens the platform list too; on platform 1 the first row is the followed coin,
        // so its button asks for confirmation to delete.
        host.run("tap main_add", "item listview_platform 1", "tap image_add#1");
        assertTrue(screen(), screen().contains("删除后您设置的数据将全部清空"));
        host.run("tap dialog_ok");
        assertToast("移除成功");
        assertTrue(Warn.followed(u).isEmpty());
        host.run("back");
        // With nothing followed, the home screen shows its no-data view.
        assertEquals(View.VISIBLE, host.find("rl_home_no_data").getVisibility());
    }

    @Test
    public void theSaveChecksRefuseAFallAboveThePriceAndAnEmptyWarning() {
        Users.User u = openWatchList("13700137006", "5_25_USDT");
        host.run("tap item_warnSetUp", "type price_fall 0.06", "tap btn_save");
        assertToast("下跌价格不能大于当前价格");
        host.run("type price_rise 0.07", "tap btn_save");
        // The fall price is still refused after a valid rise price is added.
        assertToast("下跌价格不能大于当前价格");
        host.run("type price_rise", "type price_fall", "tap btn_save");
        // With both prices cleared, saving is refused and the stored string stays empty.
        assertToast("必须选择一种预警方式进行保存");
        assertEquals("", Warn.followed(u).get("5_25_USDT"));
    }

    @Test
    public void theFirstRunGuideAddsOrSkips() {
        TestLogin.phone(host, "13700137004");
        host.run("start GuideActivity", "tap guideBtn_add");
        assertEquals(AddCoinActivity.class, host.top().getClass());
        // The guide opens the add screen with isNew set to true.
        assertTrue(host.top().getIntent().getBooleanExtra("isNew", false));
        assertTrue(screen(), screen().contains("星河交易所"));
        host.run("back", "start GuideActivity", "tap guide_jump");
        assertEquals(WarnMainActivity.class, host.top().getClass());
        // Skipping the guide leaves the hub alone on the stack.
        assertEquals(1, host.stack().size());
    }
}
