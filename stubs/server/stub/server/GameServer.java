// Stand-in for the game's server (it can't be had here): answers every path the app calls, on loopback.
// Plain rules, state in memory:
// - Answers are JSON {"code":0,"msg":"…","data":…}; code 0 is success, -2 "session ended" (unknown
//   token), -3 "balance too low", 1000 "real-name needed", -1 any other refusal.
// - Logging in makes a user and a token; later calls find the user by the request's token.
// - /view/h5/** answers a plain page naming the page, image paths a small placeholder PNG,
//   /appFile/bugu-pro.apk some bytes, /getCaptcha a drawn image whose text it checks.
// Settings (system properties): server.latest = the newest version code it knows (default 173);
// server.apk = "none" to have no APK to download; server.session = seconds a login lasts (default: for ever).
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {

    private static final Gson GSON = new Gson();
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAF0lEQVR4nGNgoBAwjhowasCoAaMGAAD0EAAhcGX8NQAAAABJRU5ErkJggg==");

    /** One request: its path, and its parameters from the query, a JSON body or a form. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public byte[] file;
        final GameServer server;

        Request(GameServer server, String path) {
            this.server = server;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The parameter, or a -1 refusal naming it when it is missing or empty. */
        public String need(String name) throws Fail {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail(-1, "缺少参数" + name);
            }
            return v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** The user, who must have passed the real-name check (code 1000 else). */
        public Users.User realNamedUser() throws Fail {
            Users.User u = user();
            if (u.realNameFlag != 1) {
                throw new Fail(1000, "请先完成实名认证");
            }
            return u;
        }

        /** The user the token names; code -2 when there is none. */
        public Users.User user() throws Fail {
            Users.User u = server.users.byToken(params.get("token"));
            if (u == null) {
                throw new Fail(-2, "登陆失效，请重新登陆");
            }
            return u;
        }
    }

    /** A refusal: the code and message the app gets. */
    public static class Fail extends Exception {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public interface Api {
        Object handle(Request request) throws Fail;
    }

    private final Map<String, Api> routes = new ConcurrentHashMap<>();
    public final Users users = new Users();
    private HttpServer http;

    public GameServer() {
        Entry.register(this);
        Wallet.register(this);
        Farm.register(this);
        Shop.register(this);
        Snatch.register(this);
        Poker.register(this);
        Exchange.register(this);
        Warn.register(this);
        Profile.register(this);
    }

    public void route(String path, Api api) {
        routes.put(path, api);
    }

    /** Starts on 127.0.0.1 (port 0: a free one) and sets the system property server to host:port. */
    public static GameServer start(int port) throws IOException {
        GameServer server = new GameServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.http.start();
        System.setProperty("server", "127.0.0.1:" + server.http.getAddress().getPort());
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server on " + System.getProperty("server"));
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/view/h5/") || path.endsWith(".html")) {
                send(ex, 200, "text/html; charset=utf-8", ("<html><head><title>" + path.substring(path.lastIndexOf('/') + 1)
                        + "</title></head><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.matches(".*\\.(png|jpg|jpeg|gif)$")) {
                send(ex, 200, "image/png", PNG);
            } else if (path.endsWith(".apk")) {
                if ("none".equals(System.getProperty("server.apk"))) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    sendSlowly(ex, "application/vnd.android.package-archive", new byte[256 * 1024],
                            ex.getRequestHeaders().getFirst("Range"));
                }
            } else {
                Api api = routes.get(path);
                if (api == null) {
                    send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Request request = read(ex, path);
                Map<String, Object> answer = new LinkedHashMap<>();
                try {
                    Object data = api.handle(request);
                    answer.put("code", 0);
                    answer.put("msg", "成功");
                    answer.put("data", data);
                } catch (Fail f) {
                    answer.put("code", f.code);
                    answer.put("msg", f.getMessage());
                    answer.put("data", null);
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Request read(HttpExchange ex, String path) throws IOException {
        Request request = new Request(this, path);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/json") && body.length > 0) {
            JsonObject json = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            json.entrySet().forEach(e -> request.params.put(e.getKey(),
                    e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        } else if (type.startsWith("multipart/form-data")) {
            Multipart.read(body, type.substring(type.indexOf("boundary=") + 9), request);
        }
        return request;
    }

    /**
     * Sends the file, or the part a "Range: bytes=a-b" asks for (206), in parts a little apart as a
     * network would, so a download shows its progress.
     */
    private static void sendSlowly(HttpExchange ex, String type, byte[] file, String range) throws IOException {
        int from = 0;
        int to = file.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", -1);
            from = Integer.parseInt(ends[0]);
            to = ends[1].isEmpty() ? to : Math.min(to, Integer.parseInt(ends[1]));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
        try (OutputStream out = ex.getResponseBody()) {
            int part = file.length / 16;
            for (int at = from; at <= to; at += part) {
                out.write(file, at, Math.min(part, to + 1 - at));
                out.flush();
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
