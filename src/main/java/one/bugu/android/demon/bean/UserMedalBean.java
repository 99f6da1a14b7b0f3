/*
 * Holds a user id and two level numbers as plain ints. Each defaults to 0 when not set, so an
 * unset level reads the same as level 0.
 */
package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

public class UserMedalBean extends BaseEntity {
    private int userId;
    private int bgtLevel;
    private int calLevel;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getBgtLevel() {
        return bgtLevel;
    }

    public void setBgtLevel(int bgtLevel) {
        this.bgtLevel = bgtLevel;
    }

    public int getCalLevel() {
        return calLevel;
    }

    public void setCalLevel(int calLevel) {
        this.calLevel = calLevel;
    }
}
