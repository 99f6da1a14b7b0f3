/*
 * Pairs an int orderType with a nested ShInfoBean that carries a recipient name, one address
 * string, a remark and a phone. Unlike AddressBean, the address here is a single addr string
 * rather than separate province, city, area and detail parts.
 */
package one.bugu.android.demon.bean.exchange;

import com.zalbetro.android.framework.common.base.BaseEntity;

public class MatterOrderBean extends BaseEntity  {

    private int orderType;
    private ShInfoBean shInfo;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public ShInfoBean getShInfo() {
        return shInfo;
    }

    public void setShInfo(ShInfoBean shInfo) {
        this.shInfo = shInfo;
    }

    /**
     * A plain static nested class that neither extends BaseEntity nor implements Serializable;
     * shInfo stays null until setShInfo is called.
     */
    public static class ShInfoBean {

        private String shName;
        private String addr;
        private String shInfoRemark;
        private String shPhone;

        public String getShPhone() {
            return shPhone;
        }

        public void setShPhone(String shPhone) {
            this.shPhone = shPhone;
        }

        public String getShName() {
            return shName;
        }

        public void setShName(String shName) {
            this.shName = shName;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getShInfoRemark() {
            return shInfoRemark;
        }

        public void setShInfoRemark(String shInfoRemark) {
            this.shInfoRemark = shInfoRemark;
        }
    }
}
