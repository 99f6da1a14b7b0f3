package one.bugu.android.demon.ui.activity.exchange;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import one.bugu.android.demon.R;
import one.bugu.android.demon.TestLogin;
import one.bugu.android.demon.ui.activity.WebActivity;
import stub.device.Host;
import stub.server.Users;

import static one.bugu.android.demon.TapGuard.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The BGT goods shop, from the strip in the 夺宝 tab: goods on offer, sold out and counting down to
 * their start; an exchange costs BGT and stock, and is refused when the BGT is too little.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopExchangeActivityTest {

    private final Host host = new Host();

    /** The text of the view of that id in the goods list's row (row 0 is the banner). */
    private String inRow(int row, int id) {
        return ((TextView) ((ListView) host.find("lv_shop_exchange")).getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void goodsAreExchangedForBgtUntilTheBgtRunsOutAndCountdownsOpenTheirGoods() throws Exception {
        Users.User user = TestLogin.phone(host, "13800138401");
        user.record("BGT", 15, "test");
        host.run("tap 夺宝");
        long listed = System.currentTimeMillis();
        assertTrue(host.screen().contains("tv_item_title: 视频会员月卡"));
        host.run("item hlv_shop_exchange 2");
        assertEquals(ShopExchangeDetailsActivity.class, host.top().getClass());
        assertEquals("保温杯", ((TextView) host.find("tv_exchange_title")).getText().toString());
        assertTrue(host.find("ll_add_address").isShown());
        host.run("back", "tap ll_snatch_end");
        assertEquals(ShopExchangeActivity.class, host.top().getClass());
        assertEquals("库存: 3", inRow(1, R.id.tv_item_repertory));
        assertEquals(View.VISIBLE, ((ListView) host.find("lv_shop_exchange")).getChildAt(4).findViewById(R.id.tv_item_timer).getVisibility());
        host.run("tap 尚未开始");
        assertEquals("抱歉，该商品尚未开始", ShadowToast.getTextOfLatestToast());
        host.run("tap 已兑完");
        assertEquals("抱歉，该商品已被抢完", ShadowToast.getTextOfLatestToast());

        double bgt = user.balance("BGT");
        host.run("tap tv_item_btn");
        assertEquals("视频会员月卡", ((TextView) host.find("tv_exchange_title")).getText().toString());
        host.run("tap tv_confirm_btn");
        assertEquals("请先填写你的兑换信息", ShadowToast.getTextOfLatestToast());
        host.run("tap ll_add_contact", "type et_input_view 10001", "tap 保存");
        pause();
        host.run("tap tv_confirm_btn");
        assertTrue(host.screen(), host.screen().contains("本次消耗：10.0BGT"));
        host.run("tap btn_jcacd_confirm");
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(WebActivity.class, host.top().getClass());
        assertEquals(bgt - 10, user.balance("BGT"), 0);
        host.run("back");
        assertEquals("库存: 2", inRow(1, R.id.tv_item_repertory));

        host.run("tap tv_item_btn", "tap tv_confirm_btn", "tap btn_jcacd_confirm");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(bgt - 10, user.balance("BGT"), 0);
        // The goods not started start a minute after the first list, by the stand-in's (real) clock.
        Thread.sleep(Math.max(0, listed + 60000 - System.currentTimeMillis()));
        host.run("back", "wait 62000");
        assertEquals("兑换", inRow(4, R.id.tv_item_btn));
    }
}
