/*
 * Bundles a GameInfoBean of two running totals with three int room counts. Nothing is computed
 * here: the counts read 0 until set, and the totals come back exactly as stored.
 */
package one.bugu.android.demon.bean.snatch;

import com.zalbetro.android.framework.common.base.BaseEntity;

public class GatherGuessData extends BaseEntity {

    private GameInfoBean gameInfo;
    /**
     * The three counts are separate ints with no shared sum or check; cszRoomNum, cdxRoomNum and
     * chsRoomNum are each set and read on their own.
     */
    private int cszRoomNum;
    private int cdxRoomNum;
    private int chsRoomNum;


    public int getCszRoomNum() {
        return cszRoomNum;
    }

    public void setCszRoomNum(int cszRoomNum) {
        this.cszRoomNum = cszRoomNum;
    }

    public int getCdxRoomNum() {
        return cdxRoomNum;
    }

    public void setCdxRoomNum(int cdxRoomNum) {
        this.cdxRoomNum = cdxRoomNum;
    }

    public int getChsRoomNum() {
        return chsRoomNum;
    }

    public void setChsRoomNum(int chsRoomNum) {
        this.chsRoomNum = chsRoomNum;
    }

    public GameInfoBean getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(GameInfoBean gameInfo) {
        this.gameInfo = gameInfo;
    }

    /**
     * Its doubles are returned unrounded, unlike the balance in GameRoomDetailsBean, which is cut
     * to two decimals.
     */
    public static class GameInfoBean {

        private double sumPourValue;
        private double sumJackpotValue;

        public double getSumPourValue() {
            return sumPourValue;
        }

        public void setSumPourValue(double sumPourValue) {
            this.sumPourValue = sumPourValue;
        }

        public double getSumJackpotValue() {
            return sumJackpotValue;
        }

        public void setSumJackpotValue(double sumJackpotValue) {
            this.sumJackpotValue = sumJackpotValue;
        }
    }
}
