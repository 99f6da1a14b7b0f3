// Part of the game-server stand-in: the users it knows, made at login, found by token, phone or WeChat account.
package stub.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Users {

    /** A player. Balances are kept per currency (BGT, ETH, ...). */
    public static class User {
        public final int rowId;
        public String phone;
        public String wechatAccount;
        public String token;
        public String nickname = "";
        public String photo = "";
        public String inviteCode;
        public String parentInviteCode;
        public String linkQq = "";
        public String linkWx = "";
        public int realNameFlag;
        public final Map<String, Double> balance = new ConcurrentHashMap<>();

        User(int rowId) {
            this.rowId = rowId;
            this.inviteCode = "BG" + (1000 + rowId);
        }

        public double balance(String coin) {
            return balance.getOrDefault(coin, 0.0);
        }
    }

    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, User> byId = new ConcurrentHashMap<>();

    public User create() {
        User u = new User(ids.incrementAndGet());
        byId.put(u.rowId, u);
        return u;
    }

    /** Gives the user a new token (a new session) and returns it. */
    public String login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u.token;
    }

    public User byToken(String token) {
        return token == null ? null : byId.values().stream().filter(u -> token.equals(u.token)).findFirst().orElse(null);
    }

    public User byPhone(String phone) {
        return phone == null ? null : byId.values().stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }

    public User byWechat(String account) {
        return account == null ? null : byId.values().stream().filter(u -> account.equals(u.wechatAccount)).findFirst().orElse(null);
    }

    public User byInviteCode(String code) {
        return code == null ? null : byId.values().stream().filter(u -> code.equalsIgnoreCase(u.inviteCode)).findFirst().orElse(null);
    }

    public int count() {
        return byId.size();
    }
}
