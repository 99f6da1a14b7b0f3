// Part of the game-server stand-in: prize records, redeeming, addresses and the BGT goods shop.
package stub.server;

final class Exchange {

    private Exchange() {
    }

    static void register(GameServer s) {
    }
}
