/*
 * Holds four values: an invite code, an int count and two image strings, each with a plain getter
 * and setter. String fields stay null and tgNum stays 0 until their setters run.
 */
package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

public class KongtouBean extends BaseEntity {
    private String inviteCode;
    private int tgNum;
    private String tgImage;
    private String btnImage;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getTgNum() {
        return tgNum;
    }

    public void setTgNum(int tgNum) {
        this.tgNum = tgNum;
    }

    public String getTgImage() {
        return tgImage;
    }

    public void setTgImage(String tgImage) {
        this.tgImage = tgImage;
    }

    public String getBtnImage() {
        return btnImage;
    }

    public void setBtnImage(String btnImage) {
        this.btnImage = btnImage;
    }
}
