/*
 * Holds four farm counters with plain getters and setters. Three are ints, while sunshineNum is a
 * double, so it alone keeps fractional values. Unset fields read as 0.
 */
package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

public class FarmInfoBean extends BaseEntity {
    private int seedNum;
    private int saplingNum;
    private double sunshineNum;
    private int freeSeedNum;

    public int getSeedNum() {
        return seedNum;
    }

    public void setSeedNum(int seedNum) {
        this.seedNum = seedNum;
    }

    public int getSaplingNum() {
        return saplingNum;
    }

    public void setSaplingNum(int saplingNum) {
        this.saplingNum = saplingNum;
    }

    public double getSunshineNum() {
        return sunshineNum;
    }

    public void setSunshineNum(double sunshineNum) {
        this.sunshineNum = sunshineNum;
    }

    public int getFreeSeedNum() {
        return freeSeedNum;
    }

    public void setFreeSeedNum(int freeSeedNum) {
        this.freeSeedNum = freeSeedNum;
    }
}
