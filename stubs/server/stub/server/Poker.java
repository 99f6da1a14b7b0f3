// Part of the game-server stand-in: poker-guess rooms and bets. Plain rules:
// - Rooms are a small catalogue (below), each kept by a house player; a room's number is its rowId,
//   also sent as roomCode. Lists show open rooms (roomState 10) of the tab's game type (0: all), or
//   those whose number is the keyword or whose name or keeper's nickname holds it; a closed room
//   (20) is still found by its number. A password room (roomType 20) sends its password along, as
//   the app checks it itself. No room is the user's own (rooms are made on a web page).
// - The result: game n of a room draws rank ((n - 1) mod 13) + 1 (A, 2 … 10, J, Q, K) of suit
//   (n - 1) mod 4 (heiTao, fangPian, meiHua, hongTao). A bet wins when the drawn rank is among its
//   ranks (猜数字, type 10), its size 小 A-6 / 中 7 / 大 8-K is the drawn card's (猜大小, 20), or the
//   drawn suit is among its suits (猜花色, 30).
// - Odds: a pick that hits k of the 13 ranks (or of the 4 suits) has hitRate k/13 (k/4) and pays
//   bounsRate = 13/k (4/k) × 0.95, cut to 2 decimals, times the stake.
// - A bet names the room's current game (gameNum), a stake within the room's limits whose prize the
//   pool can pay, and costs the stake in BGT (User.record; -3 when too low). A win pays the prize
//   back in BGT; the pool gains the stake and pays the prize; the room goes to its next game. After
//   its last game no bet is taken; a room with stopProfitLossFalg 1 closes when its pool falls below
//   stopLossValue or rises above stopProfitValue.
// - Totals: sumPourValue is the stakes of the last 24 hours, sumJackpotValue the pools of open rooms.
package stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

final class Poker {

    static final List<String> RANKS = Arrays.asList("A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K");
    static final List<String> SUITS = Arrays.asList("heiTao", "fangPian", "meiHua", "hongTao");
    private static final long DAY = 24 * 3600 * 1000L;

    /** A room: its settings, pool, current game and bets (newest last). */
    static class Room {
        final int rowId;
        final String owner;
        final String roomName;
        final String roomPwd;
        final int gameType;
        final double betMin;
        final double betMax;
        final double jackpotAmount;
        final int gamesTotal;
        final long createTime;
        double jackpot;
        int gamesNum;
        int roomState = 10;
        int stopFlag;
        double stopLoss;
        double stopProfit;
        final List<Map<String, Object>> bets = new ArrayList<>();

        Room(int rowId, String owner, String roomName, String roomPwd, int gameType, double betMin, double betMax,
             double jackpot, int gamesNum, int gamesTotal, int hoursAgo) {
            this.rowId = rowId;
            this.owner = owner;
            this.roomName = roomName;
            this.roomPwd = roomPwd;
            this.gameType = gameType;
            this.betMin = betMin;
            this.betMax = betMax;
            this.jackpotAmount = jackpot;
            this.jackpot = jackpot;
            this.gamesNum = gamesNum;
            this.gamesTotal = gamesTotal;
            this.createTime = System.currentTimeMillis() - hoursAgo * 3600 * 1000L;
        }
    }

    private static final Map<Integer, Room> rooms = new ConcurrentHashMap<>();

    private Poker() {
    }

    private static void catalogue() {
        rooms.clear();
        add(new Room(101, "阿福", "幸运七", "", 10, 1, 100, 1000, 7, 50, 5));
        add(new Room(102, "小满", "大小通吃", "", 20, 1, 0, 500, 1, 30, 4));
        Room suits = add(new Room(103, "老周", "花色王", "8888", 30, 2, 50, 800, 2, 20, 3));
        suits.stopFlag = 1;
        suits.stopLoss = 400;
        suits.stopProfit = 1500;
        add(new Room(104, "夜猫子", "", "1234", 10, 1, 20, 300, 13, 13, 2));
        add(new Room(105, "阿福", "好运来", "", 20, 5, 200, 2000, 20, 100, 1));
        add(new Room(106, "小满", "散场了", "", 30, 1, 10, 100, 9, 10, 6)).roomState = 20;
    }

    private static Room add(Room room) {
        rooms.put(room.rowId, room);
        return room;
    }

