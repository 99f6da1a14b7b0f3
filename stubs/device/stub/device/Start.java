// The start: runs the app under Robolectric (Android's stand-in) against the game-server stand-in.
// Without the system property server (host:port) it starts the stand-in on 127.0.0.1 at a free port.
package stub.device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stub.server.GameServer;

public class Start {

    public static void main(String[] args) throws Exception {
        Net.install();
        if (System.getProperty("server") == null) {
            GameServer.start(0);
        }
        System.out.println("game server (stand-in): " + System.getProperty("server"));
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
