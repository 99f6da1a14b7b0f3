package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

/**
 * One change of the user's voice-notice balance.
 */
public class VoiceBean extends BaseEntity {
    private String optTime;
    /**
     * "10" bought, "20" new-user gift, "30" invite reward, "40" used, "50" returned, "80" other
     * (named by remark).
     */
    private String optType;
    private int num;
    private String remark;

    public String getOptTime() {
        return optTime;
    }

    public String getOptType() {
        return optType;
    }

    public int getNum() {
        return num;
    }

    public String getRemark() {
        return remark;
    }
}
