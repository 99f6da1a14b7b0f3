// Part of the game-server stand-in: poker-guess rooms and bets. Plain rules:
// - Rooms are a small catalogue (below), each kept by a house player; a room's number is its rowId,
//   also sent as roomCode. Lists show open rooms (roomState 10) of the tab's game type (0: all), or
//   those whose number is the keyword or whose name or keeper's nickname holds it; a closed room
//   (20) is still found by its number. A password room (roomType 20) sends its password along, as
//   the app checks it itself. Rooms are made on a web page (foundRoom.html, a placeholder here):
//   the setting server.rooms=T,T,... (game types 10, 20, 30) gives each user, at the first look at
//   the lobby, an own room of each listed type as if made there ("我的<game>", a pool of ROOM_POOL
//   BGT paid then, stakes 1-10, 20 games, password 6666, closing below 50 or above 200 BGT). self is
//   true for the room's owner; getGameInfo counts the user's open rooms per game type (cszRoomNum
//   10, cdxRoomNum 20, chsRoomNum 30).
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
// - Closing: only the owner closes a room (closeRoom), once. A room that closes (by its owner or its
//   stop line) pays its pool back to its owner in BGT (flow 关闭房间退回奖池) and its pool is then 0;
//   a house room's pool stays with the house.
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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

final class Poker {

    static final List<String> RANKS = Arrays.asList("A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K");
    static final List<String> SUITS = Arrays.asList("heiTao", "fangPian", "meiHua", "hongTao");
    private static final long DAY = 24 * 3600 * 1000L;
    private static final double ROOM_POOL = 100;
    private static final Map<Integer, String> GAMES = Map.of(10, "猜数字", 20, "猜大小", 30, "猜花色");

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
        /** The owner, a user; null for the house. */
        Users.User user;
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
    /** The users whose own rooms are made (see owner). */
    private static final Set<Integer> furnished = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger ownIds = new AtomicInteger(200);

    private Poker() {
    }

    private static void catalogue() {
        rooms.clear();
        furnished.clear();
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

    /** The user's own rooms of the setting server.rooms, made at the user's first look. */
    private static Users.User owner(GameServer.Request r) throws GameServer.Fail {
        Users.User u = r.user();
        if (furnished.add(u.rowId)) {
            for (String type : System.getProperty("server.rooms", "").split(",")) {
                int game = type.trim().matches("[123]0") ? Integer.parseInt(type.trim()) : 0;
                if (GAMES.containsKey(game)) {
                    Room room = add(new Room(ownIds.incrementAndGet(), Snatch.display(u), "我的" + GAMES.get(game), "6666",
                            game, 1, 10, ROOM_POOL, 1, 20, 0));
                    room.user = u;
                    room.stopFlag = 1;
                    room.stopLoss = 50;
                    room.stopProfit = 200;
                }
            }
        }
        return u;
    }

    static void register(GameServer s) {
        catalogue();
        s.route("/appGameUserRoom/getGameInfo", r -> {
            Users.User u = owner(r);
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
            data.put("cszRoomNum", open(u, 10));
            data.put("cdxRoomNum", open(u, 20));
            data.put("chsRoomNum", open(u, 30));
            return data;
        });
        s.route("/appGameUserRoom/list", r -> {
            Users.User u = owner(r);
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
                    .sorted(order).map(room -> info(room, u)).collect(Collectors.toList());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("data", page(list, r));
            return data;
        });
        s.route("/appGameUserRoom/getRoomInfo", r -> {
            Users.User u = owner(r);
            Room room = room(r);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("currentBalance", u.balance("BGT"));
            data.put("roomInfo", info(room, u));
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
            Users.User u = r.user();
            Room room = room(r);
            synchronized (room) {
                if (room.user != u) {
                    throw new GameServer.Fail(-1, "只能关闭自己的房间");
                }
                if (room.roomState != 10) {
                    throw new GameServer.Fail(-1, "房间已关闭");
                }
                close(room);
            }
            return "房间已关闭";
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
                    close(room);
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

    /** How many open rooms of the game type the user owns. */
    private static long open(Users.User u, int gameType) {
        return rooms.values().stream().filter(room -> room.user == u && room.gameType == gameType && room.roomState == 10).count();
    }

    /** Closes the room; a user's room pays its pool back to its owner. */
    private static void close(Room room) throws GameServer.Fail {
        room.roomState = 20;
        if (room.user != null) {
            room.user.record("BGT", room.jackpot, "关闭房间退回奖池");
            room.jackpot = 0;
        }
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

    /** The room as the app reads it (PokerRoomDataBean); self is true for the room's owner. */
    private static Map<String, Object> info(Room room, Users.User u) {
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
            m.put("self", room.user == u);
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
