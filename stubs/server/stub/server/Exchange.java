// Part of the game-server stand-in: prize records, redeeming, addresses, nickname and contacts, and the
// BGT goods shop.
// Plain rules:
// - Won prizes: at its first look a user holds server.prizes won prizes (default 24), newest first, their
//   kinds in turn a physical prize (class 1), a phone credit (class 2) and a virtual prize (class 3);
//   every second one is redeemed already (fhStatus 30). win(user, ...) adds one more, to redeem (10).
//   The records' orderType 10 lists those to redeem (10) and applied for (20); orderType 20 the redeemed
//   (30, 40). offset is the page, from 1.
// - Redeeming (submitOrder) needs, for a physical prize, the id of one of the user's addresses, for a
//   virtual one "QQ:<n>" or "WX:<n>"; a phone credit goes to the user's phone. The prize is then applied
//   for (20) and stays so (nothing is shipped here); its order info answers orderType 40 (applied).
// - Addresses: at most 3 a user; a name, a phone 1[3-9] and 9 digits, a province and a detail are needed;
//   one made default (defaultFlag 1) makes the others not. getType 20 lists them, getType 30 gives the
//   default one, else the newest, else none.
// - Nickname: 1 to 10 letters, digits or CJK; linkType 10 sets the QQ number (digits), 20 the WeChat id.
// - Goods shop (both lists, getType 10 the 夺宝 strip and 20 the shop, show the whole catalogue, by
//   class): stock is shared by all users; an exchange costs the price in BGT (-3 when too low), needs the
//   same info as redeeming a prize of its class, lowers the stock by one (none left: 30, sold out).
//   The goods not started (10) start one minute after the first list (that start is kept); from then
//   on they are on offer (20). The app asks their state (updateGoodsState) when its countdown to that
//   time ends; before it, they are still 10 and their start has not moved (timeDiff 0).
package stub.server;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

final class Exchange {

    /** The class ids of physical goods (type10) and phone credits (type20); others are virtual. */
    private static final Map<String, String> GOOD_TYPE = Map.of("type10", "1", "type20", "2");
    private static final String[][] PRIZES = {
            {"1", "保温杯", "https://static.example/img/prize_cup.png"},
            {"2", "20元话费", "https://static.example/img/prize_credit.png"},
            {"3", "视频会员月卡", "https://static.example/img/prize_vip.png"}};
    private static final int MAX_ADDRESSES = 3;

    /** A prize won, as an order to redeem. */
    static class Prize {
        String orderNo;
        String goodsName;
        String goodsImg;
        int classId;
        String buyTime;
        volatile int fhStatus;
        /** The address or contact given when redeemed. */
        Map<String, Object> shInfo;
    }

    /** One item of the goods shop. */
    static class Goods {
        final int goodsId;
        final String goodsName;
        final int classId;
        final double goodsPrice;
        int kcNumResidue;
        int goodsState;

        Goods(int goodsId, String goodsName, int classId, double goodsPrice, int stock, int state) {
            this.goodsId = goodsId;
            this.goodsName = goodsName;
            this.classId = classId;
            this.goodsPrice = goodsPrice;
            this.kcNumResidue = stock;
            this.goodsState = stock == 0 ? 30 : state;
        }
    }

    private static final Map<Integer, List<Prize>> prizes = new ConcurrentHashMap<>();
    private static final Map<Integer, List<Map<String, Object>>> addresses = new ConcurrentHashMap<>();
    private static final AtomicInteger addressIds = new AtomicInteger();
    private static final AtomicInteger orderNos = new AtomicInteger(1000);
    /** When the goods not started start: one minute after the first list. */
    private static LocalDateTime opens;
    /** The shop's catalogue, listed in this order (by class): stock, and 20 on offer or 10 not started. */
    private static final List<Goods> goods = List.of(
            new Goods(3, "视频会员月卡", 3, 10, 3, 20),
            new Goods(5, "电影兑换券", 3, 20, 0, 20),
            new Goods(1, "保温杯", 1, 50, 5, 20),
            new Goods(4, "蓝牙耳机", 1, 100, 2, 10),
            new Goods(2, "10元话费", 2, 30, 10, 20));

