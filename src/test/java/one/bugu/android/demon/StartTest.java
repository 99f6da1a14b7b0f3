/*
 * Starts the app on a new Host and checks that it settles on MainActivity, both with the test
 * server reachable and with the server property pointing where nothing answers. The TestServer.get
 * calls reset that property before each start and after each test.
 */
package one.bugu.android.demon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import one.bugu.android.demon.ui.activity.MainActivity;
import stub.device.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void pointBack() {
        TestServer.get();
    }

    @Test
    public void startOpensTheLoginChoiceWhenNoUpdateAndNoLogin() {
        TestServer.get();
        Host host = new Host();
        host.start();
        assertEquals(MainActivity.class, host.top().getClass());
        String screen = host.screen();
        // Passing screen as the message prints the whole screen dump when either login button id
        // is missing.
        assertTrue(screen, screen.contains("ll_weixin_login") && screen.contains("ll_tel_login"));
    }

    @Test
    public void startGoesOnToLoginWhenTheServerCannotBeReached() {
        TestServer.get();
        System.setProperty("server", "127.0.0.1:1");
        Host host = new Host();
        host.start();
        assertEquals(MainActivity.class, host.top().getClass());
    }
}
