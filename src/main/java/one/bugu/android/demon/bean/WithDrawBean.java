/*
 * Holds a minimum value and a fee as doubles that default to 0.0. As binary floating point, sums
 * are inexact: 0.1 + 0.2 gives 0.30000000000000004.
 */
package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

public class WithDrawBean extends BaseEntity {
    private double minValue;
    private double fee;

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }
}
