// Part of the game-server stand-in: version check, captcha, SMS codes and logins.
// The image captcha's text is printed on the console ("captcha <time>: <text>"), as is each SMS
// code ("SMS to <phone>: <code>"): the stand-in plays the SMS gateway. A phone login of a phone it
// has not seen registers a new user (readyReg "0", a ranking and a drop of 10 BGT on the farm); a
// WeChat code names the WeChat account it stands for (the WeChat stand-in makes "<account>:<n>").
// Both logins answer, as wechatAccount, the customer service's WeChat account (the setting
// server.service.wechat, default bugu-kefu), not the user's own.
package stub.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class Entry {

    /** BGT given to a new user on the first visit. */
    static final int FIRST_VISIT_BGT = 10;
    private static final String PHONE = "1[3-9]\\d{9}";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> captchas = new ConcurrentHashMap<>();
    private static volatile String lastCaptcha;
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private static final Set<String> usedWechatCodes = ConcurrentHashMap.newKeySet();

    private Entry() {
    }

    static void register(GameServer s) {
        s.route("/appVersion/checkUpgrade", r -> {
            int latest = Integer.getInteger("server.latest", 173);
            Map<String, Object> data = new LinkedHashMap<>();
            boolean update = r.intParam("verCode", 0) < latest;
            data.put("update", update);
            data.put("forceUpdate", update);
            data.put("versionCode", String.valueOf(latest));
            data.put("versionBrSymbol", String.join(".", String.valueOf(latest).split("")));
            data.put("content", update ? "新版本 " + latest : "");
            data.put("downlogUrl", "https://update.example/appFile/bugu-pro.apk");
            data.put("updataGive", "");
            data.put("url", "https://site.example/download.html");
            return data;
        });
        s.route("/getCaptcha", r -> {
            String text = random("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 4);
            String time = String.valueOf(System.nanoTime());
            captchas.put(time, text);
            lastCaptcha = text;
            System.out.println("captcha " + time + ": " + text);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("image", draw(text));
            data.put("time", time);
            return data;
        });
        s.route("/sms/sendCaptchaSms", r -> {
            String phone = r.need("userPhone");
            if (!phone.matches(PHONE)) {
                throw new GameServer.Fail(-1, "手机号格式错误");
            }
            checkCaptcha(r);
            String code = random("0123456789", 6);
            smsCodes.put(phone, code);
            System.out.println("SMS to " + phone + ": " + code);
            return "发送成功";
        });
        s.route("/appLogin/smsLoginV2", r -> {
            String phone = r.need("userName");
            checkCaptcha(r);
            checkSms(phone, r.need("mobileCaptcha"));
            Users.User u = s.users.byPhone(phone);
            boolean created = u == null;
            if (created) {
                u = s.users.create();
                u.phone = phone;
                Farm.grant(u, FIRST_VISIT_BGT, "首次进入");
            }
            s.users.login(u);
            Map<String, Object> data = account(u);
            if (created) {
                data.put("readyReg", "0");
                data.put("ranking", u.rowId);
                data.put("drawBgtNum", FIRST_VISIT_BGT);
            }
            return data;
        });
        s.route("/appLogin/wechatLogin", r -> {
            String code = r.need("code");
            if (!usedWechatCodes.add(code) || !code.contains(":")) {
                throw new GameServer.Fail(-1, "微信授权已失效");
            }
            String account = code.substring(0, code.lastIndexOf(':'));
            Users.User u = s.users.byWechat(account);
            if (u == null) {
                u = s.users.create();
                u.wechatAccount = account;
                u.nickname = account;
            }
            s.users.login(u);
            Map<String, Object> data = account(u);
            data.put("isBP", u.phone == null ? "0" : "1");
            return data;
        });
        s.route("/appUser/savePhone", r -> {
            Users.User u = r.user();
            String phone = r.need("userPhone");
            checkSms(phone, r.need("mobileCaptcha"));
            Users.User other = s.users.byPhone(phone);
            if (other != null && other != u) {
                throw new GameServer.Fail(-1, "该手机号已绑定其他账号");
            }
            u.phone = phone;
            return u.parentInviteCode != null ? "0" : "1";
        });
        s.route("/appLogin/bandingInviteCode", r -> {
            Users.User u = r.user();
            Users.User parent = s.users.byInviteCode(r.need("parentInviteCode").trim());
            if (parent == null) {
                throw new GameServer.Fail(-1, "邀请码不存在");
            }
            if (parent == u) {
                throw new GameServer.Fail(-1, "不能填写自己的邀请码");
            }
            if (u.parentInviteCode != null) {
                throw new GameServer.Fail(-1, "已填写过邀请码");
            }
            u.parentInviteCode = parent.inviteCode;
            return "绑定成功";
        });
    }

    /** The text of the captcha drawn last, as a user reads it off the image. */
    public static String lastCaptcha() {
        return lastCaptcha;
    }

    /** The SMS code last sent to the phone, as its owner reads it. */
    public static String smsTo(String phone) {
        return smsCodes.get(phone);
    }

    /** What both logins answer about the user. */
    private static Map<String, Object> account(Users.User u) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", u.token);
        data.put("rowId", u.rowId);
        data.put("userAccount", u.phone);
        data.put("inviteCode", u.inviteCode);
        data.put("nickname", u.nickname);
        data.put("photo", u.photo);
        data.put("wechatAccount", System.getProperty("server.service.wechat", "bugu-kefu"));
        data.put("linkQq", u.linkQq);
        data.put("linkWx", u.linkWx);
        return data;
    }

    private static void checkCaptcha(GameServer.Request r) throws GameServer.Fail {
        String text = captchas.get(String.valueOf(r.param("timeFlag")));
        if (text == null || !text.equalsIgnoreCase(String.valueOf(r.param("captcha")).trim())) {
            throw new GameServer.Fail(-1, "图片验证码错误");
        }
    }

    /** The code must be the last one sent to the phone; it is used up. */
    private static void checkSms(String phone, String code) throws GameServer.Fail {
        if (!code.equals(smsCodes.get(phone))) {
            throw new GameServer.Fail(-1, "短信验证码错误");
        }
        smsCodes.remove(phone);
    }

    private static String random(String alphabet, int length) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) {
            b.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return b.toString();
    }

    /** The captcha text drawn on a small image, as base64 PNG. */
    private static String draw(String text) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x5856D0));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        g.drawString(text, 14, 29);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }
}
