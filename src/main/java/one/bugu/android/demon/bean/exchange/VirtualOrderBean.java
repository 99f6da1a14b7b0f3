package one.bugu.android.demon.bean.exchange;

import com.zalbetro.android.framework.common.base.BaseEntity;

/**
 * Answer of /appUserShOrder/getDhOrderInfo as the virtual-prize panel reads it; orderType 40 means
 * the prize was already applied for.
 */
public class VirtualOrderBean extends BaseEntity {

    private int orderType;

    public int getOrderType() {
        return orderType;
    }
}
