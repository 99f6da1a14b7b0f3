// Part of the game-server stand-in: wallets. Withdrawals need the real-name check (code 1000).
package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

final class Wallet {

    static final double MIN_DRAW = 0.01;
    static final double DRAW_FEE = 0.001;

    private Wallet() {
    }

    static void register(GameServer s) {
        s.route("/appDrawFee/getDrawFeeV2", r -> {
            r.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("minValue", MIN_DRAW);
            data.put("fee", DRAW_FEE);
            return data;
        });
        s.route("/appDrawOrder/applyDraw", r -> {
            Users.User u = r.realNamedUser();
            if (!r.need("wallteAddr").matches("(0x)?[0-9a-fA-F]{40}")) {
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
            u.record("ETH", -value, "提现");
            return "提现申请已提交";
        });
    }
}
