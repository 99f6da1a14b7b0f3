// Part of the game-server stand-in: reads a multipart/form-data body into a request's fields and file.
package stub.server;

import java.nio.charset.StandardCharsets;

final class Multipart {

    private Multipart() {
    }

    static void read(byte[] body, String boundary, GameServer.Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            int n = head.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            if (head.contains("filename=")) {
                request.file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                request.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
