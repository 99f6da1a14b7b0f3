/*
 * Wraps a list of AddressBean records under shInfo; the getter returns the stored list itself, not
 * a copy, so changes to it show in this bean.
 */
package one.bugu.android.demon.bean.exchange;

import com.zalbetro.android.framework.common.base.BaseEntity;

import java.util.List;

/**
 * 类的功能:收获地址
 */
public class AddressManagerBean extends BaseEntity {

    private List<AddressBean> shInfo;

    public List<AddressBean> getShInfo() {
        return shInfo;
    }

    public void setShInfo(List<AddressBean> shInfo) {
        this.shInfo = shInfo;
    }
}
