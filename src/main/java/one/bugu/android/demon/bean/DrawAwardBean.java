package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

/**
 * All fields are primitives, so an unset value reads 0. currentTime is a long while both counts
 * are int.
 */
public class DrawAwardBean extends BaseEntity{

    private int gameNum;
    private long currentTime;
    private int fictionNum;

    public int getGameNum() {
        return gameNum;
    }

    public void setGameNum(int gameNum) {
        this.gameNum = gameNum;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public int getFictionNum() {
        return fictionNum;
    }

    public void setFictionNum(int fictionNum) {
        this.fictionNum = fictionNum;
    }
}
