package one.bugu.android.demon;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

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

    /** Asks the stand-in directly (as another user's phone would) and expects it to agree. */
    public static void call(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("server") + pathAndQuery).openConnection();
            if (c.getResponseCode() != 200 || !new String(c.getInputStream().readAllBytes(), "UTF-8").startsWith("{\"code\":0")) {
                throw new AssertionError(pathAndQuery + " refused");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
