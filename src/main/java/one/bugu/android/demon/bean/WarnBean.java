/*
 * Holds one coin quote record entirely as text. Every sampled field is a String, so numeric values
 * such as openPrice or priceUpRatio must be parsed by the caller; for example,
 * Double.parseDouble("-3.92") gives -3.92. The no-argument constructor leaves every field null for
 * setter-based filling, and the 16-argument constructor fills every String field in one call.
 * WarnDataBean keeps a list of these records.
 */
package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

public class WarnBean extends BaseEntity {

    /**
     * addRowId : 15.999999999999998
     * coinId : 3
     * coinName : BTC
     * coinNameCN : 比特币
     * coinTitle : Bitcoin
     * lastUpdateTime : 2019-08-01 17:28:44.0
     * openPrice : 10681.9
     * platformId : 6
     * platformName : Bibox
     * priceRmb : 77911.42
     * priceUpRatio : -3.92
     * priceUsdt : 10754.3175
     * relativeTrade : 2
     * rowId : 3
     * tradeCount : 66156208.453274955
     * warnFlag : 4
     */

    private String addRowId;
    private String coinId;
    private String coinName;
    private String coinNameCN;
    private String coinTitle;
    private String lastUpdateTime;
    private String openPrice;
    private String platformId;
    private String platformName;
    private String priceRmb;
    /**
     * Because priceUpRatio is text, comparing two values as strings does not follow numeric order.
     * "9.0".compareTo("10.0") is positive even though 9 is less than 10, so parse before sorting
     * or comparing.
     */
    private String priceUpRatio;
    private String priceUsdt;
    private String relativeTrade;
    private String rowId;
    private String tradeCount;
    private String warnFlag;

    /**
     * relativePrice is the only non-String field, and neither the sample nor the 16-argument
     * constructor sets it, so it stays null unless setRelativePrice is called. Being a boxed
     * Double, unboxing it to double while null throws NullPointerException.
     */
    private Double relativePrice;

    public Double getRelativePrice() {
        return relativePrice;
    }

    public void setRelativePrice(Double relativePrice) {
        this.relativePrice = relativePrice;
    }

    /**
     * An explicit empty constructor is needed because declaring the 16-argument one removes Java's
     * implicit default constructor, which code creating instances with no arguments relies on.
     */
    public WarnBean() {
    }

    /**
     * The arguments are positional and all String, so swapping two of them, for example coinId and
     * rowId, still compiles but silently stores wrong values. Their order follows the field
     * declarations above.
     */
    public WarnBean(String addRowId, String coinId, String coinName, String coinNameCN, String coinTitle, String lastUpdateTime, String openPrice, String platformId, String platformName, String priceRmb, String priceUpRatio, String priceUsdt, String relativeTrade, String rowId, String tradeCount, String warnFlag) {
        this.addRowId = addRowId;
        this.coinId = coinId;
        this.coinName = coinName;
        this.coinNameCN = coinNameCN;
        this.coinTitle = coinTitle;
        // lastUpdateTime is stored as raw text and never parsed. Comparing two values with
        // compareTo orders them correctly only if both use the same fixed-width layout as the
        // sample.
        this.lastUpdateTime = lastUpdateTime;
        this.openPrice = openPrice;
        this.platformId = platformId;
        this.platformName = platformName;
        this.priceRmb = priceRmb;
        this.priceUpRatio = priceUpRatio;
        this.priceUsdt = priceUsdt;
        this.relativeTrade = relativeTrade;
        this.rowId = rowId;
        this.tradeCount = tradeCount;
        this.warnFlag = warnFlag;
    }

    public String getAddRowId() {
        return addRowId;
    }

    public void setAddRowId(String addRowId) {
        this.addRowId = addRowId;
    }

    public String getCoinId() {
        return coinId;
    }

    public void setCoinId(String coinId) {
        this.coinId = coinId;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getCoinNameCN() {
        return coinNameCN;
    }

    public void setCoinNameCN(String coinNameCN) {
        this.coinNameCN = coinNameCN;
    }

    public String getCoinTitle() {
        return coinTitle;
    }

    public void setCoinTitle(String coinTitle) {
        this.coinTitle = coinTitle;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getPriceRmb() {
        return priceRmb;
    }

    public void setPriceRmb(String priceRmb) {
        this.priceRmb = priceRmb;
    }

    public String getPriceUpRatio() {
        return priceUpRatio;
    }

    public void setPriceUpRatio(String priceUpRatio) {
        this.priceUpRatio = priceUpRatio;
    }

    public String getPriceUsdt() {
        return priceUsdt;
    }

    public void setPriceUsdt(String priceUsdt) {
        this.priceUsdt = priceUsdt;
    }

    public String getRelativeTrade() {
        return relativeTrade;
    }

    public void setRelativeTrade(String relativeTrade) {
        this.relativeTrade = relativeTrade;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getTradeCount() {
        return tradeCount;
    }

    public void setTradeCount(String tradeCount) {
        this.tradeCount = tradeCount;
    }

    public String getWarnFlag() {
        return warnFlag;
    }

    public void setWarnFlag(String warnFlag) {
        this.warnFlag = warnFlag;
    }
}
