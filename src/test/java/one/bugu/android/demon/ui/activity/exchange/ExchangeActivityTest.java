/*
 * Tests ExchangeActivity, the prize records screen opened from the profile tab, with a newly
 * logged-in user and scripted Host taps. The first test checks that each tab loads ten rows, then
 * two more on a pull-up. The second redeems the first three unredeemed prizes, which need a
 * delivery address, a contact id and the login phone in turn, then reopens them to find them
 * applied for and locked.
 */
package one.bugu.android.demon.ui.activity.exchange;

import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import one.bugu.android.demon.TestLogin;
import one.bugu.android.demon.ui.activity.WebActivity;
import stub.device.Host;

import static one.bugu.android.demon.TapGuard.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Prize records from the profile tab: both tabs a page at a time, and redeeming a won prize of
 * each kind (physical with an address, virtual with a contact, phone credit), after which the
 * record is applied for and shows read-only.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {

    private final Host host = new Host();

    /** A new user (who holds the stand-in's starting prizes) opens the records from the profile tab. */
    private void openRecords(String phone) {
        TestLogin.phone(host, phone);
        host.run("tap 我的", "tap rl_exchange");
        assertEquals(ExchangeActivity.class, host.top().getClass());
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /**
     * The count is the adapter's, so loading the second page takes it from 10 to 12.
     */
    private int rows() {
        return ((AdapterView<?>) host.find("listview")).getCount();
    }

    @Test
    public void bothTabsListTheirRecordsTenAtATime() {
        openRecords("13800138101");
        assertEquals(10, rows());
        assertEquals("已兑换", text("tv_exchange_state"));
        host.run("pull ref_layout up");
        assertEquals(12, rows());
        // Row 11 comes from the second page, and a redeemed record opens a details web page.
        host.run("item listview 11");
        assertEquals(WebActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("duihuandetails.html"));
        // rl_buying_end switches to the unredeemed tab, which starts again at ten rows.
        host.run("back", "tap rl_buying_end");
        assertEquals(10, rows());
        assertEquals("尚未兑换", text("tv_exchange_state"));
        host.run("pull ref_layout up");
        assertEquals(12, rows());
    }

    @Test
    public void aPrizeOfEachKindIsRedeemedAndThenShowsAsAppliedFor() throws InterruptedException {
        openRecords("13800138102");
        host.run("tap rl_buying_end", "item listview 0");
        assertEquals("保温杯", text("tv_exchange_title"));
        host.run("tap tv_confirm_btn");
        // A physical prize can't be redeemed until an address is chosen.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // Wheel rows 2 and 1 with the area wheel left at row 0 give 河北省唐山市路南区.
        host.run("tap ll_add_address", "type et_address_name 张三", "type et_address_tel 13800138102", "tap et_address_area",
                "item wv_picker_option1 2", "item wv_picker_option2 1", "tap btn_picker_submit",
                "type et_address_details 幸福路8号", "tap tv_address_save");
        assertEquals("河北省唐山市路南区幸福路8号", text("tv_user_address"));
        // A pause is needed before tv_confirm_btn is tapped a second time.
        pause();
        host.run("tap tv_confirm_btn");
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("正在申请", text("tv_exchange_state"));

        host.run("item listview 1");
        assertEquals("视频会员月卡", text("tv_exchange_title"));
        host.run("tap tv_confirm_btn");
        assertEquals("请选择联系方式", ShadowToast.getTextOfLatestToast());
        host.run("tap ll_add_contact", "type et_input_view wx_zhang", "tap 保存");
        assertEquals("wx_zhang", text("tv_wechat_num"));
        pause();
        host.run("tap tv_confirm_btn", "item listview 2");
        assertEquals("20元话费", text("tv_exchange_title"));
        // The phone-credit prize is prefilled with the login phone, so it redeems with no further
        // input.
        assertEquals("13800138102", text("tv_wechat_num"));
        host.run("tap tv_confirm_btn");
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());

        // Reopening row 0 shows the button reading 正在申请 and no longer clickable, with the saved
        // address still in place.
        host.run("item listview 0");
        assertEquals("正在申请", text("tv_confirm_btn"));
        assertFalse(host.find("tv_confirm_btn").isClickable());
        assertEquals("河北省唐山市路南区幸福路8号", text("tv_user_address"));
        host.run("back", "item listview 1");
        assertTrue(text("tv_order_apply"), text("tv_order_apply").startsWith("奖品已申请兑换"));
    }
}
