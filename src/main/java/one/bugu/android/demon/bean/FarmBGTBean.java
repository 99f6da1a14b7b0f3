package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

/**
 * One BGT grant waiting to be collected on the farm: amount, kind (10 = upgrade), optional text,
 * strike multiple (doubleNum, 0 when none) and the grant's timestamp sent back on collection.
 */
public class FarmBGTBean extends BaseEntity {
    private double num;
    private int type;
    private String desc;
    private double doubleNum;
    private long timestamp;

    public double getNum() {
        return num;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public double getDoubleNum() {
        return doubleNum;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
