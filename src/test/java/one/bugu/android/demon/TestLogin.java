package one.bugu.android.demon;

import one.bugu.android.demon.ui.activity.WarnMainActivity;
import stub.device.Host;
import stub.server.Entry;
import stub.server.GameServer;
import stub.server.Users;

/**
 * Starts the app and logs a user in by phone, as a user would, up to the hub.
 */
public final class TestLogin {

    private TestLogin() {
    }

    /** A known user of that phone (made on the stand-in if new), logged in: the hub shows the farm. */
    public static Users.User phone(Host host, String phone) {
        GameServer server = TestServer.get();
        if (server.users.byPhone(phone) == null) {
            server.users.create().phone = phone;
        }
        host.start();
        host.command("tap ll_tel_login");
        host.command("type et_cap_code " + Entry.lastCaptcha());
        host.command("type edt_tel " + phone);
        host.command("tap get_verificationCode");
        host.command("type edt_verificationCode " + Entry.smsTo(phone));
        host.command("tap login_btn");
        if (!(host.top() instanceof WarnMainActivity)) {
            throw new IllegalStateException("login did not reach the hub:\n" + host.screen());
        }
        return server.users.byPhone(phone);
    }
}
