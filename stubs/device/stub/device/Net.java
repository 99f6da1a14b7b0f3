// Part of the host (Android's part, done by Robolectric): points the app at the game-server stand-in.
// Every https://*.example URL goes to http://<server>/ with the same path and query, where <server> is
// the system property server (host:port). Other URLs keep Java's own handlers.
package stub.device;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public final class Net {

    private Net() {
    }

    /** Installs the URL handler once per JVM (a system property remembers it across class loaders). */
    public static synchronized void install() {
        if (System.getProperty("stub.net.installed") != null) {
            return;
        }
        final URL https;
        final URL http;
        try {
            https = new URL("https://localhost/");
            http = new URL("http://localhost/");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return target(u).openConnection();
            }

            @Override
            protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                return target(u).openConnection(p);
            }

            private URL target(URL u) throws IOException {
                String host = u.getHost();
                if (host.endsWith(".example")) {
                    return new URL(http, "http://" + System.getProperty("server") + u.getFile());
                }
                return new URL(https, u.toExternalForm());
            }
        });
        System.setProperty("stub.net.installed", "yes");
    }
}
