// Part of the game-server stand-in: the users it knows, made at login, found by token, phone or WeChat account.
package stub.server;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Users {

    /** How the stand-in writes a time. */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A player. Balances are kept per currency (BGT, ETH, ...); fields are volatile, as requests come on many threads. */
    public static class User {
        public final int rowId;
        public volatile String phone;
        public volatile String wechatAccount;
        public volatile String token;
        public volatile String nickname = "";
        public volatile String photo = "";
        public String inviteCode;
        public volatile String parentInviteCode;
        public volatile String linkQq = "";
        public volatile String linkWx = "";
        public volatile int realNameFlag;
        volatile long loginAt;
        public final Map<String, Double> balance = new ConcurrentHashMap<>();
        /** The money flow: one entry per change of a balance, newest last (see record). */
        public final List<Map<String, Object>> flows = new CopyOnWriteArrayList<>();

        User(int rowId) {
            this.rowId = rowId;
            this.inviteCode = "BG" + (1000 + rowId);
        }

        public double balance(String coin) {
            return balance.getOrDefault(coin, 0.0);
        }

        /**
         * Changes a balance by amount (negative: spent; summed as exact decimals) and writes the flow entry: coin, amount,
         * desc (what it was for), balance after, time. Refuses with -3 when the balance would go
         * below zero.
         */
        public synchronized Map<String, Object> record(String coin, double amount, String desc) throws GameServer.Fail {
            double after = BigDecimal.valueOf(balance(coin)).add(BigDecimal.valueOf(amount)).doubleValue();
            if (after < 0) {
                throw new GameServer.Fail(-3, "余额不足");
            }
            balance.put(coin, after);
            Map<String, Object> flow = new LinkedHashMap<>();
            flow.put("rowId", flows.size() + 1);
            flow.put("coin", coin);
            flow.put("amount", amount);
            flow.put("desc", desc);
            flow.put("balance", after);
            flow.put("time", LocalDateTime.now().format(TIME));
            flows.add(flow);
            return flow;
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
        u.loginAt = System.currentTimeMillis();
        return u.token;
    }

    /** The user whose session the token is; none once the session is older than server.session seconds. */
    public User byToken(String token) {
        long session = Long.getLong("server.session", Long.MAX_VALUE / 1000) * 1000;
        return token == null ? null : byId.values().stream()
                .filter(u -> token.equals(u.token) && System.currentTimeMillis() - u.loginAt <= session)
                .findFirst().orElse(null);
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

    /** Every user it knows. */
    public java.util.Collection<User> all() {
        return byId.values();
    }

    public int count() {
        return byId.size();
    }
}
