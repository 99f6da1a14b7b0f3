// Part of the game-server stand-in: version check, captcha, SMS codes and logins.
package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

final class Entry {

    private Entry() {
    }

    static void register(GameServer s) {
        s.route("/appVersion/checkUpgrade", r -> {
            int latest = Integer.getInteger("server.latest", 173);
            Map<String, Object> data = new LinkedHashMap<>();
            boolean update = r.intParam("verCode", 0) < latest;
            data.put("update", update);
            data.put("forceUpdate", update);
            data.put("versionCode", String.valueOf(latest));
            data.put("versionBrSymbol", String.join(".", String.valueOf(latest).split("")));
            data.put("content", update ? "新版本 " + latest : "");
            data.put("downlogUrl", "https://update.example/appFile/bugu-pro.apk");
            data.put("updataGive", "");
            data.put("url", "https://site.example/download.html");
            return data;
        });
    }
}
