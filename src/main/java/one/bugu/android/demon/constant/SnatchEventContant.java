package one.bugu.android.demon.constant;

import java.util.ArrayList;
import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.snatch.SnatchEventBean;

/**
 * The event cards of the snatch home page, in the order the page's click handler expects:
 * goods exchange, double PK, entertainment.
 */
public class SnatchEventContant {

    public static List<SnatchEventBean> snatchEventData = new ArrayList<>();

    static {
        snatchEventData.add(new SnatchEventBean(R.mipmap.icon_snatch_event_exchange, "商品兑换", "BGT兑好礼"));
        snatchEventData.add(new SnatchEventBean(R.mipmap.icon_snatch_event_pk, "双倍拉新", "双人PK赢好礼"));
        snatchEventData.add(new SnatchEventBean(R.mipmap.icon_snatch_event_game, "娱乐竞技", "猜扑克赢BGT"));
    }
}
