// Part of the game-server stand-in: wallets, their flows, withdrawals, profit, SMS and voice quotas.
// Plain rules:
// - Wallets: 30 BGT, 40 power (算力, balance "POWER"), 50 ETH; each flow list is the user's flow
//   entries of that coin (User.record), newest first, by page (offset is the 1-based page).
// - ETH: the first time a user's wallet is read, the user is given server.eth ETH (a setting,
//   default 0.5; flow 新用户赠送). It is the only way in; withdrawals take it out. The setting
//   server.bgt=N (default 0) gives N BGT at the same time (BGT otherwise comes from the farm).
// - Withdrawal (real-name check first, code 1000; see Profile for passing it): ETH only, the address (0x)?+40 hex digits,
//   at least MIN_DRAW; the balance falls by the amount (the fee DRAW_FEE is taken out of it) and
//   the entry is under review (转账审核中) for DRAW_REVIEW real seconds; then the amount less the fee
//   is paid out to the address (the entry shows 已支出) and the user gets a 提现结果 message
//   (Profile.message, remindType 100).
// - Profit: heavenNum is the BGT the user has spent (all negative BGT flows, any area). With some
//   spent, the last allotment was yesterday with nothing paid, and today adds
//   heavenNum × PROFIT_PER_BGT ETH every 5 s; with none, there is no allotment (no lastDate).
// - SMS and voice quotas are the balances "SMS" and "VOICE"; their histories are those flows,
//   typed by the flow's desc (购买 10, 新用户赠送 20, 邀请奖励 30, 使用扣除 40, 返还 50, any
//   other 80 with the desc as remark). A package costs its price in BGT (flow "兑换<name>") and
//   adds its messages; package 1 (新人特惠) can be exchanged once per user.
// - A flow's trade type: 新用户赠送 20, 签到奖励 60, 农场收获 70, 兑换… 80, 提现 300; other descs
//   have none (the app then shows an icon named by the desc's pinyin).
package stub.server;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class Wallet {

    static final double MIN_DRAW = 0.01;
    static final double DRAW_FEE = 0.001;
    static final double PROFIT_PER_BGT = 0.000001;
    static final long DRAW_REVIEW = 10;
    private static final ScheduledExecutorService REVIEW = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-review");
        t.setDaemon(true);
        return t;
    });
    static final Map<Integer, String> COINS = Map.of(30, "BGT", 40, "POWER", 50, "ETH");
    static final Map<String, String> TRADE_TYPES = Map.of("新用户赠送", "20", "签到奖励", "60", "农场收获", "70", "提现", "300");
    static final Map<String, String> SMS_TYPES = Map.of("购买", "10", "新用户赠送", "20", "邀请奖励", "30", "使用扣除", "40", "返还", "50");
    /** The packages: goodsNo, name, price in BGT, SMS and voice messages. */
    static final Object[][] PACKAGES = {
            {"1", "新人特惠", 2, 20, 10},
            {"2", "短信套餐", 30, 100, 0},
            {"3", "语音套餐", 30, 0, 50},
            {"4", "组合套餐", 50, 100, 50}};

    private static final Set<Integer> welcomed = ConcurrentHashMap.newKeySet();
    private static final Set<Integer> offerTaken = ConcurrentHashMap.newKeySet();

    private Wallet() {
    }

    static void register(GameServer s) {
        s.route("/appFundUserWallet/getUserWallet", r -> {
            Users.User u = r.user();
            if (welcomed.add(u.rowId)) {
                u.record("ETH", Double.parseDouble(System.getProperty("server.eth", "0.5")), "新用户赠送");
                if (Double.parseDouble(System.getProperty("server.bgt", "0")) > 0) {
                    u.record("BGT", Double.parseDouble(System.getProperty("server.bgt")), "新用户赠送");
                }
            }
            List<Map<String, Object>> wallets = new ArrayList<>();
            for (int type : new int[]{30, 40, 50}) {
                Map<String, Object> w = new LinkedHashMap<>();
                w.put("wallteType", type);
                w.put("wallteTypeName", name(type));
                w.put("balance", u.balance(COINS.get(type)));
                wallets.add(w);
            }
            return wallets;
        });
        s.route("/appUserFund/getUserFundDetail", r -> {
            Users.User u = r.user();
            int type = r.intParam("wallteTypeId", 0);
            if (type == 40) {
                return Shop.powerDetail(r);
            }
            String coin = COINS.get(type);
            if (coin == null) {
                throw new GameServer.Fail(-1, "钱包类型错误");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> f : page(u, coin, r)) {
                double amount = (Double) f.get("amount");
                String desc = (String) f.get("desc");
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("rowId", f.get("rowId"));
                row.put("userId", u.rowId);
                row.put("wallteTypeId", type);
                row.put("wallteTypeName", name(type));
                row.put("tradeTypeId", desc.startsWith("兑换") ? "80" : TRADE_TYPES.get(desc));
                row.put("tradeTypeName", desc);
                row.put("flowDesc", f.containsKey("remark") ? f.get("remark") : desc);
                row.put("inOutFlag", amount < 0 ? 1 : 0);
                row.put("optNum", Math.abs(amount));
                row.put("optNumAfter", f.get("balance"));
                row.put("createTime", f.get("time"));
                row.put("wallteAddr", f.get("wallteAddr"));
                row.put("addTypeName", f.get("addTypeName"));
                rows.add(row);
            }
            return Map.of("folwList", rows);
        });
        s.route("/appDrawFee/getDrawFeeV2", r -> {
            r.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("minValue", MIN_DRAW);
            data.put("fee", DRAW_FEE);
            return data;
        });
        s.route("/appDrawOrder/applyDraw", r -> {
            Users.User u = r.realNamedUser();
            if (!"50".equals(r.param("wallteType"))) {
                throw new GameServer.Fail(-1, "只能提现ETH");
            }
            String addr = r.need("wallteAddr");
            if (!addr.matches("(0x)?[0-9a-fA-F]{40}")) {
                throw new GameServer.Fail(-1, "钱包地址错误");
            }
            double value;
            try {
                value = Double.parseDouble(r.need("applyValue"));
            } catch (NumberFormatException e) {
                throw new GameServer.Fail(-1, "提现金额错误");
            }
            if (value < MIN_DRAW) {
                throw new GameServer.Fail(-1, "提现金额不能小于" + MIN_DRAW);
            }
            Map<String, Object> flow = u.record("ETH", -value, "提现");
            flow.put("wallteAddr", addr);
            flow.put("addTypeName", "转账审核中");
            flow.put("remark", r.param("remark") == null ? "" : r.param("remark"));
            BigDecimal amount = BigDecimal.valueOf(value);
            REVIEW.schedule(() -> {
                flow.put("addTypeName", null);
                Profile.message(u, 100, "您提现的" + amount.toPlainString() + "ETH已转至" + addr + "，扣除手续费" + DRAW_FEE
                        + "ETH，到账" + amount.subtract(BigDecimal.valueOf(DRAW_FEE)).toPlainString() + "ETH");
            }, DRAW_REVIEW, TimeUnit.SECONDS);
            return "提现申请已提交";
        });
        s.route("/appSmsLog/getSmsOptLogByType", r -> {
            Users.User u = r.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> f : page(u, "20".equals(r.param("optClass")) ? "VOICE" : "SMS", r)) {
                String desc = (String) f.get("desc");
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("optTime", f.get("time"));
                row.put("optType", SMS_TYPES.getOrDefault(desc, "80"));
                row.put("num", (int) Math.abs((Double) f.get("amount")));
                row.put("remark", desc);
                rows.add(row);
            }
            return rows;
        });
        s.route("/appGoods/getGoods", r -> {
            Users.User u = r.user();
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Object[] p : PACKAGES) {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("goodsNo", p[0]);
                g.put("goodsName", p[1]);
                g.put("useCoinName", "BGT");
                g.put("useNum", p[2]);
                g.put("useNumFact", p[2]);
                g.put("convertDesc", describe(p));
                g.put("limitGoods", !("1".equals(p[0]) && offerTaken.contains(u.rowId)));
                goods.add(g);
            }
            return Map.of("limitGoods", true, "data", goods);
        });
        s.route("/appGoods/exchangeBgt", r -> {
            Users.User u = r.user();
            String no = r.need("goodsNo");
            Object[] p = null;
            for (Object[] each : PACKAGES) {
                p = no.equals(each[0]) ? each : p;
            }
            if (p == null) {
                throw new GameServer.Fail(-1, "套餐不存在");
            }
            synchronized (u) {
                if ("1".equals(no) && offerTaken.contains(u.rowId)) {
                    throw new GameServer.Fail(-1, "新人特惠只能兑换一次");
                }
                u.record("BGT", -(Integer) p[2], "兑换" + p[1]);
                if ((Integer) p[3] > 0) {
                    u.record("SMS", (Integer) p[3], "购买");
                }
                if ((Integer) p[4] > 0) {
                    u.record("VOICE", (Integer) p[4], "购买");
                }
                if ("1".equals(no)) {
                    offerTaken.add(u.rowId);
                }
            }
            return "兑换成功";
        });
    }

    /** The profit page's figures (see the rules at the top); the farm page asks the same. */
    static Map<String, Object> profit(Users.User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> f : u.flows) {
            if ("BGT".equals(f.get("coin")) && (Double) f.get("amount") < 0) {
                sum = sum.subtract(BigDecimal.valueOf((Double) f.get("amount")));
            }
        }
        double spent = sum.doubleValue();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("heavenNum", spent);
        data.put("lastDate", spent > 0 ? LocalDate.now().minusDays(1).toString() : null);
        data.put("lastAllot", 0);
        data.put("num", spent * PROFIT_PER_BGT);
        data.put("sleepTime", 5);
        return data;
    }

    /** The user's flows of that coin, newest first unless order=asc, page offset (1-based) of limit rows. */
    private static List<Map<String, Object>> page(Users.User u, String coin, GameServer.Request r) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> f : u.flows) {
            if (coin.equals(f.get("coin"))) {
                all.add("asc".equals(r.param("order")) ? all.size() : 0, f);
            }
        }
        int limit = Math.max(1, r.intParam("limit", 10));
        int from = Math.max(0, r.intParam("offset", 1) - 1) * limit;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + limit));
    }

    private static String name(int type) {
        return type == 40 ? "算力" : COINS.get(type);
    }

    private static String describe(Object[] p) {
        List<String> parts = new ArrayList<>();
        if ((Integer) p[3] > 0) {
            parts.add(p[3] + "条短信");
        }
        if ((Integer) p[4] > 0) {
            parts.add(p[4] + "条语音");
        }
        return String.join(",", parts);
    }
}
