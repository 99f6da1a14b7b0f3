// Part of the game-server stand-in: snatch (夺宝) periods, buying, double PK and records. Plain rules:
// - The draw: a period's shares are numbered 1..goodsNum in the order they are paid for; share k
//   carries the code 10000000+k. The winner is the holder of share (periodId mod goodsNum) + 1.
// - A period is 10 (即将开始) before its start time, 20 (抢购中) until its last share is paid, then 30
//   (等待开奖) for server.snatch.draw seconds (default 10), then 40 (已开奖). Once drawn, the goods'
//   next period opens for sale, and a real user's winning share becomes a prize to redeem in the
//   prize records (Exchange.win): the newcomers' goods a phone credit, any other goods a physical prize;
//   the winner also gets a 中奖提醒 message (Profile.message, remindType 90).
// - Lists (/appPeriodData/getSnatchPeriod): status "10" holds the periods at 10 or 20, status "20"
//   those at 30 or 40 (latest first); snatchType 10 the buying periods, 20 the double PKs; classId
//   0 or none: every category; source "10": only the user's own; pages of limit, offset a page from 1.
// - Buying: /appOrder/snatchGoods makes an unpaid order of buyNum shares (1 up to what is left);
//   /appOrder/payOrder pays it with goodsPrice x buyNum BGT (-3 when the balance is too low) and
//   hands out the shares, if they are still left.
// - The newcomers' goods (goodsId "1"): one share per user, once.
// - Double PK: two players, each buys exactly half the shares (minBuyNum). When no second player
//   pays within 60 minutes of the first, the first one's order is released and the BGT goes back.
// - Records (/appPeriodData/getSnatchPeriodForUser): the user's paid orders, type 0 those not
//   drawn yet (winStatus 10 on sale, 20 waiting for the draw), 1 the drawn ones (30 won, 50 not),
//   2 all; newest first.
// - The categories (/baseType/selectApp parentId 695), the goods and some past periods bought by
//   made-up players (ids 90001 to 90009; the one waiting in a double PK is 123456789) are data. The
//   banner links to the ended periods and to the user's records (the app starts the activity a
//   banner names).
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

final class Snatch {

    static final long PK_LOCK_MS = 60 * 60 * 1000;
    private static final String IMG = "https://static.example/img/";

    /** One kind of goods: a period of it is put on sale after another. */
    static final class Goods {
        final String id;
        final String name;
        final int classId;
        final int price;
        final double cost;
        final int shares;
        final int type;

        Goods(String id, String name, int classId, int price, double cost, int shares, int type) {
            this.id = id;
            this.name = name;
            this.classId = classId;
            this.price = price;
            this.cost = cost;
            this.shares = shares;
            this.type = type;
        }
    }

    /** A paid order: its shares run from firstShare to firstShare + num - 1. */
    static final class Buy {
        final int userId;
        final String name;
        final String photo;
        final int num;
        final long at;
        final String orderNo;
        int firstShare;

        Buy(int userId, String name, String photo, int num, long at, String orderNo) {
            this.userId = userId;
            this.name = name;
            this.photo = photo;
            this.num = num;
            this.at = at;
            this.orderNo = orderNo;
        }
    }

    static final class Period {
        final int id;
        final String no;
        final Goods goods;
        final long start;
        final List<Buy> buys = new ArrayList<>();
        long soldOutAt;

        Period(int id, String no, Goods goods, long start) {
            this.id = id;
            this.no = no;
            this.goods = goods;
            this.start = start;
        }

        int bought() {
            return buys.stream().mapToInt(b -> b.num).sum();
        }

        int status(long now) {
            if (now < start) {
                return 10;
            }
            if (soldOutAt == 0) {
                return 20;
            }
            return now < soldOutAt + drawMs() ? 30 : 40;
        }

        int winningShare() {
            return id % goods.shares + 1;
        }

        Buy winner() {
            for (Buy b : buys) {
                if (winningShare() >= b.firstShare && winningShare() < b.firstShare + b.num) {
                    return b;
                }
            }
            return null;
        }
    }

    /** An order made by snatchGoods; paid by payOrder. */
    static final class Order {
        final String no;
        final Users.User user;
        final Period period;
        final int num;
        Buy paid;

        Order(String no, Users.User user, Period period, int num) {
            this.no = no;
            this.user = user;
            this.period = period;
            this.num = num;
        }
    }

