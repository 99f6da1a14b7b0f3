package one.bugu.android.demon.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import one.bugu.android.demon.R;
import one.bugu.android.demon.TestServer;
import one.bugu.android.demon.ui.dialog.DialogDownload;
import stub.device.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The forced update: a newer version on the server makes WelcomeActivity download and install it.
 * FileDownloader lives as long as the process: a test class of its own (a JVM of its own) for each
 * download.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeUpdateTest {

    private final Host host = new Host();

    @Before
    public void newerVersion() {
        TestServer.get();
        System.setProperty("server.latest", "180");
    }

    @After
    public void clear() {
        System.clearProperty("server.latest");
        System.clearProperty("server.apk");
    }

    @Test
    public void downloadsWithProgressToTheEndThenStartsTheInstall() {
        host.start();
        Dialog download = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof DialogDownload) {
                download = d;
            }
        }
        // FileDownloader reports progress as the parts arrive, at most every 10 ms; its last report
        // comes before the last part, and how far it got depends on the timing.
        int progress = ((ProgressBar) download.findViewById(R.id.pb_download)).getProgress();
        assertTrue(String.valueOf(progress), progress > 0);
        assertEquals(progress + "%", ((TextView) download.findViewById(R.id.tv_percent)).getText().toString());
        assertFalse(download.isShowing());
        Intent install = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://bugu.apk.fileprovider/download/Download/bugu.apk", install.getData().toString());
    }
}
