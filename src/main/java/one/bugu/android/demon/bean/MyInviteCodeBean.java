package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

import java.util.List;

/**
 * The user's invite codes (/appSceneInviteCode/getInviteCode).
 */
public class MyInviteCodeBean extends BaseEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One invite code with its expiry time and state (10 unused, 20 used, 30 expired).
     */
    public static class ListBean extends BaseEntity {

        private String inviteCode;
        private String expireTime;
        private int state;

        public String getInviteCode() {
            return inviteCode;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public int getState() {
            return state;
        }
    }
}
