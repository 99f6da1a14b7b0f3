/*
 * Holds one presale period: an id and period number, quantities and an int price, buy limits,
 * start and end times as strings, a give type, name and double amount, a state code and sales
 * counts. Each getter returns its field and each setter overwrites it with no checks. Nothing here
 * checks that buyLimitMin does not exceed buyLimitMax, or that sellNum stays within presellNum.
 * Any such check is left to the caller.
 */
package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

public class SeedShopBean extends BaseEntity {
    private int rowId;
    private String periodNo;
    private int presellNum;
    /**
     * An int, so the price holds only whole numbers, while buyGiveNum below is a double.
     */
    private int presellPrice;
    private int buyLimitMin;
    private int buyLimitMax;
    /**
     * The start and end times are plain Strings that are never parsed or compared here, so
     * ordering them is left to the caller.
     */
    private String presellTimeStart;
    private String presellTimeEnd;
    private int buyGiveType;
    private String buyGiveName;
    private double buyGiveNum;
    /**
     * An int code whose meaning is defined outside this bean. The setter stores any value.
     */
    private int state;
    private int sellOrders;
    private int sellNum;

    public int getSellOrders() {
        return sellOrders;
    }

    public void setSellOrders(int sellOrders) {
        this.sellOrders = sellOrders;
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getPeriodNo() {
        return periodNo;
    }

    public void setPeriodNo(String periodNo) {
        this.periodNo = periodNo;
    }

    public int getPresellNum() {
        return presellNum;
    }

    public void setPresellNum(int presellNum) {
        this.presellNum = presellNum;
    }

    public int getSellNum() {
        return sellNum;
    }

    public void setSellNum(int sellNum) {
        this.sellNum = sellNum;
    }

    public int getPresellPrice() {
        return presellPrice;
    }

    public void setPresellPrice(int presellPrice) {
        this.presellPrice = presellPrice;
    }

    public int getBuyLimitMin() {
        return buyLimitMin;
    }

    public void setBuyLimitMin(int buyLimitMin) {
        this.buyLimitMin = buyLimitMin;
    }

    public int getBuyLimitMax() {
        return buyLimitMax;
    }

    public void setBuyLimitMax(int buyLimitMax) {
        this.buyLimitMax = buyLimitMax;
    }

    public String getPresellTimeStart() {
        return presellTimeStart;
    }

    public void setPresellTimeStart(String presellTimeStart) {
        this.presellTimeStart = presellTimeStart;
    }

    public String getPresellTimeEnd() {
        return presellTimeEnd;
    }

    public void setPresellTimeEnd(String presellTimeEnd) {
        this.presellTimeEnd = presellTimeEnd;
    }

    public int getBuyGiveType() {
        return buyGiveType;
    }

    public void setBuyGiveType(int buyGiveType) {
        this.buyGiveType = buyGiveType;
    }

    public String getBuyGiveName() {
        return buyGiveName;
    }

    public void setBuyGiveName(String buyGiveName) {
        this.buyGiveName = buyGiveName;
    }

    public double getBuyGiveNum() {
        return buyGiveNum;
    }

    public void setBuyGiveNum(double buyGiveNum) {
        this.buyGiveNum = buyGiveNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