    private Exchange() {
    }

    /** Gives the user a prize to redeem (for a draw won), of class 1 physical, 2 phone credit, 3 virtual. */
    static void win(Users.User u, String goodsName, String goodsImg, int classId) {
        Prize p = prize(u, goodsName, goodsImg, classId, LocalDateTime.now(), 10);
        synchronized (prizes(u)) {
            prizes(u).add(0, p);
        }
    }

    private static Prize prize(Users.User u, String name, String img, int classId, LocalDateTime time, int status) {
        Prize p = new Prize();
        p.orderNo = "DH" + u.rowId + "-" + orderNos.incrementAndGet();
        p.goodsName = name;
        p.goodsImg = img;
        p.classId = classId;
        p.buyTime = time.withNano(0).format(Users.TIME);
        p.fhStatus = status;
        return p;
    }

    static List<Prize> prizes(Users.User u) {
        return prizes.computeIfAbsent(u.rowId, id -> {
            List<Prize> list = new ArrayList<>();
            int n = Integer.getInteger("server.prizes", 24);
            for (int i = 0; i < n; i++) {
                String[] kind = PRIZES[i % PRIZES.length];
                list.add(prize(u, kind[1], kind[2], Integer.parseInt(kind[0]), LocalDateTime.now().minusHours(i + 1),
                        i % 2 == 1 ? 30 : 10));
            }
            return list;
        });
    }

    static List<Map<String, Object>> addresses(Users.User u) {
        return addresses.computeIfAbsent(u.rowId, id -> new ArrayList<>());
    }

