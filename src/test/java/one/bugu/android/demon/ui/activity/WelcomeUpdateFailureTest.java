/*
 * Checks WelcomeActivity's fallback when a forced update can't be downloaded. The before hook
 * makes the server report a newer version, and the test sets server.apk to none. After
 * host.start() the app toasts, then, one second later on the host's clock, opens the download web
 * page.
 */
package one.bugu.android.demon.ui.activity;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import one.bugu.android.demon.TestServer;
import stub.device.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The forced update when the download fails: WelcomeActivity sends the user to the website.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeUpdateFailureTest {

    private final Host host = new Host();

    @Before
    public void newerVersion() {
        TestServer.get();
        System.setProperty("server.latest", "180");
    }

    @After
    public void clear() {
        System.clearProperty("server.latest");
        // Both properties are cleared so that later tests in the JVM see the normal server.
        System.clearProperty("server.apk");
    }

    @Test
    public void withNoApkItSaysSoAndOpensTheWebsiteASecondLater() {
        System.setProperty("server.apk", "none");
        host.start();
        assertEquals("更新失败, 即将前往布谷官网", ShadowToast.getTextOfLatestToast());
        assertTrue(host.external.isEmpty());
        // Nothing has been sent yet; advancing 1000 ms lets the delayed view intent fire.
        host.waitFor(1000);
        Intent site = host.external.get(0);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://site.example/download.html", site.getDataString());
    }
}
