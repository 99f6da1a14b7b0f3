/*
 * Holds one farm state as parsed fields: profile strings, int and double values, integer flags,
 * and lists of scene configs, grant entries, medals and integers. Each field has a getter that
 * returns the stored value and a setter that replaces it, with no validation, conversion or
 * derived values. Each list getter returns the same list object the bean holds, not a copy, so
 * changes a caller makes to that list change this bean. Unset int and double fields read as 0, and
 * unset object fields read as null, except for the two initialised below.
 */
package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

import java.util.List;

public class FarmBean extends BaseEntity {
    private String photo;
    private String nickname;
    private List<FarmBGTBean> grantBgt;
    private double power;
    private double bgt;
    private int roleNum;
    private int tgOpenFlag;
    private int tempRoleNum;
    private double magicPower;
    private List<SenceConditionBean> sceneConfig;

    /**
     * Starts as an empty ArrayList, so getPowerTitle returns a usable empty list until
     * setPowerTitle replaces it, possibly with null.
     */
    private List<MedalBean> powerTitle = new java.util.ArrayList<>();
    /**
     * Unlike powerTitle, this list has no initial value and stays null until setGetPower is
     * called.
     */
    private List<Integer> getPower;
    /**
     * Starts as an empty string rather than null, so callers can call string methods on it before
     * any value is set.
     */
    private String unlockScene = "";
    private String userAccount;
    private int inviteGameOpenFlag;
    public int getTgOpenFlag() {
        return tgOpenFlag;
    }

    public void setTgOpenFlag(int tgOpenFlag) {
        this.tgOpenFlag = tgOpenFlag;
    }

    public int getInviteGameOpenFlag() {
        return inviteGameOpenFlag;
    }

    public void setInviteGameOpenFlag(int inviteGameOpenFlag) {
        this.inviteGameOpenFlag = inviteGameOpenFlag;
    }

    public int getRoleNum() {
        return roleNum;
    }

    public void setRoleNum(int roleNum) {
        this.roleNum = roleNum;
    }

    public int getTempRoleNum() {
        return tempRoleNum;
    }

    public void setTempRoleNum(int tempRoleNum) {
        this.tempRoleNum = tempRoleNum;
    }

    public double getMagicPower() {
        return magicPower;
    }

    public void setMagicPower(double magicPower) {
        this.magicPower = magicPower;
    }

    public List<SenceConditionBean> getSceneConfig() {
        return sceneConfig;
    }

    public void setSceneConfig(List<SenceConditionBean> sceneConfig) {
        this.sceneConfig = sceneConfig;
    }

    public String getUnlockScene() {
        return unlockScene;
    }

    public void setUnlockScene(String unlockScene) {
        this.unlockScene = unlockScene;
    }

    public List<MedalBean> getPowerTitle() {
        return powerTitle;
    }

    public void setPowerTitle(List<MedalBean> powerTitle) {
        this.powerTitle = powerTitle;
    }

    public List<Integer> getGetPower() {
        return getPower;
    }

    public void setGetPower(List<Integer> getPower) {
        this.getPower = getPower;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public double getPower() {
        return power;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public double getBgt() {
        return bgt;
    }

    public void setBgt(double bgt) {
        this.bgt = bgt;
    }

    public List<FarmBGTBean> getGrantBgt() {
        return grantBgt;
    }

    public void setGrantBgt(List<FarmBGTBean> grantBgt) {
        this.grantBgt = grantBgt;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
