package one.bugu.android.demon.bean.snatch;

import com.zalbetro.android.framework.common.base.BaseEntity;

import java.util.List;

/**
 * One page of a poker room's bet history from /appGamePourRecord/list.
 */
public class RoomHistoryBean extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One bet: who placed it, the stake and pick, the drawn result and the amount won (0 when
     * lost).
     */
    public static class DataBean extends BaseEntity {

        private String userNickname;
        private String userAccount;
        private double pourMoney;
        private String pourValue;
        private String resultValue;
        private double resultMoney;
        private int gameType;

        public String getUserNickname() {
            return userNickname;
        }

        public String getUserAccount() {
            return userAccount;
        }

        public double getPourMoney() {
            return pourMoney;
        }

        public String getPourValue() {
            return pourValue;
        }

        public String getResultValue() {
            return resultValue;
        }

        public double getResultMoney() {
            return resultMoney;
        }

        public int getGameType() {
            return gameType;
        }
    }
}
