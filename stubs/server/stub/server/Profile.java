// Part of the game-server stand-in: the profile tab, settings, feedback, real-name check, invite codes, messages, contacts and web pages.
package stub.server;

final class Profile {

    private Profile() {
    }

    static void register(GameServer s) {
    }
}
