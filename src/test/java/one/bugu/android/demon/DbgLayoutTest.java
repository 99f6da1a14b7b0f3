package one.bugu.android.demon;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.device.Host;

@RunWith(RobolectricTestRunner.class)
public class DbgLayoutTest {
    private void dump(View v, String ind) {
        if (v.isLayoutRequested()) {
            System.out.println(ind + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility());
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    dump(((ViewGroup) v).getChildAt(i), ind + " ");
                }
            }
        }
    }

    @Test
    public void dbg() {
        Host host = new Host();
        TestLogin.phone(host, "13700137999");
        host.command("tap 夺宝");
        long t = System.currentTimeMillis();
        host.command("wait 1000");
        System.out.println("WAIT1000 took " + (System.currentTimeMillis() - t));
        dump(host.top().getWindow().getDecorView(), "");
        t = System.currentTimeMillis();
        host.command("wait 1000");
        System.out.println("WAIT1000 took " + (System.currentTimeMillis() - t));
        dump(host.top().getWindow().getDecorView(), "");
    }
}
