// Part of the game-server stand-in: poker-guess rooms and bets.
package stub.server;

final class Poker {

    private Poker() {
    }

    static void register(GameServer s) {
    }
}
