// Part of the game-server stand-in: seed shop, magic power shop, orders, power details and the task center.
package stub.server;

final class Shop {

    private Shop() {
    }

    static void register(GameServer s) {
    }
}
