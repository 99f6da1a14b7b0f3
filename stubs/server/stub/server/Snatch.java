// Part of the game-server stand-in: snatch (夺宝) periods, buying, double PK and records.
package stub.server;

final class Snatch {

    private Snatch() {
    }

    static void register(GameServer s) {
    }
}
