/*
 * Holds the account and session values of one login result: identity strings, a token, a role
 * number and a row id. Setters store the values and getters return them with no checks. linkWx and
 * wechatAccount do not appear in the sample comment, so they stay null unless set separately.
 */
package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

public class WeixinLoginBean extends BaseEntity {

    /**
     * nicknameInitial :
     * userAccount :
     * inviteCode :
     * nickname :
     * isBP : 0
     * photo :
     * linkQq :
     * userRole : 0
     * token :
     * rowId :
     */

    private String nicknameInitial;
    private String userAccount;
    private String inviteCode;
    private String nickname;
    /**
     * isBP is a String even though the sample shows 0. Compare it with "0".equals(isBP), because
     * == tests reference identity and can be false for equal text.
     */
    private String isBP;
    private String photo;
    private String linkQq;
    /**
     * userRole and rowId are int and default to 0. The blank rowId in the sample cannot be held by
     * an int, so "unset" and 0 read the same.
     */
    private int userRole;
    /**
     * The token is stored exactly as given and is null until set. Nothing here checks whether it
     * is empty.
     */
    private String token;
    private int rowId;
    /**
     * linkWx and wechatAccount are outside the sample comment, so a caller must expect null from
     * their getters.
     */
    private String linkWx;
    private String wechatAccount;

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

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIsBP() {
        return isBP;
    }

    public void setIsBP(String isBP) {
        this.isBP = isBP;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }
}
