/*
 * Holds a single AddressBean under shInfo, the same field name AddressManagerBean uses for its
 * whole list.
 */
package one.bugu.android.demon.bean.exchange;

import com.zalbetro.android.framework.common.base.BaseEntity;

/**
 * 类的功能:收获地址
 */
public class AddressRecommendBean extends BaseEntity {
    private AddressBean shInfo;

    public AddressBean getShInfo() {
        return shInfo;
    }

    public void setShInfo(AddressBean shInfo) {
        this.shInfo = shInfo;
    }
}
