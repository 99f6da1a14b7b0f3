/*
 * Carries a list of DataBean rows plus a WallteBean balance and an AllFlag marker, all as plain
 * fields. Each row is a flat set of strings, ints and doubles with getters and setters that only
 * store and return values; nothing is computed, checked or converted. The nested classes implement
 * Serializable and hold only primitives and strings, so default Java serialization covers every
 * one of their fields. SnatchEndingBean reuses DataBean for its own row list.
 */
package one.bugu.android.demon.bean.snatch;

import com.zalbetro.android.framework.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 类的功能:夺宝往期
 */
public class SnatchPeriodBean extends BaseEntity {

    private WallteBean wallte;
    /**
     * getData returns this stored list reference, so edits made through it change this bean; it is
     * null until setData runs.
     */
    private List<DataBean> data;
    private AllFlag allFlag;

    public AllFlag getAllFlag() {
        return allFlag;
    }

    public void setAllFlag(AllFlag allFlag) {
        this.allFlag = allFlag;
    }

    public WallteBean getWallte() {
        return wallte;
    }

    public void setWallte(WallteBean wallte) {
        this.wallte = wallte;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Has one bgt double that reads 0.0 until set, so a missing balance and a zero balance look
     * the same.
     */
    public static class WallteBean implements Serializable {

        private double bgt;

        public double getBgt() {
            return bgt;
        }

        public void setBgt(double bgt) {
            this.bgt = bgt;
        }
    }

    /**
     * Ids are mixed: rowId and periodId are ints while goodsId, orderNo, periodNo and the user ids
     * are strings, so comparisons must use equals for the strings and == for the ints.
     */
    public static class DataBean implements Serializable {

        private String orderNo;
        private int rowId;
        /**
         * Read and written by both getStatus/setStatus and getSTATUS/setSTATUS, so a value set
         * through one pair is seen through the other.
         */
        private int status;
        private int winStatus;
        private int periodId;
        /**
         * Held as a String, so leading zeros or non-digit characters are kept exactly as set.
         */
        private String luckyCode;
        private int buyNum;
        private String periodNo;
        private String goodsId;
        private String goodsName;
        private String goodsImg;
        /**
         * Amount fields mix types: bgtNum, goodsCost and classNum are doubles while goodsPrice,
         * goodsNum, buyNum, boughtNum and minBuyNum are ints, so arithmetic that combines them
         * widens to double.
         */
        private double bgtNum;
        private int goodsNum;
        private String inviteText;
        private int boughtNum;
        private int goodsPrice;
        private double goodsCost;
        private int minBuyNum;
        private double classNum;
        /**
         * The time fields are kept as raw strings; no parsing or time zone handling happens here,
         * so any date arithmetic falls to the caller.
         */
        private String startTime;
        private String currentTime;
        private String buyUserId;
        private String buyUserPhoto;
        private String firstBuyTime;
        private String hjUserId;

        public String getHjUserId() {
            return hjUserId;
        }

        public void setHjUserId(String hjUserId) {
            this.hjUserId = hjUserId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getFirstBuyTime() {
            return firstBuyTime;
        }

        public void setFirstBuyTime(String firstBuyTime) {
            this.firstBuyTime = firstBuyTime;
        }

        public String getBuyUserId() {
            return buyUserId;
        }

        public void setBuyUserId(String buyUserId) {
            this.buyUserId = buyUserId;
        }

        public String getBuyUserPhoto() {
            return buyUserPhoto;
        }

        public void setBuyUserPhoto(String buyUserPhoto) {
            this.buyUserPhoto = buyUserPhoto;
        }

        public String getInviteText() {
            return inviteText;
        }

        public void setInviteText(String inviteText) {
            this.inviteText = inviteText;
        }

        public int getBuyNum() {
            return buyNum;
        }

        public void setBuyNum(int buyNum) {
            this.buyNum = buyNum;
        }

        public String getLuckyCode() {
            return luckyCode;
        }

        public void setLuckyCode(String luckyCode) {
            this.luckyCode = luckyCode;
        }

        public int getWinStatus() {
            return winStatus;
        }

        public void setWinStatus(int winStatus) {
            this.winStatus = winStatus;
        }

        public int getRowId() {
            return rowId;
        }

        public void setRowId(int rowId) {
            this.rowId = rowId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public double getBgtNum() {
            return bgtNum;
        }

        public void setBgtNum(double bgtNum) {
            this.bgtNum = bgtNum;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public int getPeriodId() {
            return periodId;
        }

        public void setPeriodId(int periodId) {
            this.periodId = periodId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public int getMinBuyNum() {
            return minBuyNum;
        }

        public void setMinBuyNum(int minBuyNum) {
            this.minBuyNum = minBuyNum;
        }

        public double getClassNum() {
            return classNum;
        }

        public void setClassNum(double classNum) {
            this.classNum = classNum;
        }

        public String getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(String currentTime) {
            this.currentTime = currentTime;
        }

        /**
         * Second accessor pair over the same status field as getStatus; both names return
         * identical values.
         */
        public int getSTATUS() {
            return status;
        }

        public void setSTATUS(int STATUS) {
            this.status = STATUS;
        }

        public int getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(int goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public double getGoodsCost() {
            return goodsCost;
        }

        /**
         * Takes an int that Java widens into the double goodsCost, so a value stored through this
         * setter has no fractional part, while getGoodsCost returns a double.
         */
        public void setGoodsCost(int goodsCost) {
            this.goodsCost = goodsCost;
        }

        public int getBoughtNum() {
            return boughtNum;
        }

        public void setBoughtNum(int boughtNum) {
            this.boughtNum = boughtNum;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getPeriodNo() {
            return periodNo;
        }

        public void setPeriodNo(String periodNo) {
            this.periodNo = periodNo;
        }
    }






    /**
     * isSnatchNew is held as a String rather than a boolean, so callers test its text; it is null
     * until set.
     */
    public static class AllFlag implements Serializable {
        private String isSnatchNew;

        public String getIsSnatchNew() {
            return isSnatchNew;
        }

        public void setIsSnatchNew(String isSnatchNew) {
            this.isSnatchNew = isSnatchNew;
        }
    }
}
