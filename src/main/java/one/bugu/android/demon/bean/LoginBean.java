/*
 * Holds the fields of one login result: a token, numeric ids and role, account and nickname
 * strings, linked-account strings, a ranking and a count. Each getter returns the stored field and
 * each setter overwrites it with no checks, so a bean can hold any mix of set and unset fields.
 * Int fields default to 0 and String fields to null. None of the fields depend on one another.
 */
package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

public class LoginBean extends BaseEntity {
    private String token;
    private int userRole;
    private int rowId;
    private String userAccount;
    private String inviteCode;
    private String linkWx;
    private String wechatAccount;
    private String nickname;
    private String nicknameInitial;
    private int drawBgtNum;
    private String photo;
    private int ranking;
    /**
     * Kept as a String, not a boolean, so any flag-like value is returned exactly as it was set.
     */
    private String readyReg;
    private String linkQq;

    public String getLinkWx() {
        return linkWx;
    }

    public void setLinkWx(String linkWx) {
        this.linkWx = linkWx;
    }

    public String getWechatAccount() {
        return wechatAccount;
    }

    public void setWechatAccount(String wechatAccount) {
        this.wechatAccount = wechatAccount;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getNicknameInitial() {
        return nicknameInitial;
    }

    public void setNicknameInitial(String nicknameInitial) {
        this.nicknameInitial = nicknameInitial;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getDrawBgtNum() {
        return drawBgtNum;
    }

    public void setDrawBgtNum(int drawBgtNum) {
        this.drawBgtNum = drawBgtNum;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public String getReadyReg() {
        return readyReg;
    }

    public void setReadyReg(String readyReg) {
        this.readyReg = readyReg;
    }

    public String getLinkQq() {
        return linkQq;
    }

    public void setLinkQq(String linkQq) {
        this.linkQq = linkQq;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * An int here, while MagicCalShopBean stores its rowId as a long.
     */
    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }
}
