// Part of the game-server stand-in: the profile tab, settings, feedback, real-name check, invite codes,
// messages, phone contacts, the invite game's periods and the topic pages. Plain rules:
// - Profile counts: the BGT balance, the SMS and voice quotas (balances "SMS" and "VOICE"), the users
//   who bound this user's invite code, the unread messages; BGT medals by the bands of MEDALS.
// - Logout ends the session: the token no longer works (code -2).
// - Feedback must hold at least 10 characters; each one is answered by a system message.
// - Upload: any non-empty file; the answer is its address, /upload/<rowId>/<imageId>. The real-name
//   check passes (realNameFlag 1, and a system message) once two ID photos (imgType realNameImg,
//   two different imageIds) are uploaded.
// - Messages: each user's inbox, newest first, in pages (offset counts pages from 1); reading the
//   messages from the profile tab marks all read. Other parts of the stand-in write them through message().
// - Scene invite codes are the farm's (see Farm).
// - Contacts: checkUserAddr keeps the uploaded phone book (each phone once). A contact is 40 when
//   its phone's user bound this user's code (the inviter then gets 10 BGT, once), 30 when it is
//   another user's phone, 20 once invited, else 10. getUserContact lists those still to invite (10)
//   first; num is how many they are. inviteSendMsg texts each chosen contact still to invite
//   ("SMS to <phone>: ..." on the console) and makes it 20; with none such it refuses.
// - Invite game: monthly periods; the list is this year's months up to now, newest first.
// - A prize page's share (updataShare) is recorded for its period (a number above 0, else refused).
// - Topic pages, games (teamType 20) and novels (10): one power per 10 s of reading, at most 15 a
//   day each. A claim (drawAward) must name the currentTime of the last answer, may claim one power
//   per whole 10 s since then (real seconds), and gives drawNum power (balance "POWER") within the
//   day's maximum.
package stub.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Profile {

    static final String[] MEDALS = {"白手起家", "小有积蓄", "财大气粗", "腰缠万贯", "家里有矿", "一掷千金", "挥金如土", "富可敌国", "布谷股东"};
    static final double[] MEDAL_FROM = {0, 100, 500, 1000, 5000, 10000, 50000, 100000, 500000, 1e12};
    static final int INVITE_BGT = 10;
    static final int TOPIC_MAX = 15;
    static final int TOPIC_SECONDS = 10;

    /** One contact of a user's phone book. */
    static class Contact {
        final int rowId;
        final String name;
        final String phone;
        boolean invited;
        boolean rewarded;

        Contact(int rowId, String name, String phone) {
            this.rowId = rowId;
            this.name = name;
            this.phone = phone;
        }
    }

    /** What the stand-in keeps per user. */
    static class Account {
        final List<Map<String, Object>> inbox = new CopyOnWriteArrayList<>();
        final Map<String, String> idPhotos = new LinkedHashMap<>();
        final List<Contact> contacts = new ArrayList<>();
        final List<String> feedback = new ArrayList<>();
        final List<Integer> sharedPeriods = new ArrayList<>();
        final Map<String, Integer> topicDrawn = new ConcurrentHashMap<>();
        LocalDate topicDay;
        long topicTime;
    }

    private static final Map<Integer, Account> accounts = new ConcurrentHashMap<>();

    private Profile() {
    }

    static Account account(Users.User u) {
        return accounts.computeIfAbsent(u.rowId, id -> new Account());
    }

    /** Writes a message to the user's inbox: remindType 90 a prize, 100 a withdrawal, else a system message. */
    public static void message(Users.User u, int remindType, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rowId", account(u).inbox.size() + 1);
        m.put("msgType", 30);
        m.put("remindType", remindType);
        m.put("content", content);
        m.put("readFlag", 0);
        m.put("createTime", now() + ".0");
        account(u).inbox.add(0, m);
    }

    static void register(GameServer s) {
        s.route("/appUser/getUserSmsNum", r -> {
            Users.User u = r.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userAccount", u.phone);
            data.put("bgtNum", plain(u.balance("BGT")));
            data.put("smsNum", plain(u.balance("SMS")));
            data.put("voiceNum", plain(u.balance("VOICE")));
            data.put("inviteNum", String.valueOf(s.users.all().stream().filter(o -> u.inviteCode.equals(o.parentInviteCode)).count()));
            data.put("linkQq", u.linkQq);
            data.put("linkWx", u.linkWx);
            data.put("unreadMsgNum", account(u).inbox.stream().filter(m -> Integer.valueOf(0).equals(m.get("readFlag"))).count());
            data.put("realNameFlag", u.realNameFlag);
            data.put("bandWechatFlag", u.wechatAccount == null ? 0 : 1);
            data.put("serviceQqAccount", "123456789");
            data.put("serviceQqAndroidCode", "qq-group-key");
            List<Map<String, Object>> medals = new ArrayList<>();
            for (int i = 0; i < MEDALS.length; i++) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("rowId", i + 1);
                m.put("titleName", MEDALS[i]);
                m.put("minNum", MEDAL_FROM[i]);
                m.put("maxNum", MEDAL_FROM[i + 1]);
                medals.add(m);
            }
            data.put("bgtTitle", medals);
            return data;
        });
        s.route("/appUserMsgLog/updateUserMsgStatus", r -> {
            account(r.user()).inbox.forEach(m -> m.put("readFlag", 1));
            return "成功";
        });
        s.route("/appUserMsgLog/getMsgLog", r -> {
            Account a = account(r.user());
            String type = r.need("msgType");
            List<Map<String, Object>> all = new ArrayList<>();
            a.inbox.stream().filter(m -> type.equals(String.valueOf(m.get("msgType")))).forEach(all::add);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("num", all.size());
            data.put("list", page(all, r));
            return data;
        });
        s.route("/appLogin/recLogout", r -> {
            r.user().token = null;
            return "退出成功";
        });
        s.route("/appFeedback/saveUserFeedback", r -> {
            Users.User u = r.user();
            String text = r.need("docTitle").trim();
            if (text.length() < 10) {
                throw new GameServer.Fail(-1, "反馈内容不能少于10个字");
            }
            synchronized (account(u)) {
                account(u).feedback.add(text);
            }
            message(u, 0, "感谢您的反馈，我们会尽快处理：" + text);
            return "提交成功";
        });
        s.route("/appUploadImg/upload", r -> {
            Users.User u = r.user();
            String imageId = r.need("imageId");
            if (r.file == null || r.file.length == 0) {
                throw new GameServer.Fail(-1, "文件为空");
            }
            String url = "https://img.example/upload/" + u.rowId + "/" + imageId;
            if ("realNameImg".equals(r.param("imgType"))) {
                Account a = account(u);
                synchronized (a) {
                    a.idPhotos.put(imageId, url);
                    if (a.idPhotos.size() >= 2 && u.realNameFlag != 1) {
                        u.realNameFlag = 1;
                        message(u, 0, "您的实名认证已通过");
                    }
                }
            }
            return url;
        });
        s.route("/appUserAddr/checkUserAddr", r -> {
            Users.User u = r.user();
            Account a = account(u);
            com.google.gson.JsonArray book = com.google.gson.JsonParser.parseString(r.need("addrList")).getAsJsonArray();
            int added = 0;
            synchronized (a) {
                for (com.google.gson.JsonElement e : book) {
                    com.google.gson.JsonObject entry = e.getAsJsonObject();
                    String phone = entry.has("phone") ? entry.get("phone").getAsString().replaceAll("[^0-9]", "") : "";
                    String name = entry.has("friendName") ? entry.get("friendName").getAsString() : phone;
                    if (!phone.isEmpty() && a.contacts.stream().noneMatch(c -> c.phone.equals(phone))) {
                        a.contacts.add(new Contact(u.rowId * 10000 + a.contacts.size() + 1, name, phone));
                        added++;
                    }
                }
            }
            return String.valueOf(added);
        });
        s.route("/appUserAddr/getUserContact", r -> {
            Users.User u = r.user();
            Account a = account(u);
            List<Map<String, Object>> all = new ArrayList<>();
            synchronized (a) {
                for (Contact c : a.contacts) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("rowId", c.rowId);
                    row.put("friendName", c.name);
                    row.put("state", contactState(s, u, c));
                    all.add(row);
                }
            }
            all.sort(Comparator.comparing(row -> (Integer) row.get("state") != 10));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("num", all.stream().filter(row -> (Integer) row.get("state") == 10).count());
            data.put("list", page(all, r));
            return data;
        });
        s.route("/appUserAddr/inviteSendMsg", r -> {
            Users.User u = r.user();
            Account a = account(u);
            List<String> ids = List.of(r.need("ids").split(","));
            int sent = 0;
            synchronized (a) {
                for (Contact c : a.contacts) {
                    if (ids.contains(String.valueOf(c.rowId)) && contactState(s, u, c) == 10) {
                        c.invited = true;
                        sent++;
                        System.out.println("SMS to " + c.phone + ": " + c.name + "，你的好友邀请你加入布谷农场，注册时填写邀请码 "
                                + u.inviteCode + " 即得BGT");
                    }
                }
            }
            if (sent == 0) {
                throw new GameServer.Fail(-1, "没有可邀请的联系人");
            }
            return Map.of("num", sent);
        });
        s.route("/appInviteGameRecord/getPeriodNoList", r -> {
            r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            LocalDate today = LocalDate.now();
            for (int month = today.getMonthValue(); month >= 1; month--) {
                list.add(Map.of("label", String.valueOf(month), "value", String.format("%d-%02d", today.getYear(), month)));
            }
            return Map.of("data", list);
        });
        s.route("/appOrder/updataShare", r -> {
            Account a = account(r.user());
            int period = r.intParam("periodId", 0);
            if (period <= 0) {
                throw new GameServer.Fail(-1, "期数错误");
            }
            synchronized (a) {
                a.sharedPeriods.add(period);
            }
            return "分享成功";
        });
        s.route("/appTeamLog/getTeamPath", r -> {
            Users.User u = r.user();
            Account a = account(u);
            synchronized (a) {
                return topic(a, r);
            }
        });
        s.route("/appTeamLog/drawAward", r -> {
            Users.User u = r.user();
            Account a = account(u);
            synchronized (a) {
                String type = teamType(r);
                topicDay(a);
                if (!r.need("startTime").equals(String.valueOf(a.topicTime))) {
                    throw new GameServer.Fail(-1, "领取已失效，请重新进入");
                }
                int num = r.intParam("drawNum", 0);
                int drawn = a.topicDrawn.getOrDefault(type, 0);
                if (num <= 0 || drawn + num > TOPIC_MAX) {
                    throw new GameServer.Fail(-1, "今天的算力已领完");
                }
                if (num * TOPIC_SECONDS * 1000L > System.currentTimeMillis() - a.topicTime) {
                    throw new GameServer.Fail(-1, "阅读时间不足，请稍后再领取");
                }
                u.record("POWER", num, ("20".equals(type) ? "游戏" : "小说") + "专题领取算力");
                a.topicDrawn.put(type, drawn + num);
                return topic(a, r);
            }
        });
    }

    /** The topic page's counts for today, with a new currentTime (the next claim must name it). */
    private static Map<String, Object> topic(Account a, GameServer.Request r) throws GameServer.Fail {
        teamType(r);
        topicDay(a);
        a.topicTime = Math.max(System.currentTimeMillis(), a.topicTime + 1);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gameNum", a.topicDrawn.getOrDefault("20", 0));
        data.put("fictionNum", a.topicDrawn.getOrDefault("10", 0));
        data.put("maxNum", TOPIC_MAX);
        data.put("maxMagicNum", TOPIC_MAX);
        data.put("needTime", TOPIC_SECONDS);
        data.put("currentTime", a.topicTime);
        data.put("gamePath", "https://h5.example/view/h5/app/shdw/gamelist.html");
        data.put("fictionPath", "https://h5.example/view/h5/app/shdw/fictionlist.html");
        return data;
    }

    private static String teamType(GameServer.Request r) throws GameServer.Fail {
        String type = r.need("teamType");
        if (!"10".equals(type) && !"20".equals(type)) {
            throw new GameServer.Fail(-1, "专题类型错误");
        }
        return type;
    }

    /** True once today's power of the topic (teamType) is all claimed. */
    static boolean topicDone(Users.User u, String type) {
        Account a = account(u);
        synchronized (a) {
            topicDay(a);
            return a.topicDrawn.getOrDefault(type, 0) >= TOPIC_MAX;
        }
    }

    /** A new day starts the day's counts afresh. */
    private static void topicDay(Account a) {
        if (!LocalDate.now().equals(a.topicDay)) {
            a.topicDay = LocalDate.now();
            a.topicDrawn.clear();
        }
    }

    /** The contact's state; a contact who joined with this user's code earns the inviter his BGT once. */
    private static int contactState(GameServer s, Users.User u, Contact c) throws GameServer.Fail {
        Users.User other = s.users.byPhone(c.phone);
        if (other != null && u.inviteCode.equals(other.parentInviteCode)) {
            if (!c.rewarded) {
                c.rewarded = true;
                u.record("BGT", INVITE_BGT, "邀请好友" + c.name + "加入");
            }
            return 40;
        }
        if (other != null) {
            return 30;
        }
        return c.invited ? 20 : 10;
    }

    /** The page the request asks for: limit rows, offset counting pages from 1. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, GameServer.Request r) {
        int limit = Math.max(1, r.intParam("limit", 10));
        int from = (Math.max(1, r.intParam("offset", 1)) - 1) * limit;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private static String plain(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static String now() {
        return LocalDateTime.now().format(Users.TIME);
    }
}
