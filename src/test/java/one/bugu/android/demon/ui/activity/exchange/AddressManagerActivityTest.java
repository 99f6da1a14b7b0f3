/*
 * Exercises the delivery address book reached from settings, using the Host's tap, type and item
 * commands. openAddresses logs in and walks to AddressManagerActivity. add() fills the add form,
 * sets the province, city and area wheels by row and saves. The tests then read list rows, the
 * edit form and toasts, follow an address into RedeemPrizeActivity from the prize records, and
 * check the three-address cap and how the picker wheels depend on one another.
 */
package one.bugu.android.demon.ui.activity.exchange;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import one.bugu.android.demon.R;
import one.bugu.android.demon.TestLogin;
import stub.device.Host;

import static one.bugu.android.demon.TapGuard.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Delivery addresses from the settings page: added with the province / city / area picker, edited,
 * made default, deleted, at most three, and one chosen for a won prize.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressManagerActivityTest {

    private final Host host = new Host();

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /**
     * This serves both the address list and the picker wheels, since both are AdapterViews; it
     * counts adapter items, not visible rows.
     */
    private int count(String id) {
        return ((AdapterView<?>) host.find(id)).getCount();
    }

    /** The row's view of that id in the address list. */
    private View inRow(int row, int id) {
        // getChildAt indexes the views on screen, so the row has to be visible.
        return ((ListView) host.find("lv_address_list")).getChildAt(row).findViewById(id);
    }

    private void openAddresses(String phone) {
        TestLogin.phone(host, phone);
        host.run("tap 我的", "tap rl_setting", "tap ll_setting_address");
        assertEquals(AddressManagerActivity.class, host.top().getClass());
    }

    /** Adds an address: wheel rows of province, city and area. */
    private void add(String name, String phone, int province, int city, int area, String details) {
        // Each add begins with TapGuard.pause(), so that several adds in one test can follow one
        // another.
        pause();
        // The wheels are set in the order province, city, area because each choice reloads the
        // wheel after it. For example, rows 0, 0, 3 give 北京市北京市海淀区.
        host.run("tap tv_add_address", "type et_address_name " + name, "type et_address_tel " + phone, "tap et_address_area",
                "item wv_picker_option1 " + province, "item wv_picker_option2 " + city, "item wv_picker_option3 " + area,
                "tap btn_picker_submit", "type et_address_details " + details, "tap tv_address_save");
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultChosenForAPrizeAndDeleted() {
        openAddresses("13800138201");
        assertEquals(View.VISIBLE, host.find("ll_empty_view").getVisibility());
        add("王五", "13900139000", 0, 0, 3, "学院路1号");
        // Rows 18, 1, 2 give 广东省深圳市南山区, and the new address becomes row 1.
        add("赵六", "13700137000", 18, 1, 2, "科技园2栋");
        assertEquals(2, count("lv_address_list"));
        // A row's address joins province, city, area and details with no separators.
        assertEquals("广东省深圳市南山区科技园2栋", ((TextView) inRow(1, R.id.tv_user_addrss)).getText().toString());

        // The edit button tapped belongs to row 0, the 王五 address, as the area field then shows.
        host.run("tap tv_address_edit");
        assertEquals("编辑地址", text("tv_vtb_title"));
        assertEquals("北京市北京市海淀区", text("et_address_area"));
        host.run("type et_address_details 学院路1号3单元", "tap tv_address_save");
        assertEquals("北京市北京市海淀区学院路1号3单元", text("tv_user_addrss"));
        // After making row 0 the default, only its marker is selected.
        host.run("tap ll_choose_def");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(inRow(0, R.id.iv_choose_def).isSelected());
        assertFalse(inRow(1, R.id.iv_choose_def).isSelected());

        // Going back twice reaches the profile tab. From there the first unredeemed prize is
        // opened, and its form comes prefilled with the default address.
        host.run("back", "back", "tap rl_exchange", "tap rl_buying_end", "item listview 0");
        assertEquals("王五", text("tv_user_name"));
        // Choosing row 1 in the manager returns to the redeem page with that address instead.
        host.run("tap tv_address_manager", "item lv_address_list 1");
        assertEquals(RedeemPrizeActivity.class, host.top().getClass());
        assertEquals("赵六", text("tv_user_name"));
        host.run("tap tv_confirm_btn");
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());

        // Deleting row 0, the former default, leaves 赵六 as the only address.
        host.run("back", "tap rl_setting", "tap ll_setting_address", "tap tv_address_delete", "tap btn_jcacd_confirm");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("lv_address_list"));
        assertEquals("赵六", text("tv_user_name"));
    }

    @Test
    public void aClearedPhoneNumberStopsTheSave() {
        openAddresses("13800138203");
        add("王五", "13900139000", 0, 0, 3, "学院路1号");
        // A "type" with no text empties the phone field, and the save then keeps the user on the
        // add page.
        host.run("tap tv_address_edit", "type et_address_tel", "tap tv_address_save");
        assertEquals(AddAddressActivity.class, host.top().getClass());
        pause();
        host.run("type et_address_tel 13900139009", "tap tv_address_save");
        assertEquals("13900139009", text("tv_user_phone"));
    }

    /**
     * The add button stops being clickable at three addresses and becomes clickable again once one
     * is deleted.
     */
    @Test
    public void theAddButtonStopsAtThreeAddresses() {
        openAddresses("13800138202");
        add("甲", "13900139001", 1, 0, 0, "一号");
        add("乙", "13900139002", 2, 0, 0, "二号");
        assertTrue(host.find("tv_add_address").isClickable());
        add("丙", "13900139003", 3, 0, 0, "三号");
        assertEquals(3, count("lv_address_list"));
        assertFalse(host.find("tv_add_address").isClickable());
        host.run("tap tv_address_delete", "tap btn_jcacd_confirm");
        assertTrue(host.find("tv_add_address").isClickable());
    }

    @Test
    public void thePickerLinksCitiesAndAreasToTheChosenProvince() {
        openAddresses("13800138203");
        host.run("tap tv_add_address", "tap et_address_area", "item wv_picker_option1 18", "item wv_picker_option2 2");
        // Province 18, city 2 has three areas, among them 斗门区. Switching to province 0 reloads the
        // city wheel to one row and the area wheel to five.
        assertEquals(3, count("wv_picker_option3"));
        assertTrue(host.screen().contains("斗门区"));
        host.run("item wv_picker_option1 0");
        assertEquals(1, count("wv_picker_option2"));
        assertEquals(5, count("wv_picker_option3"));
        // Cancelling leaves the area field empty.
        host.run("tap btn_picker_cancel");
        assertEquals("", text("et_address_area"));
        pause();
        host.run("tap et_address_area", "item wv_picker_option1 18", "item wv_picker_option2 2", "item wv_picker_option3 1",
                "tap btn_picker_submit");
        assertEquals("广东省珠海市斗门区", text("et_address_area"));
    }
}
