// Part of the game-server stand-in: seed shop, magic power shop, orders, power details and the task center.
// Plain rules:
// - Seed presales (a catalogue dated from the day the stand-in starts): period 1 ran two weeks ago and sold
//   out, period 2 runs from yesterday for a week, period 3 starts next week. A period is upcoming (state 10)
//   before its start, on sale (20) until its end, ended (30) after. A seed costs 2 BGT; a user buys at least
//   1 and at most 50 seeds in a period, while stock lasts. Buying n seeds pays 2n BGT (-3 when too low) and
//   gives n "SEED" and 100 g sunshine per seed ("SUN", enough to breed them).
// - Magic power goods (a catalogue): 1 magic power costs 0.1 CNY, paid in ETH at 2000 CNY per ETH. An order
//   must name the price now asked (else -1); it pays the ETH (-3 when too low) and gives the "MAGIC", the
//   goods' BGT and, on the user's first order, the first-order BGT. Orders are listed newest first.
// - Power details: the user's "POWER" and "MAGIC" flow entries, newest first, `limit` a page (offset is the
//   page, from 1). A spent amount is type 40, magic power type 200 (valid for the goods' days), other power
//   type 90 (named by its desc). Nine power titles by power (POWER + MAGIC); each can be claimed once, when
//   power has reached its minimum.
// - Tasks: buying seeds once (+5 power) and magic power once (+10 power) are done when bought, and their
//   power is given then; the daily sign-in is done when today's sign-in reward is in the BGT flow; inviting
//   friends (repeatable) is done once a user has bound the user's invite code. The games (游戏) and
//   novels (小说) tasks open the topic page (SpecialEventsActivity, titled by the task's name) and are
//   done once today's power of that topic is all claimed (see Profile).
package stub.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

final class Shop {

    static final int SEED_PRICE = 2;
    static final int SEED_MIN = 1;
    static final int SEED_MAX = 50;
    static final double SUN_PER_SEED = 100;
    static final double CNY_PER_MAGIC = 0.1;
    static final double CNY_PER_ETH = 2000;
    static final int SEED_TASK = 1;
    static final int MAGIC_TASK = 2;
    static final int SIGN_IN_TASK = 3;
    static final int INVITE_TASK = 4;
    static final int GAME_TASK = 5;
    static final int NOVEL_TASK = 6;
    private static final String APP = "one.bugu.android.demon.ui.activity.";
    private static final LocalDate DAY = LocalDate.now();

    /** A presale period: catalogue data and what has been sold in it. */
    static final class Period {
        final int rowId;
        final LocalDateTime start;
        final LocalDateTime end;
        final int presellNum;
        int sellNum;
        int sellOrders;

        Period(int rowId, int fromDay, int toDay, int presellNum, int soldBefore, int ordersBefore) {
            this.rowId = rowId;
            this.start = DAY.plusDays(fromDay).atTime(10, 0);
            this.end = DAY.plusDays(toDay).atTime(22, 0);
            this.presellNum = presellNum;
            this.sellNum = soldBefore;
            this.sellOrders = ordersBefore;
        }

        int state() {
            LocalDateTime now = LocalDateTime.now();
            return now.isBefore(start) ? 10 : now.isAfter(end) ? 30 : 20;
        }
    }

    private static final List<Period> periods = List.of(
            new Period(1, -14, -7, 5000, 5000, 312),
            new Period(2, -1, 6, 10000, 0, 0),
            new Period(3, 7, 14, 10000, 0, 0));

    /** Magic power goods: rowId, power, BGT given, BGT given on a first order, days valid. */
    private static final double[][] goods = {
            {1, 100, 10, 5, 30},
            {2, 500, 60, 20, 30},
            {3, 1000, 150, 50, 60}};

    /** Power titles: rowId, minimum and maximum power, name. */
    private static final Object[][] titles = {
            {1, 0, 100, "初入江湖"}, {2, 100, 300, "布谷小白"}, {3, 300, 600, "行业新秀"},
            {4, 600, 1000, "铁头韭菜"}, {5, 1000, 2000, "资深玩家"}, {6, 2000, 5000, "投资高手"},
            {7, 5000, 10000, "行业大佬"}, {8, 10000, 50000, "资本大鳄"}, {9, 50000, 1e9, "万恶庄家"}};

