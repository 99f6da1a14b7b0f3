// Part of the game-server stand-in: the hub and the farm. Plain rules:
// - Scenes: the world ("0", always held), farm "10", field "20" and wharf "30", unlocked for 100, 300
//   and 600 BGT (/appUserUnlockSceneLog/unlockScene), or the farm by an unused farm invite code of
//   another user (/appUserUnlockSceneLog/unlockSceneByInviteCode). An unlock paid in BGT gives the
//   user three farm invite codes, each good for one unlock within 30 days.
// - A user's farm starts with 5 power (算力), and with N BGT under the setting server.farm.bgt=N.
// - Drops: a page load (/appGrant/getGrantNum) shows the drops of its scene. A new user's world holds
//   a drop of 10 BGT for the first visit; the daily sign-in (once a calendar day) adds a drop of 2 BGT
//   to the world. Each held scene yields once per clock hour (the round the app counts down to), at
//   its first page load in that hour: a BGT drop of createBgtRate x (1 + its workers), an upgrade
//   drop (type 10, the upgrade icon) of 2 BGT and a strike drop of 0.5 BGT x3 (doubleNum 3).
//   Collecting a drop (/appSmsLog/getBgt, by its timestamp) adds its BGT, times doubleNum for a
//   strike drop (shared or not: the flow says which).
// - Workers: a scene holds sceneRoleNum (10) workers; buying one costs 1 power (type 0, permanent) or
//   1 magic power (type 1); the answer is that balance after. Sharing after an unlock gives the
//   scene's shareGiveRole (2) magic workers, once a scene.
// - Medals are the power titles of Shop.java (the power details page claims them too).
// - Seeds: one free seed a calendar day; cultivating turns each seed and 100 g sunshine into a
//   sapling. Once the farm is unlocked it makes 10 g sunshine at each 5-minute mark of the clock.
// - Prices: 1 BGT = 0.35 CNY, 1 ETH = 1500 CNY. Power (算力) is the user's balance "POWER", magic power "MAGIC";
//   seeds, saplings and sunshine are the balances "SEED", "SAPLING" and "SUN".
// - The airdrop number is 1 (setting server.airdrop=N: N); the app shows the airdrop once per number.
package stub.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Farm {

    static final double SIGN_IN_BGT = 2;
    static final Map<String, String> PRICES = Map.of("BGT_TO_RMB", "0.35", "ETH_TO_RMB", "1500");
    static final int UPGRADE_DROP = 10;
    static final double STARTER_POWER = 5;
    static final double SUN_PER_MARK = 10;
    static final double SUN_PER_SEED = 100;
    private static final List<Map<String, Object>> SCENES = List.of(scene(10, "农场", 100), scene(20, "牧场", 300), scene(30, "渔场", 600));
    private static final AtomicLong stamps = new AtomicLong(System.currentTimeMillis() * 100);

    /** A farm invite code: its owner, when it ends, and who used it. */
    static class Code {
        final String code;
        final Users.User owner;
        final LocalDate expires;
        Users.User usedBy;

        Code(String code, Users.User owner, LocalDate expires) {
            this.code = code;
            this.owner = owner;
            this.expires = expires;
        }
    }

    /** A user's farm. */
    static class Land {
        final List<Map<String, Object>> grants = new ArrayList<>();
        String unlockScene = "";
        LocalDate signedIn;
        LocalDate freeSeed;
        final Map<String, LocalDateTime> harvested = new HashMap<>();
        final Map<String, int[]> workers = new HashMap<>();
        final Set<String> shared = new HashSet<>();
        LocalDateTime sunAt;
        boolean guideDone;
    }

    private static final Map<Integer, Land> lands = new ConcurrentHashMap<>();
    private static final Map<String, Code> codes = new ConcurrentHashMap<>();

    private Farm() {
    }

    /** True once the user has signed in today. */
    static boolean signedInToday(Users.User u) {
        return LocalDate.now().equals(land(u).signedIn);
    }

    static Land land(Users.User u) {
        return lands.computeIfAbsent(u.rowId, id -> {
            try {
                u.record("POWER", STARTER_POWER, "新手算力");
                if (Integer.getInteger("server.farm.bgt", 0) > 0) {
                    u.record("BGT", Integer.getInteger("server.farm.bgt", 0), "新手BGT");
                }
            } catch (GameServer.Fail e) {
                throw new IllegalStateException(e);
            }
            return new Land();
        });
    }

    /** The user's farm invite codes, as My invite codes lists them. */
    public static List<String> codesOf(Users.User u) {
        return codes.values().stream().filter(c -> c.owner == u).map(c -> c.code).sorted().collect(java.util.stream.Collectors.toList());
    }

    /** Gives the user a drop of num BGT to collect in the world. */
    static void grant(Users.User u, double num, String desc) {
        drop(u, "0", num, 1, desc, 0);
    }

    private static void drop(Users.User u, String scene, double num, int type, String desc, double doubleNum) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("num", num);
        g.put("type", type);
        g.put("desc", desc);
        g.put("doubleNum", doubleNum);
        g.put("timestamp", stamps.incrementAndGet());
        g.put("scene", scene);
        Land land = land(u);
        synchronized (land) {
            land.grants.add(g);
        }
    }

    /** The scene's harvest, when it has none yet in this clock hour. */
    private static void harvest(Users.User u, String scene) {
        Land land = land(u);
        LocalDateTime hour = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS);
        synchronized (land) {
            if (hour.equals(land.harvested.get(scene))) {
                return;
            }
            land.harvested.put(scene, hour);
        }
        double rate = "0".equals(scene) ? 1 : ((Number) config(scene).get("createBgtRate")).doubleValue();
        int[] w = workers(land, scene);
        drop(u, scene, rate * (1 + w[0] + w[1]), 1, "收获", 0);
        drop(u, scene, 2, UPGRADE_DROP, "升级奖励", 0);
        drop(u, scene, 0.5, 1, "争锤", 3);
    }

    private static boolean held(Land land, String scene) {
        return "0".equals(scene) || Arrays.asList(land.unlockScene.split(",")).contains(scene);
    }

    private static int[] workers(Land land, String scene) {
        synchronized (land) {
            return land.workers.computeIfAbsent(scene, s -> new int[2]);
        }
    }

    private static Map<String, Object> config(String scene) throws IllegalArgumentException {
        return SCENES.stream().filter(c -> String.valueOf(c.get("sceneId")).equals(scene)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException(scene));
    }

    private static Map<String, Object> sceneConfig(String scene) throws GameServer.Fail {
        try {
            return config(scene);
        } catch (IllegalArgumentException e) {
            throw new GameServer.Fail(-1, "场景不存在");
        }
    }

    private static void unlock(Users.User u, Land land, String scene) {
        land.unlockScene = land.unlockScene.isEmpty() ? scene : land.unlockScene + "," + scene;
        if ("10".equals(scene)) {
            land.sunAt = LocalDateTime.now();
        }
    }

    /** Sunshine made since the last look, 10 g at each 5-minute mark of the clock, once the farm is unlocked. */
    private static void shine(Users.User u, Land land) throws GameServer.Fail {
        LocalDateTime now = LocalDateTime.now();
        long marks;
        synchronized (land) {
            if (land.sunAt == null) {
                return;
            }
            marks = mark(now) - mark(land.sunAt);
            land.sunAt = now;
        }
        if (marks > 0) {
            u.record("SUN", marks * SUN_PER_MARK, "阳光生成");
        }
    }

    private static long mark(LocalDateTime t) {
        return t.atZone(java.time.ZoneId.systemDefault()).toEpochSecond() / 300;
    }

    static void register(GameServer s) {
        s.route("/appGrant/getGrantNum", r -> {
            Users.User u = r.user();
            Land land = land(u);
            String scene = r.param("sceneType") == null ? "0" : r.param("sceneType");
            if (held(land, scene)) {
                harvest(u, scene);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("photo", u.photo);
            data.put("nickname", u.nickname);
            data.put("userAccount", u.phone);
            int[] w = workers(land, scene);
            synchronized (land) {
                data.put("grantBgt", land.grants.stream().filter(g -> scene.equals(g.get("scene"))).toArray());
                data.put("unlockScene", land.unlockScene);
                data.put("roleNum", w[0]);
                data.put("tempRoleNum", w[1]);
            }
            data.put("bgt", u.balance("BGT"));
            data.put("power", u.balance("POWER"));
            data.put("magicPower", u.balance("MAGIC"));
            data.put("tgOpenFlag", 1);
            data.put("inviteGameOpenFlag", 1);
            data.put("sceneConfig", SCENES);
            data.put("powerTitle", Shop.powerTitles());
            data.put("getPower", Shop.claimedTitles(u));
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
            double num = (Double) drop.get("num");
            double times = ((Number) drop.get("doubleNum")).doubleValue();
            if (times > 0) {
                u.record("BGT", num * times, "争锤x" + (int) times + ("1".equals(r.param("shareFlag")) ? "（已分享）" : ""));
            } else {
                u.record("BGT", num, "农场收获");
            }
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
            grant(u, SIGN_IN_BGT, "每日签到");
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
            data.put("tgNum", Integer.getInteger("server.airdrop", 1));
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
            Land land = land(u);
            shine(u, land);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("seedNum", (int) u.balance("SEED"));
            data.put("saplingNum", (int) u.balance("SAPLING"));
            data.put("sunshineNum", u.balance("SUN"));
            synchronized (land) {
                data.put("freeSeedNum", LocalDate.now().equals(land.freeSeed) ? 0 : 1);
            }
            return data;
        });
        s.route("/appFundUserScene/getFreeSeed", r -> {
            Users.User u = r.user();
            Land land = land(u);
            synchronized (land) {
                if (LocalDate.now().equals(land.freeSeed)) {
                    throw new GameServer.Fail(-1, "今日已领取");
                }
                land.freeSeed = LocalDate.now();
            }
            u.record("SEED", 1, "免费种子");
            return Map.of("seedNum", 1);
        });
        s.route("/appFundUserScene/cultivateSeed", r -> {
            Users.User u = r.user();
            int n;
            try {
                n = Integer.parseInt(r.need("seedNum").trim());
            } catch (NumberFormatException e) {
                throw new GameServer.Fail(-1, "种子数量错误");
            }
            if (n <= 0) {
                throw new GameServer.Fail(-1, "种子数量错误");
            }
            synchronized (u) {
                if (u.balance("SEED") < n) {
                    throw new GameServer.Fail(-3, "种子数量不足");
                }
                if (u.balance("SUN") < n * SUN_PER_SEED) {
                    throw new GameServer.Fail(-3, "阳光数量不足");
                }
                u.record("SEED", -n, "培育种子");
                u.record("SUN", -n * SUN_PER_SEED, "培育种子");
                u.record("SAPLING", n, "培育种子");
            }
            return "培育成功";
        });
        s.route("/appUserUnlockSceneLog/unlockScene", r -> {
            Users.User u = r.user();
            Land land = land(u);
            String scene = r.need("secneId");
            Map<String, Object> c = sceneConfig(scene);
            synchronized (land) {
                if (held(land, scene)) {
                    throw new GameServer.Fail(-1, "场景已解锁");
                }
                u.record("BGT", -((Number) c.get("unlockConsumeBgt")).doubleValue(), "解锁" + c.get("sceneName"));
                unlock(u, land, scene);
            }
            for (int i = 0; i < 3; i++) {
                String code = "F" + u.rowId + scene + (codes.size() + 1);
                codes.put(code, new Code(code, u, LocalDate.now().plusDays(30)));
            }
            return "解锁成功";
        });
        s.route("/appUserUnlockSceneLog/unlockSceneByInviteCode", r -> {
            Users.User u = r.user();
            Land land = land(u);
            Code code = codes.get(r.need("inviteCode").trim().toUpperCase());
            synchronized (codes) {
                if (code == null || code.owner == u || code.usedBy != null || code.expires.isBefore(LocalDate.now())) {
                    throw new GameServer.Fail(-1, "邀请码无效");
                }
                synchronized (land) {
                    if (held(land, "10")) {
                        throw new GameServer.Fail(-1, "场景已解锁");
                    }
                    unlock(u, land, "10");
                }
                code.usedBy = u;
            }
            return "解锁成功";
        });
        s.route("/appSceneInviteCode/getInviteCode", r -> {
            Users.User u = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            codes.values().stream().filter(c -> c.owner == u).sorted((a, b) -> a.code.compareTo(b.code)).forEach(c -> {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("inviteCode", c.code);
                row.put("expireTime", c.expires.toString());
                row.put("state", c.usedBy != null ? 20 : c.expires.isBefore(LocalDate.now()) ? 30 : 10);
                list.add(row);
            });
            return Map.of("list", list);
        });
        s.route("/appFundUserScene/unlockShare", r -> {
            Users.User u = r.user();
            Land land = land(u);
            String scene = r.need("sceneId");
            Map<String, Object> c = sceneConfig(scene);
            synchronized (land) {
                if (!held(land, scene)) {
                    throw new GameServer.Fail(-1, "场景未解锁");
                }
                if (!land.shared.add(scene)) {
                    throw new GameServer.Fail(-1, "已领取过分享奖励");
                }
                workers(land, scene)[1] += (Integer) c.get("shareGiveRole");
            }
            return "分享成功";
        });
        s.route("/appFundUserScene/buyOtherWorker", r -> {
            Users.User u = r.user();
            Land land = land(u);
            String scene = r.need("sceneId");
            Map<String, Object> c = sceneConfig(scene);
            int n = r.intParam("workerNum", 0);
            int type = r.intParam("type", -1);
            if (n <= 0 || (type != 0 && type != 1)) {
                throw new GameServer.Fail(-1, "购买数量或类型错误");
            }
            String coin = type == 0 ? "POWER" : "MAGIC";
            synchronized (land) {
                if (!held(land, scene)) {
                    throw new GameServer.Fail(-1, "场景未解锁");
                }
                int[] w = workers(land, scene);
                if (w[0] + w[1] + n > (Integer) c.get("sceneRoleNum")) {
                    throw new GameServer.Fail(-1, "超过场景可容纳人数");
                }
                u.record(coin, -n, "购买" + (type == 0 ? "永久" : "魔法") + "工人");
                w[type] += n;
            }
            return u.balance(coin);
        });
        s.route("/appTaskLog/guideFinish", r -> {
            Users.User u = r.user();
            land(u).guideDone = true;
            return "完成";
        });
    }

    private static Map<String, Object> scene(int id, String name, double unlockBgt) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("sceneId", id);
        c.put("sceneName", name);
        c.put("unlockConsumeBgt", unlockBgt);
        c.put("createBgtRate", id / 10);
        c.put("sceneRoleNum", 10);
        c.put("shareGiveRole", 2);
        c.put("unlockPowerNum", 0);
        return c;
    }

}
