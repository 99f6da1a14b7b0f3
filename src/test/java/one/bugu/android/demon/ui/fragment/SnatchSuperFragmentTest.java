/*
 * Logs in, opens the 夺宝 tab, and checks its header texts and the event list lv_buying as it
 * follows category taps and pulls; rows reads the list's adapter count, which includes rows that
 * are not laid out.
 */
package one.bugu.android.demon.ui.fragment;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import one.bugu.android.demon.TestLogin;
import stub.device.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The hub's 夺宝 tab: its header and the paged category lists.
 */
@RunWith(RobolectricTestRunner.class)
public class SnatchSuperFragmentTest {

    private final Host host = new Host();

    private int rows() {
        return ((ListView) host.find("lv_buying")).getCount();
    }

    @Test
    public void theTabShowsCategoriesWinnersBannerAndEventsAndItsListsFollowTheCategoryAndPage() {
        TestLogin.phone(host, "13700137001");
        host.run("tap 夺宝");
        String screen = host.screen();
        // Host puts each shown text on its own line with the same indent, so this matches the
        // categories in this order.
        assertTrue(screen, screen.contains("全部\n    数码\n    家电\n    生活\n"));
        assertTrue(screen, screen.contains("恭喜139****0003夺得第101001期蓝牙耳机"));
        assertTrue(screen, screen.matches("(?s).*(往期揭晓|我的夺宝|夺宝规则).*") && screen.contains("双倍拉新") && screen.contains("娱乐竞技"));
        assertEquals(10, rows());
        host.run("tap 第105001期");
        assertEquals("该活动暂未开始, 请稍后...", ShadowToast.getTextOfLatestToast());

        host.run("tap 数码", "wait 1000");
        assertEquals(5, rows());
        screen = host.screen();
        assertTrue(screen, screen.contains("第104001期") && !screen.contains("电饭煲"));

        // Pulling up loads the next page, taking the list from 10 rows to 12; pulling down
        // refreshes it back to the first 10.
        host.run("tap 全部", "wait 1000", "pull ref_layout up");
        assertEquals(12, rows());
        host.run("wait 500", "pull ref_layout down");
        assertEquals(10, rows());
    }
}
