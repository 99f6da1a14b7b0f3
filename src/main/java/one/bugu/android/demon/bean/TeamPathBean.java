/*
 * Carries four int counters, two long timing values and two path strings. Setters store the values
 * and getters return them with no checks or conversion.
 */
package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

public class TeamPathBean extends BaseEntity {
    private int maxMagicNum;
    private int gameNum;
    private int fictionNum;
    private int maxNum;
    /**
     * needTime and currentTime are long, so values past 2147483647, such as millisecond counts,
     * fit where an int would overflow. A difference like needTime - currentTime is also computed
     * as a long.
     */
    private long needTime;
    private long currentTime;
    /**
     * gamePath and fictionPath stay null until set, and nothing here checks their format or
     * whether they are empty.
     */
    private String gamePath;
    private String fictionPath;

    public int getMaxMagicNum() {
        return maxMagicNum;
    }

    public void setMaxMagicNum(int maxMagicNum) {
        this.maxMagicNum = maxMagicNum;
    }

    public long getNeedTime() {
        return needTime;
    }

    public void setNeedTime(long needTime) {
        this.needTime = needTime;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public String getGamePath() {
        return gamePath;
    }

    public void setGamePath(String gamePath) {
        this.gamePath = gamePath;
    }

    public String getFictionPath() {
        return fictionPath;
    }

    public void setFictionPath(String fictionPath) {
        this.fictionPath = fictionPath;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public int getGameNum() {
        return gameNum;
    }

    public void setGameNum(int gameNum) {
        this.gameNum = gameNum;
    }

    public int getFictionNum() {
        return fictionNum;
    }

    public void setFictionNum(int fictionNum) {
        this.fictionNum = fictionNum;
    }
}
