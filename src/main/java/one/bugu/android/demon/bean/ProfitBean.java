/*
 * Holds five values: three doubles, an int sleepTime and a String lastDate, each with a plain
 * getter and setter. lastDate is never parsed here, so it keeps whatever text was set. Unset
 * numbers read as 0.
 */
package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

public class ProfitBean extends BaseEntity {
    private double heavenNum;
    private String lastDate;
    private double lastAllot;
    private int sleepTime;
    private double num;


    public double getHeavenNum() {
        return heavenNum;
    }

    public void setHeavenNum(double heavenNum) {
        this.heavenNum = heavenNum;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public double getLastAllot() {
        return lastAllot;
    }

    public void setLastAllot(double lastAllot) {
        this.lastAllot = lastAllot;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }
}
