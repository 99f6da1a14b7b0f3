package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

/**
 * The current quote of a magic power package: its price in ETH and the ETH rate it was priced
 * at. Both are sent back with the purchase.
 */
public class MagicCalBuyBean extends BaseEntity {
    private double goodsPrice;
    private double ethRate;

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public double getEthRate() {
        return ethRate;
    }
}
