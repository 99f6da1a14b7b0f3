/*
 * Holds one goods record's id, state code and a long time value. It is a plain holder whose
 * getters return exactly what the setters stored.
 */
package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

public class UpdateGoodsBean extends BaseEntity {
    private int goodsId;
    private int goodsState;
    /**
     * timeDiff is long rather than int, so large time spans fit without overflow. Its default of 0
     * is indistinguishable from an explicit 0.
     */
    private long timeDiff;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getGoodsState() {
        return goodsState;
    }

    public void setGoodsState(int goodsState) {
        this.goodsState = goodsState;
    }

    public long getTimeDiff() {
        return timeDiff;
    }

    public void setTimeDiff(long timeDiff) {
        this.timeDiff = timeDiff;
    }
}
