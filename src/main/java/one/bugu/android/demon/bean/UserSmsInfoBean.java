/*
 * Holds a user's message, invite and account summary values. Several counts (smsNum, inviteNum,
 * voiceNum, bgtNum) are kept as String even though the sample shows numbers, while unreadMsgNum,
 * realNameFlag and bandWechatFlag are int. bgtTitle nests a list of MedalBean entries.
 */
package one.bugu.android.demon.bean;

import java.util.List;

public class UserSmsInfoBean {
    /**
     * smsNum : 0
     * inviteNum : 1
     * linkWx :
     * linkQq :
     * unreadMsgNum : 0
     * realNameFlag : 0
     * bgtNum : 0
     * userAccount :
     * voiceNum : 27
     */
    private String inviteNum;
    /**
     * smsNum, inviteNum, voiceNum and bgtNum are Strings, so a caller must parse them. For
     * example, Integer.parseInt("27") gives 27 for voiceNum's sample, while a null or "" value
     * makes parseInt throw NumberFormatException.
     */
    private String smsNum;
    private String linkQq;
    private String linkWx;
    /**
     * unreadMsgNum and realNameFlag are int and default to 0 when not set. A count of 0 and a
     * missing value therefore read the same.
     */
    private int unreadMsgNum;
    private int realNameFlag;
    private String userAccount;
    private String voiceNum;
    private String bgtNum;

    /**
     * bgtTitle : [{"display":"#城头大王#","showNum":2,"status":0},{"display":"#希世之珍","showNum":7,"status":0}]
     * bandWechatFlag : 0
     * serviceQqAccount :
     * serviceQqAndroidCode :
     */

    private String serviceQqAccount;
    private String serviceQqAndroidCode;
    private int bandWechatFlag;
    /**
     * bgtTitle holds MedalBean entries; the sample shows two, each with display, showNum and
     * status. It stays null until set, so a caller must check for null before iterating.
     */
    private List<MedalBean> bgtTitle;

    public String getLinkQq() {
        return linkQq;
    }

    public void setLinkQq(String linkQq) {
        this.linkQq = linkQq;
    }

    public String getLinkWx() {
        return linkWx;
    }

    public void setLinkWx(String linkWx) {
        this.linkWx = linkWx;
    }

    public int getRealNameFlag() {
        return realNameFlag;
    }

    public void setRealNameFlag(int realNameFlag) {
        this.realNameFlag = realNameFlag;
    }

    public int getUnreadMsgNum() {
        return unreadMsgNum;
    }

    public void setUnreadMsgNum(int unreadMsgNum) {
        this.unreadMsgNum = unreadMsgNum;
    }

    public String getServiceQqAndroidCode() {
        return serviceQqAndroidCode;
    }

    public void setServiceQqAndroidCode(String serviceQqAndroidCode) {
        this.serviceQqAndroidCode = serviceQqAndroidCode;
    }

    public String getServiceQqAccount() {
        return serviceQqAccount;
    }

    public void setServiceQqAccount(String serviceQqAccount) {
        this.serviceQqAccount = serviceQqAccount;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this bean's contents.
     */
    public List<MedalBean> getBgtTitle() {
        return bgtTitle;
    }

    public void setBgtTitle(List<MedalBean> bgtTitle) {
        this.bgtTitle = bgtTitle;
    }

    public int getBandWechatFlag() {
        return bandWechatFlag;
    }

    public void setBandWechatFlag(int bandWechatFlag) {
        this.bandWechatFlag = bandWechatFlag;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getVoiceNum() {
        return voiceNum;
    }

    public void setVoiceNum(String voiceNum) {
        this.voiceNum = voiceNum;
    }

    public String getBgtNum() {
        return bgtNum;
    }

    public void setBgtNum(String bgtNum) {
        this.bgtNum = bgtNum;
    }

    public String getSmsNum() {
        return smsNum;
    }

    public void setSmsNum(String smsNum) {
        this.smsNum = smsNum;
    }

    public String getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(String inviteNum) {
        this.inviteNum = inviteNum;
    }
}
