package one.bugu.android.demon.bean;

import java.util.List;

/**
 * Wraps a list of goods together with a list-level limitGoods flag.
 */
public class ExchangeBean {

    /**
     * This flag and DataBean.limitGoods are separate fields; setting one never changes the other.
     */
    private boolean limitGoods;
    /**
     * This list is null until set, and getData returns the stored list itself, not a copy.
     */
    private List<DataBean> data;

    public boolean isLimitGoods() {
        return limitGoods;
    }

    public void setLimitGoods(boolean limitGoods) {
        this.limitGoods = limitGoods;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The class is static nested, so items can be created and deserialized without an enclosing
     * ExchangeBean.
     */
    public static class DataBean {

        private String goodsNo;
        private String goodsName;
        private String goodsRemark;
        private String useCoinName;
        /**
         * useNum and useNumFact are separate ints that both default to 0. Neither is computed from
         * the other here.
         */
        private int useNum;
        private int useNumFact;
        private int openFlag;
        private String optAccount;
        private String optTime;
        private String convertDesc;
        /**
         * Its accessors are isSelect and setSelect(boolean select).
         */
        private boolean isSelect; //是否选中
        private boolean limitGoods;

        public boolean isLimitGoods() {
            return limitGoods;
        }

        public void setLimitGoods(boolean limitGoods) {
            this.limitGoods = limitGoods;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsRemark() {
            return goodsRemark;
        }

        public void setGoodsRemark(String goodsRemark) {
            this.goodsRemark = goodsRemark;
        }

        public String getUseCoinName() {
            return useCoinName;
        }

        public void setUseCoinName(String useCoinName) {
            this.useCoinName = useCoinName;
        }

        public int getUseNum() {
            return useNum;
        }

        public void setUseNum(int useNum) {
            this.useNum = useNum;
        }

        public int getUseNumFact() {
            return useNumFact;
        }

        public void setUseNumFact(int useNumFact) {
            this.useNumFact = useNumFact;
        }

        public int getOpenFlag() {
            return openFlag;
        }

        public void setOpenFlag(int openFlag) {
            this.openFlag = openFlag;
        }

        public String getOptAccount() {
            return optAccount;
        }

        public void setOptAccount(String optAccount) {
            this.optAccount = optAccount;
        }

        public String getOptTime() {
            return optTime;
        }

        public void setOptTime(String optTime) {
            this.optTime = optTime;
        }

        public String getConvertDesc() {
            return convertDesc;
        }

        public void setConvertDesc(String convertDesc) {
            this.convertDesc = convertDesc;
        }
    }
}