    static void register(GameServer s) {
        s.route("/appOrder/getSnatchDhOrder", r -> {
            Users.User u = r.user();
            boolean redeemed = "20".equals(r.need("orderType"));
            int limit = r.intParam("limit", 10);
            int page = Math.max(1, r.intParam("offset", 1));
            List<Map<String, Object>> rows;
            synchronized (prizes(u)) {
                rows = prizes(u).stream().filter(p -> (p.fhStatus >= 30) == redeemed)
                        .skip((long) (page - 1) * limit).limit(limit).map(Exchange::row).collect(Collectors.toList());
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("nickname", u.nickname);
            data.put("photo", u.photo);
            data.put("goodType", GOOD_TYPE);
            data.put("data", rows);
            return data;
        });
        s.route("/appUserShOrder/submitOrder", r -> {
            Users.User u = r.user();
            Prize p = order(u, r.need("orderNo"));
            synchronized (p) {
                if (p.fhStatus != 10) {
                    throw new GameServer.Fail(-1, "该奖品已申请兑换");
                }
                p.shInfo = info(u, p.classId, r.param("info"));
                p.fhStatus = 20;
            }
            return "兑换申请已提交";
        });
        s.route("/appUserShOrder/getDhOrderInfo", r -> {
            Prize p = order(r.user(), r.need("orderNo"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderType", p.fhStatus >= 20 ? 40 : 10);
            data.put("shInfo", p.shInfo);
            return data;
        });
        addressRoutes(s);
        s.route("/appUser/updateNickname", r -> {
            Users.User u = r.user();
            String nickname = r.need("nickname").trim();
            if (!nickname.matches("[A-Za-z0-9\u4E00-\u9FA5]{1,10}")) {
                throw new GameServer.Fail(-1, "昵称不规范");
            }
            u.nickname = nickname;
            return "修改成功";
        });
        s.route("/appUser/updateLinkInfo", r -> {
            Users.User u = r.user();
            String info = r.need("linkInfo").trim();
            switch (r.need("linkType")) {
                case "10":
                    if (!info.matches("\\d{5,12}")) {
                        throw new GameServer.Fail(-1, "QQ号格式错误");
                    }
                    u.linkQq = info;
                    break;
                case "20":
                    u.linkWx = info;
                    break;
                default:
                    throw new GameServer.Fail(-1, "联系方式类型错误");
            }
            return "修改成功";
        });
        shopRoutes(s);
    }

    private static void addressRoutes(GameServer s) {
        s.route("/appUserShInfo/getShInfo", r -> {
            List<Map<String, Object>> list = addresses(r.user());
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (list) {
                switch (r.need("getType")) {
                    case "20":
                        data.put("shInfo", new ArrayList<>(list));
                        break;
                    case "30":
                        data.put("shInfo", list.stream().filter(a -> Integer.valueOf(1).equals(a.get("defaultFlag")))
                                .findFirst().orElse(list.isEmpty() ? null : list.get(list.size() - 1)));
                        break;
                    default:
                        throw new GameServer.Fail(-1, "getType错误");
                }
            }
            return data;
        });
        s.route("/appUserShInfo/updateShInfo", r -> {
            List<Map<String, Object>> list = addresses(r.user());
            Map<String, Object> a = new LinkedHashMap<>();
            for (String field : new String[]{"shInfoName", "shInfoPhone", "shInfoProvince", "shInfoDetail"}) {
                if (r.param(field) == null || r.param(field).trim().isEmpty()) {
                    throw new GameServer.Fail(-1, "请填写完整的收货信息");
                }
            }
            if (!r.param("shInfoPhone").trim().matches("1[3-9]\\d{9}")) {
                throw new GameServer.Fail(-1, "手机号格式错误");
            }
            for (String field : new String[]{"shInfoName", "shInfoPhone", "shInfoProvince", "shInfoCity", "shInfoArea", "shInfoDetail"}) {
                a.put(field, r.param(field) == null ? "" : r.param(field).trim());
            }
            a.put("defaultFlag", "1".equals(r.param("defaultFlag")) ? 1 : 0);
            synchronized (list) {
                String rowId = r.param("rowId");
                if (rowId != null) {
                    Map<String, Object> old = address(list, rowId);
                    a.put("rowId", old.get("rowId"));
                    list.set(list.indexOf(old), a);
                } else if (list.size() >= MAX_ADDRESSES) {
                    throw new GameServer.Fail(-1, "最多添加" + MAX_ADDRESSES + "个收货地址");
                } else {
                    a.put("rowId", addressIds.incrementAndGet());
                    list.add(a);
                }
                if (Integer.valueOf(1).equals(a.get("defaultFlag"))) {
                    list.stream().filter(other -> other != a).forEach(other -> other.put("defaultFlag", 0));
                }
            }
            return "保存成功";
        });
        s.route("/appUserShInfo/delShInfo", r -> {
            List<Map<String, Object>> list = addresses(r.user());
            synchronized (list) {
                list.remove(address(list, r.need("infoId")));
            }
            return "删除成功";
        });
    }

    private static void shopRoutes(GameServer s) {
        s.route("/appConversionGoods/goodsList", r -> {
            r.user();
            int limit = r.intParam("limit", 10);
            int page = Math.max(1, r.intParam("offset", 1));
            LocalDateTime now = LocalDateTime.now().withNano(0);
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (goods) {
                opens = opens == null ? now.plusMinutes(1) : opens;
                for (Goods g : goods.stream().skip((long) (page - 1) * limit).limit(limit).collect(Collectors.toList())) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("goodsId", g.goodsId);
                    item.put("goodsNo", "G" + (1000 + g.goodsId));
                    item.put("goodsName", g.goodsName);
                    item.put("goodsImg", "https://static.example/img/goods_" + g.goodsId + ".png");
                    item.put("goodsState", state(g));
                    item.put("startTime", (g.goodsState == 10 ? opens : opens.minusDays(1)).format(Users.TIME));
                    item.put("kcNumResidue", g.kcNumResidue);
                    item.put("goodsPrice", g.goodsPrice);
                    item.put("classId", g.classId);
                    item.put("goodsDesc", g.goodsName + "，每份" + (int) g.goodsPrice + "BGT，兑完即止。");
                    list.add(item);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("time", now.format(Users.TIME));
            data.put("goodType", GOOD_TYPE);
            data.put("list", list);
            data.put("gameOpenFlag", 1);
            return data;
        });
        s.route("/appConversionGoods/updateGoodsState", r -> {
            r.user();
            Goods g = goods(r.need("goodsId"));
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (goods) {
                data.put("goodsId", g.goodsId);
                data.put("goodsState", state(g));
                data.put("timeDiff", 0);
            }
            return data;
        });
        s.route("/appConversionGoods/exchangeGoods", r -> {
            Users.User u = r.user();
            Goods g = goods(r.need("goodsId"));
            info(u, g.classId, r.param("info"));
            synchronized (goods) {
                if (state(g) != 20) {
                    throw new GameServer.Fail(-1, g.goodsState == 10 ? "抱歉，该商品尚未开始" : "抱歉，该商品已被抢完");
                }
                u.record("BGT", -g.goodsPrice, "兑换" + g.goodsName);
                g.kcNumResidue--;
                if (g.kcNumResidue == 0) {
                    g.goodsState = 30;
                }
            }
            return Map.of("orderNo", "DH" + u.rowId + "-" + orderNos.incrementAndGet());
        });
    }

    /** The goods' state now: goods not started are on offer once their start has come. */
    private static int state(Goods g) {
        if (g.goodsState == 10 && opens != null && !LocalDateTime.now().isBefore(opens)) {
            g.goodsState = 20;
        }
        return g.goodsState;
    }

    private static Map<String, Object> row(Prize p) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("orderNo", p.orderNo);
        row.put("goodsName", p.goodsName);
        row.put("goodsImg", p.goodsImg);
        row.put("buyTime", p.buyTime);
        row.put("fhStatus", p.fhStatus);
        row.put("classId", p.classId);
        return row;
    }

    private static Prize order(Users.User u, String orderNo) throws GameServer.Fail {
        synchronized (prizes(u)) {
            return prizes(u).stream().filter(p -> p.orderNo.equals(orderNo)).findFirst()
                    .orElseThrow(() -> new GameServer.Fail(-1, "订单不存在"));
        }
    }

    private static Goods goods(String goodsId) throws GameServer.Fail {
        return goods.stream().filter(g -> String.valueOf(g.goodsId).equals(goodsId)).findFirst()
                .orElseThrow(() -> new GameServer.Fail(-1, "商品不存在"));
    }

    private static Map<String, Object> address(List<Map<String, Object>> list, String rowId) throws GameServer.Fail {
        return list.stream().filter(a -> String.valueOf(a.get("rowId")).equals(rowId)).findFirst()
                .orElseThrow(() -> new GameServer.Fail(-1, "收货地址不存在"));
    }

    /**
     * Where a prize of the class goes: the address whose id info is (physical), the user's phone (phone
     * credit) or the contact "QQ:n" / "WX:n" (virtual); as the order's shInfo.
     */
    private static Map<String, Object> info(Users.User u, int classId, String info) throws GameServer.Fail {
        Map<String, Object> sh = new LinkedHashMap<>();
        if (classId == 1) {
            List<Map<String, Object>> list = addresses(u);
            Map<String, Object> a;
            synchronized (list) {
                a = list.stream().filter(x -> String.valueOf(x.get("rowId")).equals(info)).findFirst()
                        .orElseThrow(() -> new GameServer.Fail(-1, "请选择收货地址"));
            }
            sh.put("shName", a.get("shInfoName"));
            sh.put("shPhone", a.get("shInfoPhone"));
            sh.put("addr", "" + a.get("shInfoProvince") + a.get("shInfoCity") + a.get("shInfoArea") + a.get("shInfoDetail"));
        } else if (classId == 2) {
            sh.put("shPhone", u.phone);
        } else {
            if (info == null || !info.matches("(QQ|WX):\\S+")) {
                throw new GameServer.Fail(-1, "请选择联系方式");
            }
            sh.put("shInfoRemark", info);
        }
        return sh;
    }
}
