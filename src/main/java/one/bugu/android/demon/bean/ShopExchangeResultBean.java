package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

/**
 * Answer of /appConversionGoods/exchangeGoods: the number of the order just made.
 */
public class ShopExchangeResultBean extends BaseEntity {

    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
