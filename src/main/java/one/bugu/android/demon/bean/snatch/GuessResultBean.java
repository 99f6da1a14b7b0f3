/*
 * Holds a draw result as a drawValue string and a drawMoney double; both are returned as stored,
 * with no parsing or rounding.
 */
package one.bugu.android.demon.bean.snatch;

import com.zalbetro.android.framework.common.base.BaseEntity;

public class GuessResultBean extends BaseEntity {

    private String drawValue;
    private double drawMoney;

    public String getDrawValue() {
        return drawValue;
    }

    public void setDrawValue(String drawValue) {
        this.drawValue = drawValue;
    }

    public double getDrawMoney() {
        return drawMoney;
    }

    public void setDrawMoney(double drawMoney) {
        this.drawMoney = drawMoney;
    }
}
