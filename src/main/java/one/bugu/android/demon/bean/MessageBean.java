/*
 * Holds one message record: int type and status codes, descriptive strings, free-text content, a
 * creation time and a coin id. Unlike most beans in this package it does not extend BaseEntity.
 * Each getter returns its stored field and each setter overwrites it with no checks or conversion.
 * Unset int fields read as 0 and String fields as null.
 */
package one.bugu.android.demon.bean;

public class MessageBean {
    private int remindType; //提醒类型
    private String remindWayName; //提醒方式
    private int readFlag; //消息状态
    /**
     * Has no comment of its own and is stored separately from msgTypemsgType; the two are read and
     * set through different accessor pairs.
     */
    private int msgType;
    private int msgTypemsgType;  //消息类型
    private String coinName;
    private String platformName;
    private String relativeTrade; //相关交易
    private String content;
    /**
     * Stored as a raw String and never parsed here, so any date format is returned exactly as it
     * was set.
     */
    private String createTime;
    /**
     * The coin is described by both this numeric id and coinName, which are set independently and
     * are not kept in step here.
     */
    private int coinId;

    public int getCoinId() {
        return coinId;
    }

    public void setCoinId(int coinId) {
        this.coinId = coinId;
    }

    public String getRelativeTrade() {
        return relativeTrade;
    }

    public void setRelativeTrade(String relativeTrade) {
        this.relativeTrade = relativeTrade;
    }

    public String getRemindWayName() {
        return remindWayName;
    }

    public void setRemindWayName(String remindWayName) {
        this.remindWayName = remindWayName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getMsgTypemsgType() {
        return msgTypemsgType;
    }

    public void setMsgTypemsgType(int msgTypemsgType) {
        this.msgTypemsgType = msgTypemsgType;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
