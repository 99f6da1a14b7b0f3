package one.bugu.android.demon.bean;

/**
 * Holds only fields with getters and setters. The implicit no-arg constructor leaves every String
 * null and rowId 0.
 */
public class CoinBean {

    private String coinId;
    private String relativeTrade;
    private String coinNameCN;
    private String coinName;
    /**
     * focusFlag is a String, not a boolean, so compare its content with equals rather than by
     * reference.
     */
    private String focusFlag;
    private String platformName;
    private String platformId;
    /**
     * rowId is a primitive long, unlike the Object-typed rowId in the flow beans, so it can never
     * be null.
     */
    private long rowId;

    public String getCoinId() {
        return coinId;
    }

    public void setCoinId(String coinId) {
        this.coinId = coinId;
    }

    public String getRelativeTrade() {
        return relativeTrade;
    }

    public void setRelativeTrade(String relativeTrade) {
        this.relativeTrade = relativeTrade;
    }

    public String getCoinNameCN() {
        return coinNameCN;
    }

    public void setCoinNameCN(String coinNameCN) {
        this.coinNameCN = coinNameCN;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getFocusFlag() {
        return focusFlag;
    }

    public void setFocusFlag(String focusFlag) {
        this.focusFlag = focusFlag;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }
}
