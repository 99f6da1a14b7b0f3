package one.bugu.android.demon.bean.snatch;

import com.zalbetro.android.framework.common.base.BaseEntity;

import java.util.List;

/**
 * Odds of one game type from /appGameUserRoom/getGameRate: per pick value, the chance to hit
 * (a fraction) and the payout multiplier.
 */
public class PokerRoomRateBean extends BaseEntity {

    private List<RateListBean> rateList;

    public List<RateListBean> getRateList() {
        return rateList;
    }

    /**
     * One entry: value is the number of picked cards, or for the size game 10/20/30 (small,
     * middle, big).
     */
    public static class RateListBean extends BaseEntity {

        private int value;
        private double hitRate;
        private double bounsRate;

        public int getValue() {
            return value;
        }

        public double getHitRate() {
            return hitRate;
        }

        public double getBounsRate() {
            return bounsRate;
        }
    }
}
