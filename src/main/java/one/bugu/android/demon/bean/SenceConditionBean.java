/*
 * Holds the settings for one scene: an id and name, unlock costs, a capacity and a per-draw rate,
 * each with a getter and setter that do no checks.
 */
package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

public class SenceConditionBean extends BaseEntity {
    private double createBgtRate;   //每次抽取收益BGT个数
    /**
     * Read and written only through getUnlockGiveRole and setUnlockGiveRole, since no accessor
     * pair is named after this field.
     */
    private int shareGiveRole;
    private double unlockConsumeBgt; //解锁花费BGT个数
    /**
     * Stored as a double even though it counts sprites, so callers comparing it with an int role
     * count must allow for that.
     */
    private double sceneRoleNum; //可容纳精灵数
    private String sceneName; //场景名称
    private int sceneId;
    private double unlockPowerNum;//魔力值

    public double getCreateBgtRate() {
        return createBgtRate;
    }

    public void setCreateBgtRate(double createBgtRate) {
        this.createBgtRate = createBgtRate;
    }

    public int getUnlockGiveRole() {
        return shareGiveRole;
    }

    public void setUnlockGiveRole(int unlockGiveRole) {
        this.shareGiveRole = unlockGiveRole;
    }

    public double getUnlockConsumeBgt() {
        return unlockConsumeBgt;
    }

    public void setUnlockConsumeBgt(double unlockConsumeBgt) {
        this.unlockConsumeBgt = unlockConsumeBgt;
    }

    public double getSceneRoleNum() {
        return sceneRoleNum;
    }

    public void setSceneRoleNum(double sceneRoleNum) {
        this.sceneRoleNum = sceneRoleNum;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public double getUnlockPowerNum() {
        return unlockPowerNum;
    }

    public void setUnlockPowerNum(double unlockPowerNum) {
        this.unlockPowerNum = unlockPowerNum;
    }
}
