/*
 * Holds one shipping address record as plain fields: a row id, a name, the address split into
 * province, city, area and detail strings, a phone string, and two int flags. Getters and setters
 * only store and return values, with no checks, trimming or formatting, so a field never set reads
 * as null for strings and 0 for ints.
 */
package one.bugu.android.demon.bean.exchange;

import com.zalbetro.android.framework.common.base.BaseEntity;

/**
 * 类的功能:收获地址
 */
public class AddressBean extends BaseEntity {


    /**
     * An int, so a record whose id was never set reads as 0, the same as a real id of 0.
     */
    private int    rowId;
    private String shInfoName;
    private String shInfoProvince;
    private String shInfoCity;
    private String shInfoArea;
    private String shInfoDetail;
    private String shInfoPhone;

    /**
     * 删除标识
     */
    private int delFlag;

    /**
     * Kept as an int like delFlag; nothing here gives its values a meaning, so callers decide
     * which number marks the default address.
     */
    private int defaultFlag;

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getShInfoName() {
        return shInfoName;
    }

    public void setShInfoName(String shInfoName) {
        this.shInfoName = shInfoName;
    }

    public String getShInfoProvince() {
        return shInfoProvince;
    }

    public void setShInfoProvince(String shInfoProvince) {
        this.shInfoProvince = shInfoProvince;
    }

    public String getShInfoCity() {
        return shInfoCity;
    }

    public void setShInfoCity(String shInfoCity) {
        this.shInfoCity = shInfoCity;
    }

    public String getShInfoArea() {
        return shInfoArea;
    }

    public void setShInfoArea(String shInfoArea) {
        this.shInfoArea = shInfoArea;
    }

    public String getShInfoDetail() {
        return shInfoDetail;
    }

    public void setShInfoDetail(String shInfoDetail) {
        this.shInfoDetail = shInfoDetail;
    }

    public String getShInfoPhone() {
        return shInfoPhone;
    }

    public void setShInfoPhone(String shInfoPhone) {
        this.shInfoPhone = shInfoPhone;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public int getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }
}
