package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

/**
 * One magic power order: the answer to a purchase and a row of the order list. It travels as the
 * "ORDER_DATA" extra of the order details screen.
 */
public class MagicCalDetailBean extends BaseEntity {
    private String orderNo;
    /**
     * "10" and "30" failed, "20" succeeded.
     */
    private String orderState;
    private String failDesc;
    private String createTime;
    /**
     * Days the power stays valid, counted from createTime.
     */
    private String validTime;
    private int powerNum;
    private double giveBgtNum;
    private double firstGiveBgtNum;
    /**
     * Price paid, in ETH.
     */
    private double orderMoney;
    /**
     * The user's magic power after this order.
     */
    private double lastMagicPowerNum;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getFailDesc() {
        return failDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getValidTime() {
        return validTime;
    }

    public int getPowerNum() {
        return powerNum;
    }

    public double getGiveBgtNum() {
        return giveBgtNum;
    }

    public double getFirstGiveBgtNum() {
        return firstGiveBgtNum;
    }

    public double getOrderMoney() {
        return orderMoney;
    }

    public double getLastMagicPowerNum() {
        return lastMagicPowerNum;
    }
}
