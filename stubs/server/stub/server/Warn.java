// Part of the game-server stand-in: coin price warnings. Plain rules:
// - Catalogue: three platforms (/baseType/selectApp with parentId 1; 695 the snatch categories; others none),
//   each trading the same six pairs: ETH/USDT, BGT/USDT, BGT/ETH, GZB/USDT, GZB/ETH, MGC/USDT. Every
//   pair has its own rowId, which names it everywhere: rowId in the coin lists, addRowId in the watch
//   list, rowId of /appFocusConfig/delFocusConfig.
// - Prices don't move. A coin has a price and an opening price (the day's first) in USDT; a platform
//   quotes it at those times its factor (platform 3: 1, 5: 1.02, 19: 0.98); a pair quoted in ETH is
//   the coin's quote divided by ETH's on that platform. The change ratio is (price - open) / open, to
//   4 places. 1 USDT = 7 CNY (/appCoinData/getRMBRate).
// - A user follows a pair once (again: -1). Unfollowing drops the pair's warning too.
// - A search lists, by platform, the pairs whose coin name or Chinese name holds the keyword (any case).
// - A warning belongs to a followed pair (else -1) and replaces the pair's last one: the types of
//   configTypeId (10 rise, 20 fall, 30..80 the three movement alarms in pairs) take the values of
//   configValue in order, empty pieces skipped; it needs one way to remind at least (else -1). The
//   watch list's warnFlag is "1" while a pair has a warning, else "0".
// - A WeChat reminder (/appLoginBanding/checkUserIsExist) needs a WeChat account on the user, else -1.
package stub.server;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Warn {

    static final String RMB_RATE = "7";
    /** Platforms: id, name, price factor. */
    private static final Object[][] PLATFORMS = {
            {"3", "星河交易所", 1.0}, {"5", "青松交易所", 1.02}, {"19", "北辰交易所", 0.98}};
    /** Coins: id, name, Chinese name, price and opening price in USDT. */
    private static final Object[][] COINS = {
            {"5", "ETH", "以太坊", 300.0, 320.0}, {"25", "BGT", "北冥币", 0.05, 0.048},
            {"41", "GZB", "谷子币", 2.5, 2.0}, {"42", "MGC", "魔法能量币", 0.8, 1.0}};
    /** Pairs on every platform: coin name, quote. */
    private static final String[][] PAIRS = {
            {"ETH", "USDT"}, {"BGT", "USDT"}, {"BGT", "ETH"}, {"GZB", "USDT"}, {"GZB", "ETH"}, {"MGC", "USDT"}};
    private static final String[] TYPE_NAMES = {"上涨", "下跌", "盘中大涨", "盘中大涨", "急速拉升", "急速拉升", "快速反弹", "快速反弹"};

    /** One tradable pair of the catalogue. */
    static final class Pair {
        final long rowId;
        final Object[] platform;
        final Object[] coin;
        final String quote;

        Pair(long rowId, Object[] platform, Object[] coin, String quote) {
            this.rowId = rowId;
            this.platform = platform;
            this.coin = coin;
            this.quote = quote;
        }

        String platformId() {
            return (String) platform[0];
        }

        String coinId() {
            return (String) coin[0];
        }

        double price(int at) {
            double p = (Double) coin[at] * (Double) platform[2];
            return "USDT".equals(quote) ? p : p / ((Double) coin("ETH")[at] * (Double) platform[2]);
        }

        double ratio() {
            return BigDecimal.valueOf((price(3) - price(4)) / price(4)).setScale(4, RoundingMode.HALF_UP).doubleValue();
        }

        String key() {
            return platformId() + "_" + coinId() + "_" + quote;
        }

        Map<String, Object> coinBean(Follows f) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("rowId", rowId);
            b.put("coinId", coinId());
            b.put("coinName", coin[1]);
            b.put("coinNameCN", coin[2]);
            b.put("relativeTrade", quote);
            b.put("platformId", platformId());
            b.put("platformName", platform[1]);
            b.put("focusFlag", f.pairs.containsKey(rowId) ? "1" : "0");
            return b;
        }
    }

    /** A user's followed pairs (by rowId, in the order followed) and each one's warning or null. */
    static final class Follows {
        final Map<Long, Warning> pairs = new LinkedHashMap<>();
    }

    /** A saved warning: its type ids with their values, and the ways to remind. */
    static final class Warning {
        final List<String[]> entries = new ArrayList<>();
        String remindWay;
    }

    private static final List<Pair> CATALOGUE = new ArrayList<>();
    private static final Map<Integer, Follows> follows = new ConcurrentHashMap<>();

    static {
        for (Object[] platform : PLATFORMS) {
            for (String[] p : PAIRS) {
                CATALOGUE.add(new Pair(CATALOGUE.size() + 1, platform, coin(p[0]), p[1]));
            }
        }
    }

    private Warn() {
    }

    private static Object[] coin(String name) {
        for (Object[] c : COINS) {
            if (c[1].equals(name)) {
                return c;
            }
        }
        throw new IllegalArgumentException(name);
    }

    static Follows follows(Users.User u) {
        return follows.computeIfAbsent(u.rowId, id -> new Follows());
    }

    private static Pair pair(GameServer.Request r) throws GameServer.Fail {
        for (Pair p : CATALOGUE) {
            if (p.platformId().equals(r.param("platformId")) && p.coinId().equals(r.param("coinId"))
                    && p.quote.equals(r.param("relativeTrade"))) {
                return p;
            }
        }
        throw new GameServer.Fail(-1, "币种不存在");
    }

    /** A price as plain text, 8 significant digits. */
    private static String text(double v) {
        return new BigDecimal(v).round(new MathContext(8)).stripTrailingZeros().toPlainString();
    }

    static void register(GameServer s) {
        s.route("/appCoinData/getRMBRate", r -> {
            r.user();
            return RMB_RATE;
        });
        s.route("/baseType/selectApp", r -> {
            if ("695".equals(r.param("parentId"))) {
                return Snatch.categories();
            }
            r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            if ("1".equals(r.param("parentId"))) {
                for (Object[] p : PLATFORMS) {
                    list.add(Map.of("label", p[1], "value", p[0]));
                }
            }
            return list;
        });
        s.route("/appCoin/dataList", r -> {
            Follows f = follows(r.user());
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (f) {
                for (Pair p : CATALOGUE) {
                    if (p.platformId().equals(r.param("platformId"))) {
                        list.add(p.coinBean(f));
                    }
                }
            }
            return list;
        });
        s.route("/appCoin/searchDataListForApp", r -> {
            Follows f = follows(r.user());
            String keyword = r.need("keyword").trim().toUpperCase(Locale.ROOT);
            List<Map<String, Object>> groups = new ArrayList<>();
            synchronized (f) {
                for (Object[] platform : PLATFORMS) {
                    List<Map<String, Object>> coins = new ArrayList<>();
                    for (Pair p : CATALOGUE) {
                        if (p.platform == platform && (((String) p.coin[1]).contains(keyword) || ((String) p.coin[2]).contains(keyword))) {
                            coins.add(p.coinBean(f));
                        }
                    }
                    if (!coins.isEmpty()) {
                        Map<String, Object> g = new LinkedHashMap<>();
                        g.put("platForm", Integer.parseInt((String) platform[0]));
                        g.put("platName", platform[1]);
                        g.put("list", coins);
                        groups.add(g);
                    }
                }
            }
            return groups;
        });
        s.route("/appFocusConfig/addFocusConfig", r -> {
            Follows f = follows(r.user());
            Pair p = pair(r);
            synchronized (f) {
                if (f.pairs.containsKey(p.rowId)) {
                    throw new GameServer.Fail(-1, "已在自选中");
                }
                f.pairs.put(p.rowId, null);
            }
            return "自选成功";
        });
        s.route("/appFocusConfig/delFocusConfig", r -> {
            Follows f = follows(r.user());
            long rowId;
            try {
                rowId = Long.parseLong(r.need("rowId"));
            } catch (NumberFormatException e) {
                throw new GameServer.Fail(-1, "自选不存在");
            }
            synchronized (f) {
                if (!f.pairs.containsKey(rowId)) {
                    throw new GameServer.Fail(-1, "自选不存在");
                }
                f.pairs.remove(rowId);
            }
            return "删除成功";
        });
        s.route("/appFocusConfig/indexDataList", r -> {
            Follows f = follows(r.user());
            List<Map<String, Object>> rows = new ArrayList<>();
            Map<String, Double> ethPrices = new LinkedHashMap<>();
            Map<String, Object> opens = new LinkedHashMap<>();
            String now = LocalDateTime.now().format(Users.TIME);
            synchronized (f) {
                for (Map.Entry<Long, Warning> e : f.pairs.entrySet()) {
                    Pair p = CATALOGUE.get((int) (e.getKey() - 1));
                    Map<String, Object> b = new LinkedHashMap<>();
                    b.put("addRowId", String.valueOf(p.rowId));
                    b.put("rowId", p.coinId());
                    b.put("coinId", p.coinId());
                    b.put("coinName", p.coin[1]);
                    b.put("coinNameCN", p.coin[2]);
                    b.put("coinTitle", p.coin[1]);
                    b.put("lastUpdateTime", now);
                    b.put("platformId", p.platformId());
                    b.put("platformName", p.platform[1]);
                    b.put("relativeTrade", p.quote);
                    b.put("priceUsdt", text(p.price(3)));
                    b.put("openPrice", text(p.price(4)));
                    b.put("priceUpRatio", String.valueOf(p.ratio()));
                    b.put("priceRmb", text(p.price(3) * Double.parseDouble(RMB_RATE)
                            * ("USDT".equals(p.quote) ? 1 : (Double) coin("ETH")[3] * (Double) p.platform[2])));
                    b.put("tradeCount", "0");
                    b.put("warnFlag", e.getValue() == null ? "0" : "1");
                    rows.add(b);
                    ethPrices.put(p.platformId() + "ETH", (Double) coin("ETH")[3] * (Double) p.platform[2]);
                    opens.put(p.key(), p.price(4));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd HH时")));
            data.put("data", rows);
            data.put("btcEthPriceData", ethPrices);
            data.put("priceRatio", opens);
            return data;
        });
        s.route("/appCoinData/getCoinMarketInfo", r -> {
            r.user();
            Pair p = pair(r);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("price", text(p.price(3)));
            data.put("priceUpRatio", String.valueOf(p.ratio()));
            data.put("platformId", p.platformId());
            data.put("coinId", p.coinId());
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("data", data);
            answer.put("openPrice", Map.of(p.key(), p.price(4)));
            return answer;
        });
        s.route("/appWarnConfig/getWarnConfigDetail", r -> {
            Follows f = follows(r.user());
            Pair p = pair(r);
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (f) {
                Warning w = f.pairs.get(p.rowId);
                for (String[] e : w == null ? List.<String[]>of() : w.entries) {
                    Map<String, Object> b = new LinkedHashMap<>();
                    b.put("configTypeId", e[0]);
                    b.put("configTypeName", TYPE_NAMES[Integer.parseInt(e[0]) / 10 - 1]);
                    b.put("configValue", e[1]);
                    b.put("remindWay", w.remindWay);
                    list.add(b);
                }
            }
            return list;
        });
        s.route("/appWarnConfig/setWarnConfig", r -> {
            Follows f = follows(r.user());
            Pair p = pair(r);
            String[] types = pieces(r.param("configTypeId"));
            String[] values = pieces(r.param("configValue"));
            if (types.length == 0 || types.length != values.length) {
                throw new GameServer.Fail(-1, "预警参数错误");
            }
            Warning w = new Warning();
            for (int i = 0; i < types.length; i++) {
                if (!types[i].matches("[1-8]0")) {
                    throw new GameServer.Fail(-1, "预警参数错误");
                }
                try {
                    Double.parseDouble(values[i]);
                } catch (NumberFormatException e) {
                    throw new GameServer.Fail(-1, "预警参数错误");
                }
                w.entries.add(new String[]{types[i], values[i]});
            }
            if (pieces(r.param("remindWay")).length == 0) {
                throw new GameServer.Fail(-1, "请选择提醒方式");
            }
            w.remindWay = r.param("remindWay");
            synchronized (f) {
                if (!f.pairs.containsKey(p.rowId)) {
                    throw new GameServer.Fail(-1, "请先添加自选");
                }
                f.pairs.put(p.rowId, w);
            }
            return "配置成功";
        });
        s.route("/appLoginBanding/checkUserIsExist", r -> {
            if (r.user().wechatAccount == null) {
                throw new GameServer.Fail(-1, "请先关注公众号");
            }
            return "1";
        });
    }

    /**
     * The user's followed pairs, as "platformId_coinId_relativeTrade", each with its warning
     * ("type=value,..." and the remind ways after ";"; empty when it has none), in the order followed.
     */
    public static Map<String, String> followed(Users.User u) {
        Follows f = follows(u);
        Map<String, String> out = new LinkedHashMap<>();
        synchronized (f) {
            for (Map.Entry<Long, Warning> e : f.pairs.entrySet()) {
                StringBuilder b = new StringBuilder();
                if (e.getValue() != null) {
                    for (String[] entry : e.getValue().entries) {
                        b.append(entry[0]).append('=').append(entry[1]).append(',');
                    }
                    b.append(';').append(e.getValue().remindWay);
                }
                out.put(CATALOGUE.get((int) (e.getKey() - 1)).key(), b.toString());
            }
        }
        return out;
    }

    /** Makes the user follow the pair "platformId_coinId_relativeTrade", as the app's add does. */
    public static void follow(Users.User u, String key) {
        Follows f = follows(u);
        for (Pair p : CATALOGUE) {
            if (p.key().equals(key)) {
                synchronized (f) {
                    f.pairs.putIfAbsent(p.rowId, null);
                }
                return;
            }
        }
        throw new IllegalArgumentException(key);
    }

    /** The non-empty comma-separated pieces of a value. */
    private static String[] pieces(String value) {
        List<String> out = new ArrayList<>();
        for (String s : String.valueOf(value == null ? "" : value).split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out.toArray(new String[0]);
    }
}
