/*
 * Holds one magic item entry: two double amounts, an int first-give amount, an int validTime and a
 * long row id, each with a plain getter and setter. Unset fields read as 0.
 */
package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

public class MagicCalShopBean extends BaseEntity {
    private double giveBgtNum;
    /**
     * An int, while giveBgtNum is a double, so only this first-time amount is limited to whole
     * numbers.
     */
    private int firstGiveBgtNum;
    private int validTime;
    private double powerNum;
    /**
     * A long, so ids above the int range fit here, unlike the int rowId in LoginBean and
     * SeedShopBean.
     */
    private long rowId;

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public double getPowerNum() {
        return powerNum;
    }

    public void setPowerNum(double powerNum) {
        this.powerNum = powerNum;
    }

    public double getGiveBgtNum() {
        return giveBgtNum;
    }

    public void setGiveBgtNum(double giveBgtNum) {
        this.giveBgtNum = giveBgtNum;
    }

    public int getFirstGiveBgtNum() {
        return firstGiveBgtNum;
    }

    public void setFirstGiveBgtNum(int firstGiveBgtNum) {
        this.firstGiveBgtNum = firstGiveBgtNum;
    }

    public int getValidTime() {
        return validTime;
    }

    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }

}
