/*
 * Holds one wallet entry: an int type, a type name, a balance and a price, with getters and
 * setters that only store and return values.
 */
package one.bugu.android.demon.bean.snatch;

import com.zalbetro.android.framework.common.base.BaseEntity;

public class WalletBean extends BaseEntity {

    private int wallteType;
    /**
     * Starts as an empty string rather than null, so string calls on it work before any set; the
     * =0 on the two doubles matches Java's default anyway.
     */
    private String wallteTypeName="";
    private double balance=0;
    private double price=0;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getWallteType() {
        return wallteType;
    }

    public void setWallteType(int wallteType) {
        this.wallteType = wallteType;
    }

    public String getWallteTypeName() {
        return wallteTypeName;
    }

    public void setWallteTypeName(String wallteTypeName) {
        this.wallteTypeName = wallteTypeName;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