    static void register(GameServer s) {
        catalogue();
        s.route("/appGameUserRoom/getGameInfo", r -> {
            r.user();
            long since = System.currentTimeMillis() - DAY;
            double pours = 0;
            double pools = 0;
            for (Room room : rooms.values()) {
                synchronized (room) {
                    pours += room.bets.stream().filter(b -> (Long) b.get("time") >= since)
                            .mapToDouble(b -> (Double) b.get("pourMoney")).sum();
                    pools += room.roomState == 10 ? room.jackpot : 0;
                }
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("sumPourValue", money(pours));
            info.put("sumJackpotValue", money(pools));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gameInfo", info);
            // Open rooms of the user's own, per game type: the house keeps every room here.
            data.put("cszRoomNum", 0);
            data.put("cdxRoomNum", 0);
            data.put("chsRoomNum", 0);
            return data;
        });
        s.route("/appGameUserRoom/list", r -> {
            r.user();
            int gameType = r.intParam("gameType", 0);
            String key = r.param("key") == null ? "" : r.param("key").trim();
            Comparator<Room> order = "JACKPOT_CURRENT_VALUE".equals(r.param("sort"))
                    ? Comparator.comparingDouble(room -> room.jackpot) : Comparator.comparingLong(room -> room.createTime);
            if (!"ASC".equalsIgnoreCase(r.param("order"))) {
                order = order.reversed();
            }
            List<Map<String, Object>> list = rooms.values().stream()
                    .filter(room -> room.roomState == 10 && (gameType == 0 || room.gameType == gameType))
                    .filter(room -> key.isEmpty() || String.valueOf(room.rowId).equals(key)
                            || room.roomName.contains(key) || room.owner.contains(key))
                    .sorted(order).map(Poker::info).collect(Collectors.toList());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("data", page(list, r));
            return data;
        });
        s.route("/appGameUserRoom/getRoomInfo", r -> {
            Users.User u = r.user();
            Room room = room(r);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("currentBalance", u.balance("BGT"));
            data.put("roomInfo", info(room));
            return data;
        });
        s.route("/appGameUserRoom/getGameRate", r -> {
            r.user();
            int gameType = r.intParam("gameType", -1);
            List<Map<String, Object>> rates = new ArrayList<>();
            if (gameType == 10 || gameType == 30) {
                int cards = gameType == 10 ? 13 : 4;
                for (int k = 1; k < cards; k++) {
                    rates.add(rate(k, k, cards));
                }
            } else if (gameType == 20) {
                rates.add(rate(10, 6, 13));
                rates.add(rate(20, 1, 13));
                rates.add(rate(30, 6, 13));
            } else {
                throw new GameServer.Fail(-1, "无此玩法");
            }
            return Map.of("rateList", rates);
        });
        s.route("/appGameUserRoom/closeRoom", r -> {
            r.user();
            room(r);
            throw new GameServer.Fail(-1, "只能关闭自己的房间");
        });
        s.route("/appGamePourRecord/pourV2", r -> {
            Users.User u = r.user();
            Room room = room(r);
            double stake;
            try {
                stake = Double.parseDouble(r.need("pourMoney"));
            } catch (NumberFormatException e) {
                throw new GameServer.Fail(-1, "下注金额有误");
            }
            String pour = r.need("pourValue");
            synchronized (room) {
                if (room.roomState != 10) {
                    throw new GameServer.Fail(-1, "房间已关闭");
                }
                if (room.gamesNum > room.gamesTotal) {
                    throw new GameServer.Fail(-1, "游戏已经结束了");
                }
                if (r.intParam("gameNum", -1) != room.gamesNum) {
                    throw new GameServer.Fail(-1, "本局已结束，请刷新后重试");
                }
                if (stake < room.betMin || (room.betMax > 0 && stake > room.betMax)) {
                    throw new GameServer.Fail(-1, "下注金额超出房间限制");
                }
                List<String> picks = Arrays.asList(pour.split(","));
                int hits = hits(room.gameType, picks);
                double bonus = bonus(hits, room.gameType == 30 ? 4 : 13);
                if (money(stake * bonus) > room.jackpot) {
                    throw new GameServer.Fail(-1, "当前奖池不够赔付金额，请重新选择下注");
                }
                int n = room.gamesNum;
                String rank = RANKS.get((n - 1) % 13);
                String suit = SUITS.get((n - 1) % 4);
                boolean win = room.gameType == 10 ? picks.contains(rank)
                        : room.gameType == 20 ? pour.equals(size(rank)) : picks.contains(suit);
                double prize = win ? money(stake * bonus) : 0;
                u.record("BGT", -stake, "猜扑克下注");
                if (win) {
                    u.record("BGT", prize, "猜扑克奖金");
                }
                room.jackpot = money(room.jackpot + stake - prize);
                room.gamesNum++;
                if (room.stopFlag == 1 && (room.jackpot < room.stopLoss || room.jackpot > room.stopProfit)) {
                    room.roomState = 20;
                }
                String drawn = room.gameType == 30 ? suit : rank;
                Map<String, Object> bet = new LinkedHashMap<>();
                bet.put("userNickname", u.nickname);
                bet.put("userAccount", u.phone);
                bet.put("pourMoney", stake);
                bet.put("pourValue", pour);
                bet.put("resultValue", drawn);
                bet.put("resultMoney", prize);
                bet.put("gameType", room.gameType);
                bet.put("gameNum", n);
                bet.put("time", System.currentTimeMillis());
                room.bets.add(bet);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("drawValue", drawn);
                data.put("drawMoney", prize);
                return data;
            }
        });
        s.route("/appGamePourRecord/list", r -> {
            r.user();
            Room room = room(r);
            List<Map<String, Object>> bets;
            synchronized (room) {
                bets = new ArrayList<>(room.bets);
            }
            java.util.Collections.reverse(bets);
            return Map.of("data", page(bets, r));
        });
    }

    /** The room the request's roomId names; -1 when there is none. */
    private static Room room(GameServer.Request r) throws GameServer.Fail {
        Room room = null;
        try {
            room = rooms.get(Integer.parseInt(r.need("roomId").trim()));
        } catch (NumberFormatException e) {
            // not a room number
        }
        if (room == null) {
            throw new GameServer.Fail(-1, "并无此房间号");
        }
        return room;
    }

    /**
     * How many of the 13 ranks (4 suits) the pick covers: a rank or suit list of distinct known
     * names, fewer than all; for 猜大小 one of 小 (6 ranks), 中 (1), 大 (6). -1 refusal else.
     */
    private static int hits(int gameType, List<String> picks) throws GameServer.Fail {
        if (gameType == 20 && picks.size() == 1 && Arrays.asList("小", "中", "大").contains(picks.get(0))) {
            return "中".equals(picks.get(0)) ? 1 : 6;
        }
        List<String> names = gameType == 10 ? RANKS : gameType == 30 ? SUITS : List.of();
        if (names.isEmpty() || !names.containsAll(picks) || picks.stream().distinct().count() != picks.size()
                || picks.size() >= names.size()) {
            throw new GameServer.Fail(-1, "下注内容有误");
        }
        return picks.size();
    }

    private static String size(String rank) {
        int i = RANKS.indexOf(rank) + 1;
        return i < 7 ? "小" : i == 7 ? "中" : "大";
    }

    private static double bonus(int hits, int cards) {
        return BigDecimal.valueOf(cards * 95L).divide(BigDecimal.valueOf(hits * 100L), 2, RoundingMode.DOWN).doubleValue();
    }

    private static Map<String, Object> rate(int value, int hits, int cards) {
        Map<String, Object> rate = new LinkedHashMap<>();
        rate.put("value", value);
        rate.put("hitRate", (double) hits / cards);
        rate.put("bounsRate", bonus(hits, cards));
        return rate;
    }

    private static double money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** The room as the app reads it (PokerRoomDataBean); self is never true: the house keeps every room. */
    private static Map<String, Object> info(Room room) {
        Map<String, Object> m = new LinkedHashMap<>();
        synchronized (room) {
            m.put("rowId", room.rowId);
            m.put("roomCode", room.rowId);
            m.put("roomName", room.roomName);
            m.put("roomPwd", room.roomPwd);
            m.put("roomType", room.roomPwd.isEmpty() ? 10 : 20);
            m.put("gameType", room.gameType);
            m.put("roomState", room.roomState);
            m.put("userNickname", room.owner);
            m.put("userPhoto", "");
            m.put("self", false);
            m.put("gamesNum", room.gamesNum);
            m.put("gamesTotalNum", room.gamesTotal);
            m.put("betMinValue", room.betMin);
            m.put("betMaxValue", room.betMax);
            m.put("jackpotCurrentValue", room.jackpot);
            m.put("jackpotAmount", room.jackpotAmount);
            m.put("stopProfitLossFalg", room.stopFlag);
            m.put("stopLossValue", room.stopLoss);
            m.put("stopProfitValue", room.stopProfit);
            long wins = room.bets.stream().filter(b -> (Double) b.get("resultMoney") > 0).count();
            m.put("winProbability", room.bets.isEmpty() ? 0.0 : (double) wins / room.bets.size());
        }
        return m;
    }

    /** Page offset (from 1) of limit entries. */
    private static <T> List<T> page(List<T> all, GameServer.Request r) {
        int limit = Math.max(1, r.intParam("limit", 20));
        int from = (Math.max(1, r.intParam("offset", 1)) - 1) * limit;
        return from >= all.size() ? List.of() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }
}