    private static final List<Goods> GOODS = List.of(
            new Goods("1", "新人专属 10元话费", 3, 1, 10, 100, 10),
            new Goods("101", "蓝牙耳机", 1, 2, 199, 50, 10),
            new Goods("102", "智能手环", 1, 2, 149, 40, 10),
            new Goods("103", "充电宝", 1, 1, 99, 30, 10),
            new Goods("104", "机械键盘", 1, 3, 299, 60, 10),
            new Goods("105", "平板电脑", 1, 10, 1999, 100, 10),
            new Goods("201", "电饭煲", 2, 2, 259, 50, 10),
            new Goods("202", "空气炸锅", 2, 3, 399, 60, 10),
            new Goods("203", "电动牙刷", 2, 1, 129, 40, 10),
            new Goods("301", "保温杯", 3, 1, 59, 10, 10),
            new Goods("302", "双肩包", 3, 2, 159, 30, 10),
            new Goods("303", "雨伞", 3, 1, 39, 10, 10),
            new Goods("401", "蓝牙音箱", 1, 5, 199, 10, 20),
            new Goods("402", "榨汁机", 2, 4, 169, 8, 20),
            new Goods("403", "羊毛围巾", 3, 2, 89, 4, 20));

    private static final List<Period> periods = new ArrayList<>();
    private static final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** Per user (rowId): the user's paid orders, oldest first. */
    private static final Map<Integer, List<Order>> paidBy = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger(1000);
    private static final AtomicInteger orderIds = new AtomicInteger();
    private static boolean stocked;

    private Snatch() {
    }

    static long drawMs() {
        return Long.getLong("server.snatch.draw", 10) * 1000;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** The catalogue, made at the first request (on the clock the app runs on). */
    private static void stock() {
        if (stocked) {
            return;
        }
        stocked = true;
        long now = System.currentTimeMillis();
        // Past periods of made-up players, drawn by the rule above.
        for (String id : new String[]{"101", "203", "301", "401", "403"}) {
            Goods g = goods(id);
            Period p = open(g, now - 3 * 60 * 60 * 1000);
            int part = g.type == 20 ? g.shares / 2 : g.shares / 3;
            for (int bot = 0, left = g.shares; left > 0; bot++) {
                int num = Math.min(left, part);
                int botId = 90001 + (p.id + bot) % 9;
                addBuy(p, new Buy(botId, botName(botId), IMG + "avatar/" + botId + ".png", num,
                        now - 3 * 60 * 60 * 1000 + bot * 60000, "B" + p.id + bot));
                left -= num;
            }
        }
        for (Goods g : GOODS) {
            open(g, g.id.equals("105") ? now + 2 * 60 * 1000 : now - 60 * 60 * 1000);
        }
        // A double PK one made-up player has bought into ten minutes ago.
        Period waiting = current(goods("401"));
        addBuy(waiting, new Buy(123456789, botName(123456789), IMG + "avatar/123456789.png", waiting.goods.shares / 2,
                now - 10 * 60 * 1000, "B" + waiting.id));
    }

    private static String botName(int id) {
        return "139****" + String.format("%04d", id % 10000);
    }

    private static Goods goods(String id) {
        return GOODS.stream().filter(g -> g.id.equals(id)).findFirst().orElseThrow();
    }

    private static Period open(Goods g, long start) {
        long n = periods.stream().filter(p -> p.goods == g).count();
        Period p = new Period(ids.incrementAndGet(), g.id + String.format("%03d", n + 1), g, start);
        periods.add(p);
        return p;
    }

    /** The goods' newest period. */
    private static Period current(Goods g) {
        Period last = null;
        for (Period p : periods) {
            if (p.goods == g && (last == null || p.id > last.id)) {
                last = p;
            }
        }
        return last;
    }

    private static void addBuy(Period p, Buy b) {
        b.firstShare = p.bought() + 1;
        p.buys.add(b);
        if (p.bought() >= p.goods.shares) {
            p.soldOutAt = b.at;
        }
    }

    /** Brings every period up to now: drawn periods get a successor, lapsed PK orders are released. */
    private static void update(long now) throws GameServer.Fail {
        stock();
        for (Period p : new ArrayList<>(periods)) {
            if (p.status(now) == 40 && current(p.goods) == p) {
                open(p.goods, now);
                Order won = p.winner() == null ? null : orders.get(p.winner().orderNo);
                if (won != null) {
                    Exchange.win(won.user, p.goods.name, IMG + "goods/" + p.goods.id + ".png", p.goods.id.equals("1") ? 2 : 1);
                    Profile.message(won.user, 90, "恭喜您在夺宝第" + p.no + "期抢中“" + p.goods.name + "”，请到兑换记录中兑换奖品");
                }
            }
            if (p.goods.type == 20 && p.status(now) == 20 && p.buys.size() == 1 && now - p.buys.get(0).at >= PK_LOCK_MS) {
                Order o = orders.get(p.buys.remove(0).orderNo);
                if (o != null) {
                    paidBy.get(o.user.rowId).remove(o);
                    o.user.record("BGT", o.num * p.goods.price, "双人PK第" + p.no + "期无人应战，退回");
                }
            }
        }
    }

    private static Period period(int id) throws GameServer.Fail {
        return periods.stream().filter(p -> p.id == id).findFirst()
                .orElseThrow(() -> new GameServer.Fail(-1, "该期不存在"));
    }

    private static Map<String, Object> row(Period p, long now) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("periodId", p.id);
        m.put("rowId", p.id);
        m.put("periodNo", p.no);
        m.put("goodsId", p.goods.id);
        m.put("goodsName", p.goods.name);
        m.put("goodsImg", IMG + "goods/" + p.goods.id + ".png");
        m.put("goodsPrice", p.goods.price);
        m.put("goodsCost", p.goods.cost);
        m.put("goodsNum", p.goods.shares);
        m.put("minBuyNum", p.goods.type == 20 ? p.goods.shares / 2 : 1);
        m.put("boughtNum", p.bought());
        m.put("status", p.status(now));
        m.put("startTime", time(p.start));
        m.put("currentTime", time(now));
        if (!p.buys.isEmpty()) {
            m.put("buyUserId", p.buys.stream().map(b -> String.valueOf(b.userId)).collect(Collectors.joining(",")));
            m.put("buyUserPhoto", p.buys.stream().map(b -> b.photo).collect(Collectors.joining(",")));
            m.put("firstBuyTime", time(p.buys.get(0).at));
        }
        if (p.status(now) == 40 && p.winner() != null) {
            m.put("hjUserId", String.valueOf(p.winner().userId));
            m.put("luckyCode", String.valueOf(10000000 + p.winningShare()));
        }
        return m;
    }

