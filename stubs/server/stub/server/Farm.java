// Part of the game-server stand-in: the farm page. Plain rules:
// - A new user's farm holds one grant (a drop) of 10 BGT for the first visit; collecting a drop
//   (/appSmsLog/getBgt, by its timestamp) adds its BGT to the balance.
// - The daily sign-in gives 2 BGT once a calendar day.
// - Prices: 1 BGT = 0.35 CNY, 1 ETH = 1500 CNY. Power (算力) is the user's balance "POWER", magic power
//   "MAGIC"; seeds, saplings and sunshine are the balances "SEED", "SAPLING" and "SUN".
package stub.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Farm {

    static final double SIGN_IN_BGT = 2;
    static final Map<String, String> PRICES = Map.of("BGT_TO_RMB", "0.35", "ETH_TO_RMB", "1500");

    /** A user's farm. */
    static class Land {
        final List<Map<String, Object>> grants = new ArrayList<>();
        String unlockScene = "";
        LocalDate signedIn;
    }

    private static final Map<Integer, Land> lands = new ConcurrentHashMap<>();

    private Farm() {
    }

    static Land land(Users.User u) {
        return lands.computeIfAbsent(u.rowId, id -> new Land());
    }

    /** Gives the user a drop of num BGT to collect on the farm. */
    static void grant(Users.User u, double num, String desc) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("num", num);
        g.put("type", 1);
        g.put("desc", desc);
        g.put("doubleNum", 0);
        g.put("timestamp", System.currentTimeMillis() * 100 + land(u).grants.size());
        synchronized (land(u)) {
            land(u).grants.add(g);
        }
    }

    static void register(GameServer s) {
        s.route("/appGrant/getGrantNum", r -> {
            Users.User u = r.user();
            Land land = land(u);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("photo", u.photo);
            data.put("nickname", u.nickname);
            data.put("userAccount", u.phone);
            synchronized (land) {
                data.put("grantBgt", new ArrayList<>(land.grants));
            }
            data.put("bgt", u.balance("BGT"));
            data.put("power", u.balance("POWER"));
            data.put("magicPower", u.balance("MAGIC"));
            data.put("roleNum", 0);
            data.put("tempRoleNum", 0);
            data.put("tgOpenFlag", 1);
            data.put("inviteGameOpenFlag", 1);
            data.put("unlockScene", land.unlockScene);
            data.put("sceneConfig", List.of(scene(10, "农场", 100), scene(20, "田野", 300), scene(30, "码头", 600)));
            data.put("powerTitle", List.of(medal(1, 0, 100, "见习农夫"), medal(2, 100, 500, "农夫"), medal(3, 500, 100000, "农场主")));
            data.put("getPower", List.of());
            return data;
        });
        s.route("/appSmsLog/getBgt", r -> {
            Users.User u = r.user();
            Land land = land(u);
            String timestamp = r.need("timestamp");
            Map<String, Object> drop;
            synchronized (land) {
                drop = land.grants.stream().filter(g -> String.valueOf(g.get("timestamp")).equals(timestamp))
                        .findFirst().orElse(null);
                if (drop == null) {
                    throw new GameServer.Fail(-1, "已领取");
                }
                land.grants.remove(drop);
            }
            u.record("BGT", (Double) drop.get("num"), "农场收获");
            return "领取成功";
        });
        s.route("/appSignIn/signIn", r -> {
            Users.User u = r.user();
            Land land = land(u);
            synchronized (land) {
                if (LocalDate.now().equals(land.signedIn)) {
                    throw new GameServer.Fail(-1, "今日已签到");
                }
                land.signedIn = LocalDate.now();
            }
            u.record("BGT", SIGN_IN_BGT, "签到奖励");
            return "每日签到，" + (int) SIGN_IN_BGT + "BGT";
        });
        s.route("/appSignIn/getActivityFlag", r -> {
            r.user();
            return 1;
        });
        s.route("/appPropsConfig/getInfo", r -> {
            String price = PRICES.get(r.need("key"));
            if (price == null) {
                throw new GameServer.Fail(-1, "无此配置");
            }
            return price;
        });
        s.route("/tg/getTgState", r -> {
            Users.User u = r.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("inviteCode", u.inviteCode);
            data.put("tgNum", 1);
            data.put("tgImage", "https://static.example/img/tg.png");
            data.put("btnImage", "https://static.example/img/tg_btn.png");
            return data;
        });
        s.route("/appAffiche/getLastAffiche", r -> Map.of("content", "欢迎来到布谷农场，每日签到领BGT"));
        s.route("/appFundUserAllotProfit/getFundUserProfit", r -> Wallet.profit(r.user()));
        s.route("/appPropsConfig/getNpcData", r -> List.of(
                Arrays.asList("今天的收成不错！", "记得每天来收BGT哦。"),
                Arrays.asList("阳光充足，种子长得快。", "邀请好友一起来种田吧！")));
        s.route("/appFundUserScene/getSceneInfo", r -> {
            Users.User u = r.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("seedNum", (int) u.balance("SEED"));
            data.put("saplingNum", (int) u.balance("SAPLING"));
            data.put("sunshineNum", u.balance("SUN"));
            data.put("freeSeedNum", 0);
            return data;
        });
    }

    private static Map<String, Object> scene(int id, String name, double unlockBgt) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("sceneId", id);
        c.put("sceneName", name);
        c.put("unlockConsumeBgt", unlockBgt);
        c.put("createBgtRate", 1);
        c.put("sceneRoleNum", 10);
        c.put("shareGiveRole", 1);
        c.put("unlockPowerNum", 0);
        return c;
    }

    private static Map<String, Object> medal(int rowId, double min, double max, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rowId", rowId);
        m.put("minNum", min);
        m.put("maxNum", max);
        m.put("titleName", name);
        return m;
    }
}
