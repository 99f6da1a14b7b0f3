/*
 * Holds one prize order row as a plain entity. Most fields have setters, so the same object can be
 * filled from the server's answer or built field by field from a shop goods item. buyTime and
 * classId have no setters, so they can only come from the server's answer.
 */
package one.bugu.android.demon.bean.exchange;

import com.zalbetro.android.framework.common.base.BaseEntity;

/**
 * One prize order of the exchange records (or a shop goods item turned into one by
 * ShopExchangeServer.DataConversion). jumpType is set on the client: 101 physical, 102 phone
 * credit, 103 virtual.
 */
public class ExchangeItemBean extends BaseEntity {

    /**
     * Stays 0 until the client sets it, so a row read straight from the server carries none of
     * 101, 102 or 103.
     */
    private int jumpType;
    /**
     * Comma-separated image URLs; screens show the first one.
     */
    private String goodsImg;
    private String goodsName;
    private String buyTime;
    private String orderNo;
    /**
     * 10 not redeemed, 20 applying, 30/40 redeemed.
     */
    private int fhStatus;
    private int classId;
    private int kcNumResidue;
    private int goodsStatus;
    private double goodsPrice;
    private String goodsDes;
    private int goodsId;

    public int getJumpType() {
        return jumpType;
    }

    /**
     * Nothing in this class derives the kind from classId; the caller must set it before the row
     * is routed by kind.
     */
    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Returns the raw code, so callers must treat both 30 and 40 as redeemed.
     */
    public int getFhStatus() {
        return fhStatus;
    }

    public void setFhStatus(int fhStatus) {
        this.fhStatus = fhStatus;
    }

    public int getClassId() {
        return classId;
    }

    public int getKcNumResidue() {
        return kcNumResidue;
    }

    public void setKcNumResidue(int kcNumResidue) {
        this.kcNumResidue = kcNumResidue;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsDes() {
        return goodsDes;
    }

    /**
     * The goods item's own field is named goodsDesc, so a copy must map getGoodsDesc to this
     * setter by hand.
     */
    public void setGoodsDes(String goodsDes) {
        this.goodsDes = goodsDes;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }
}