    private static <T> List<T> page(GameServer.Request r, List<T> all) {
        int limit = Math.max(1, r.intParam("limit", 10));
        int from = (Math.max(1, r.intParam("offset", 1)) - 1) * limit;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private static boolean boughtNewcomer(int userId) {
        return paidBy.getOrDefault(userId, List.of()).stream().anyMatch(o -> o.period.goods.id.equals("1"));
    }

    static String display(Users.User u) {
        String phone = u.phone == null ? "" : u.phone;
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : u.nickname;
    }

    static void register(GameServer s) {
        s.route("/appPeriodData/getSnatchPeriod", r -> {
            Users.User u = r.user();
            long now = System.currentTimeMillis();
            int type = "20".equals(r.param("snatchType")) ? 20 : 10;
            boolean ended = "20".equals(r.param("status"));
            int classId = r.intParam("classId", 0);
            boolean own = "10".equals(r.param("source"));
            List<Map<String, Object>> rows;
            synchronized (periods) {
                update(now);
                rows = periods.stream()
                        .filter(p -> p.goods.type == type && (classId == 0 || p.goods.classId == classId))
                        .filter(p -> ended == (p.status(now) >= 30))
                        .filter(p -> !own || p.buys.stream().anyMatch(b -> b.userId == u.rowId))
                        .sorted(ended ? Comparator.comparingLong((Period p) -> -p.soldOutAt) : Comparator.comparingInt((Period p) -> p.id))
                        .map(p -> row(p, now)).collect(Collectors.toList());
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("data", page(r, rows));
            data.put("wallte", Map.of("bgt", u.balance("BGT")));
            data.put("allFlag", Map.of("isSnatchNew", boughtNewcomer(u.rowId) ? "已参与" : ""));
            return data;
        });
        s.route("/appOrder/snatchGoods", r -> {
            Users.User u = r.user();
            int num = r.intParam("buyNum", 0);
            synchronized (periods) {
                update(System.currentTimeMillis());
                Period p = period(r.intParam("periodId", -1));
                check(p, u, num);
                Order o = new Order("SN" + (100000 + orderIds.incrementAndGet()), u, p, num);
                orders.put(o.no, o);
                return o.no;
            }
        });
        s.route("/appOrder/payOrder", r -> {
            Users.User u = r.user();
            synchronized (periods) {
                long now = System.currentTimeMillis();
                update(now);
                Order o = orders.get(r.need("orderNo"));
                if (o == null || o.user != u) {
                    throw new GameServer.Fail(-1, "订单不存在");
                }
                if (o.paid != null) {
                    throw new GameServer.Fail(-1, "订单已支付");
                }
                check(o.period, u, o.num);
                u.record("BGT", -o.num * o.period.goods.price, "夺宝第" + o.period.no + "期" + o.period.goods.name + " " + o.num + "份");
                o.paid = new Buy(u.rowId, display(u), u.photo.isEmpty() ? IMG + "avatar/" + u.rowId + ".png" : u.photo, o.num, now, o.no);
                addBuy(o.period, o.paid);
                paidBy.computeIfAbsent(u.rowId, id -> new ArrayList<>()).add(o);
                return "支付成功";
            }
        });
        s.route("/appPeriodData/getSnatchPeriodForUser", r -> {
            Users.User u = r.user();
            int type = r.intParam("type", 2);
            long now = System.currentTimeMillis();
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (periods) {
                update(now);
                List<Order> mine = new ArrayList<>(paidBy.getOrDefault(u.rowId, List.of()));
                for (int i = mine.size() - 1; i >= 0; i--) {
                    Order o = mine.get(i);
                    int status = o.period.status(now);
                    int win = status == 20 ? 10 : status == 30 ? 20 : o.period.winner() == o.paid ? 30 : 50;
                    if (type == 2 || (type == 0) == (win <= 20)) {
                        Map<String, Object> m = row(o.period, now);
                        m.put("orderNo", o.no);
                        m.put("buyNum", o.num);
                        m.put("winStatus", win);
                        rows.add(m);
                    }
                }
            }
            return Map.of("data", page(r, rows));
        });
        s.route("/appPeriodData/getLuckyUserLast", r -> {
            long now = System.currentTimeMillis();
            synchronized (periods) {
                update(now);
                return periods.stream().filter(p -> p.status(now) == 40 && p.winner() != null)
                        .sorted(Comparator.comparingLong((Period p) -> -p.soldOutAt)).limit(10)
                        .map(p -> "恭喜" + p.winner().name + "夺得第" + p.no + "期" + p.goods.name)
                        .collect(Collectors.toList());
            }
        });
        s.route("/appMarketingAdvertise/getAdList", r -> {
            r.user();
            String pkg = "one.bugu.android.demon.ui.activity.snatch.";
            return Map.of("list", List.of(
                    banner("往期揭晓", pkg + "SnatchEndingActivity", "banner/ended.png"),
                    banner("我的夺宝", pkg + "SnatchRecordActivity", "banner/records.png"),
                    banner("夺宝规则", "/view/h5/app/snatchactive/rule.html", "banner/rule.png")));
        });
    }

    /** Refuses an order the period can't take: the checks of snatchGoods, done again at payOrder. */
    private static void check(Period p, Users.User u, int num) throws GameServer.Fail {
        if (p.status(System.currentTimeMillis()) != 20) {
            throw new GameServer.Fail(-1, "本期不在抢购中");
        }
        if (num < 1) {
            throw new GameServer.Fail(-1, "请选择抢购份数");
        }
        int left = p.goods.shares - p.bought();
        if (num > left) {
            throw new GameServer.Fail(-1, "本期仅剩" + left + "份");
        }
        if (p.goods.id.equals("1") && (num > 1 || boughtNewcomer(u.rowId))) {
            throw new GameServer.Fail(-1, "新人专属活动每人仅限抢一份");
        }
        if (p.goods.type == 20) {
            if (p.buys.stream().anyMatch(b -> b.userId == u.rowId)) {
                throw new GameServer.Fail(-1, "您已参与本期PK");
            }
            if (num != p.goods.shares / 2) {
                throw new GameServer.Fail(-1, "双人PK每人须抢购" + p.goods.shares / 2 + "份");
            }
        }
    }

    /** The snatch categories, /baseType/selectApp's answer for parentId 695 (Warn answers that path). */
    static List<Map<String, Object>> categories() {
        return List.of(type("数码", 1), type("家电", 2), type("生活", 3));
    }

    private static Map<String, Object> type(String label, int value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("label", label);
        m.put("value", value);
        return m;
    }

    private static Map<String, Object> banner(String title, String link, String img) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("imgLinkAndroid", link);
        m.put("imgUrl", IMG + img);
        return m;
    }
}