    /** A user's purchases, claimed titles and rewarded tasks. */
    static final class Account {
        final Map<Integer, Integer> seeds = new ConcurrentHashMap<>();
        final List<Map<String, Object>> orders = new CopyOnWriteArrayList<>();
        final Set<Integer> titles = ConcurrentHashMap.newKeySet();
        final Set<Integer> rewarded = ConcurrentHashMap.newKeySet();
    }

    private static final Map<Integer, Account> accounts = new ConcurrentHashMap<>();

    private Shop() {
    }

    static Account account(Users.User u) {
        return accounts.computeIfAbsent(u.rowId, id -> new Account());
    }

    /** The power titles, as the farm page and the power details show them. */
    static List<Map<String, Object>> powerTitles() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] t : titles) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("rowId", t[0]);
            m.put("minNum", ((Number) t[1]).doubleValue());
            m.put("maxNum", ((Number) t[2]).doubleValue());
            m.put("titleName", t[3]);
            list.add(m);
        }
        return list;
    }

    /** The rowIds of the titles the user has claimed. */
    static List<Integer> claimedTitles(Users.User u) {
        List<Integer> list = new ArrayList<>(account(u).titles);
        Collections.sort(list);
        return list;
    }

    static void register(GameServer s) {
        s.route("/appScenePresell/getScenePresellList", r -> {
            r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Period p : periods) {
                list.add(period(p));
            }
            return Map.of("list", list);
        });
        s.route("/appSceneSeed/buySeed", r -> buySeed(r));
        s.route("/appMagicPowerGoods/getGoodsList", r -> {
            r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (double[] g : goods) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("rowId", (long) g[0]);
                m.put("powerNum", g[1]);
                m.put("giveBgtNum", g[2]);
                m.put("firstGiveBgtNum", (int) g[3]);
                m.put("validTime", (int) g[4]);
                list.add(m);
            }
            return list;
        });
        s.route("/appMagicPowerGoods/getGoodsPrice", r -> {
            r.user();
            double[] g = goods(r.need("goodsId"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("goodsPrice", price(g));
            m.put("ethRate", CNY_PER_ETH);
            return m;
        });
        s.route("/appMagicPowerOrder/buyMagicPower", r -> buyMagicPower(r));
        s.route("/appMagicPowerOrder/getOrderList", r -> {
            List<Map<String, Object>> orders = new ArrayList<>(account(r.user()).orders);
            Collections.reverse(orders);
            return page(orders, r);
        });
        s.route("/appTitleLevelGetLog/getPowerTitle", r -> {
            Users.User u = r.user();
            Object[] title = null;
            for (Object[] t : titles) {
                if (String.valueOf(t[0]).equals(r.need("titleId"))) {
                    title = t;
                }
            }
            if (title == null) {
                throw new GameServer.Fail(-1, "头衔不存在");
            }
            if (u.balance("POWER") + u.balance("MAGIC") < ((Number) title[1]).doubleValue()) {
                throw new GameServer.Fail(-1, "算力未达到" + title[1]);
            }
            if (!account(u).titles.add((Integer) title[0])) {
                throw new GameServer.Fail(-1, "该头衔已领取");
            }
            return "领取" + title[3];
        });
        s.route("/appTaskLog/getTaskState", r -> {
            Users.User u = r.user();
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("task" + SEED_TASK, account(u).seeds.isEmpty() ? 0 : 1);
            state.put("task" + MAGIC_TASK, account(u).orders.isEmpty() ? 0 : 1);
            state.put("task" + SIGN_IN_TASK, Farm.signedInToday(u) ? 1 : 0);
            state.put("task" + INVITE_TASK, invited(s, u) ? 1 : 0);
            state.put("task" + GAME_TASK, Profile.topicDone(u, "20") ? 1 : 0);
            state.put("task" + NOVEL_TASK, Profile.topicDone(u, "10") ? 1 : 0);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("taskState", state);
            data.put("serviceQqAndroidCode", "kf" + u.rowId);
            return data;
        });
        s.route("/appTaskConfig/getTaskList", r -> {
            r.user();
            return List.of(
                    group("新手任务",
                            task(SEED_TASK, "购买种子", "在种子商店预购一次种子，奖励5算力", 0, APP + "shop.SeedShopActivity", 5),
                            task(MAGIC_TASK, "购买魔法算力", "购买一次魔法算力，奖励10算力", 0, APP + "shop.MagicCalShopActivity", 10)),
                    group("日常任务",
                            task(SIGN_IN_TASK, "每日签到", "每天进入农场即签到，得2BGT", 0, "", 0),
                            task(INVITE_TASK, "邀请好友", "邀请好友填写你的邀请码，一起种田", 1, "/view/h5/app/teacher/inviteFriend.html", 0),
                            task(GAME_TASK, "游戏", "玩游戏每10秒得1算力，每天最多15算力", 0, APP + "thirdparty.SpecialEventsActivity", 0),
                            task(NOVEL_TASK, "小说", "看小说每10秒得1算力，每天最多15算力", 0, APP + "thirdparty.SpecialEventsActivity", 0)));
        });
    }

    private static Object buySeed(GameServer.Request r) throws GameServer.Fail {
        Users.User u = r.user();
        Period p = periods.stream().filter(x -> String.valueOf(x.rowId).equals(r.param("periodId"))).findFirst()
                .orElseThrow(() -> new GameServer.Fail(-1, "预售期不存在"));
        int num;
        try {
            num = Integer.parseInt(r.need("buyNum"));
        } catch (NumberFormatException e) {
            throw new GameServer.Fail(-1, "购买数量错误");
        }
        Account a = account(u);
        synchronized (p) {
            if (p.state() != 20) {
                throw new GameServer.Fail(-1, p.state() == 10 ? "预售暂未开始" : "预售已经结束");
            }
            if (num < SEED_MIN) {
                throw new GameServer.Fail(-1, "每次至少购买" + SEED_MIN + "粒");
            }
            if (a.seeds.getOrDefault(p.rowId, 0) + num > SEED_MAX) {
                throw new GameServer.Fail(-1, "每人限购" + SEED_MAX + "粒");
            }
            if (num > p.presellNum - p.sellNum) {
                throw new GameServer.Fail(-1, "库存不足");
            }
            u.record("BGT", -num * SEED_PRICE, "购买种子");
            p.sellNum += num;
            p.sellOrders++;
        }
        u.record("SEED", num, "预购种子");
        u.record("SUN", num * SUN_PER_SEED, "购种赠送阳光");
        a.seeds.merge(p.rowId, num, Integer::sum);
        reward(u, SEED_TASK, 5, "购买种子");
        return "购买成功";
    }

    private static Object buyMagicPower(GameServer.Request r) throws GameServer.Fail {
        Users.User u = r.user();
        double[] g = goods(r.need("goodsId"));
        double sent;
        try {
            sent = Double.parseDouble(r.need("goodsPrice"));
        } catch (NumberFormatException e) {
            sent = -1;
        }
        if (Math.abs(sent - price(g)) > 1e-9) {
            throw new GameServer.Fail(-1, "价格已变动，请重新下单");
        }
        Account a = account(u);
        Map<String, Object> order = new LinkedHashMap<>();
        synchronized (a) {
            boolean first = a.orders.isEmpty();
            u.record("ETH", -price(g), "购买魔法算力");
            LocalDateTime now = LocalDateTime.now().withNano(0);
            Map<String, Object> flow = u.record("MAGIC", g[1], "购买魔法算力");
            flow.put("timeStr", "有效期至" + now.plusDays((long) g[4]).format(Users.TIME));
            u.record("BGT", g[2] + (first ? g[3] : 0), "购买魔法算力赠送");
            order.put("orderNo", "MP" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + u.rowId + (a.orders.size() + 1));
            order.put("orderState", "20");
            order.put("failDesc", "");
            order.put("createTime", now.format(Users.TIME));
            order.put("validTime", String.valueOf((int) g[4]));
            order.put("powerNum", g[1]);
            order.put("giveBgtNum", g[2]);
            order.put("firstGiveBgtNum", first ? g[3] : 0);
            order.put("orderMoney", price(g));
            order.put("lastMagicPowerNum", u.balance("MAGIC"));
            a.orders.add(order);
        }
        reward(u, MAGIC_TASK, 10, "购买魔法算力");
        return order;
    }

    /** Gives a task's power the first time it is done. */
    private static void reward(Users.User u, int task, double power, String name) throws GameServer.Fail {
        if (account(u).rewarded.add(task)) {
            u.record("POWER", power, name);
        }
    }

    private static boolean invited(GameServer s, Users.User u) {
        for (int id = 1; id <= s.users.count(); id++) {
            Users.User other = s.users.byInviteCode("BG" + (1000 + id));
            if (other != null && u.inviteCode.equals(other.parentInviteCode)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> period(Period p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rowId", p.rowId);
        m.put("periodNo", "第" + p.rowId + "期");
        m.put("presellNum", p.presellNum);
        m.put("presellPrice", SEED_PRICE);
        m.put("buyLimitMin", SEED_MIN);
        m.put("buyLimitMax", SEED_MAX);
        m.put("presellTimeStart", p.start.format(Users.TIME));
        m.put("presellTimeEnd", p.end.format(Users.TIME));
        m.put("buyGiveType", 1);
        m.put("buyGiveName", "每粒送阳光" + (int) SUN_PER_SEED + "g");
        m.put("buyGiveNum", SUN_PER_SEED);
        synchronized (p) {
            m.put("state", p.state());
            m.put("sellOrders", p.sellOrders);
            m.put("sellNum", p.sellNum);
        }
        return m;
    }

    private static double[] goods(String id) throws GameServer.Fail {
        for (double[] g : goods) {
            if (String.valueOf((long) g[0]).equals(id)) {
                return g;
            }
        }
        throw new GameServer.Fail(-1, "商品不存在");
    }

    private static double price(double[] g) {
        return g[1] * CNY_PER_MAGIC / CNY_PER_ETH;
    }

    /** A flow entry as a row of the power details. */
    /** The power account's page of /appUserFund/getUserFundDetail (wallteTypeId 40; Wallet answers the others). */
    static Map<String, Object> powerDetail(GameServer.Request r) throws GameServer.Fail {
        Users.User u = r.user();
        List<Map<String, Object>> flows = u.flows.stream()
                .filter(f -> "POWER".equals(f.get("coin")) || "MAGIC".equals(f.get("coin")))
                .map(Shop::powerFlow).collect(Collectors.toCollection(ArrayList::new));
        Collections.reverse(flows);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("haveGotTitle", claimedTitles(u).stream().map(String::valueOf).collect(Collectors.joining(",")));
        data.put("powerTitle", powerTitles());
        data.put("folwList", page(flows, r));
        return data;
    }

    private static Map<String, Object> powerFlow(Map<String, Object> f) {
        double amount = (Double) f.get("amount");
        String type = f.containsKey("tradeTypeId") ? String.valueOf(f.get("tradeTypeId"))
                : amount < 0 ? "40" : "MAGIC".equals(f.get("coin")) ? "200" : "90";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rowId", f.get("rowId"));
        m.put("createTime", f.get("time"));
        m.put("inOutFlag", amount < 0 ? 1 : 0);
        m.put("optNum", Math.abs(amount));
        m.put("optNumAfter", f.get("balance"));
        m.put("tradeTypeId", type);
        m.put("tradeTypeName", f.get("desc"));
        m.put("flowDesc", f.get("desc"));
        m.put("wallteTypeId", 40);
        m.put("wallteTypeName", "MAGIC".equals(f.get("coin")) ? "魔法算力" : "算力");
        m.put("timeStr", f.getOrDefault("timeStr", ""));
        return m;
    }

    /** The page the request asks for: offset is the page number from 1, limit its size. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, GameServer.Request r) {
        int limit = Math.max(1, r.intParam("limit", 20));
        int from = (Math.max(1, r.intParam("offset", 1)) - 1) * limit;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private static Map<String, Object> group(String name, Map<?, ?>... tasks) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("taskTypeName", name);
        m.put("data", List.of(tasks));
        return m;
    }

    private static Map<String, Object> task(int id, String name, String desc, int repeat, String link, int power) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("taskId", id);
        m.put("taskName", name);
        m.put("taskDesc", desc);
        m.put("repeatClickFlag", repeat);
        m.put("androidLinkPath", link);
        m.put("powerNum", power);
        return m;
    }
}
