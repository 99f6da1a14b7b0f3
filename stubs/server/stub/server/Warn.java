// Part of the game-server stand-in: coin price warnings.
package stub.server;

final class Warn {

    private Warn() {
    }

    static void register(GameServer s) {
    }
}
