package one.bugu.android.demon;

import java.io.IOException;
import java.io.UncheckedIOException;

import stub.device.Net;
import stub.server.GameServer;

/**
 * The game-server stand-in for tests: started once, and the app pointed at it again before each use.
 */
public final class TestServer {

    private static GameServer server;
    private static String address;

    private TestServer() {
    }

    public static synchronized GameServer get() {
        Net.install();
        if (server == null) {
            try {
                server = GameServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            address = System.getProperty("server");
        }
        System.setProperty("server", address);
        return server;
    }
}
