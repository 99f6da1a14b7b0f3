/*
 * Holds a WallteBean balance, a list of SnatchPeriodBean.DataBean rows and an int gameOpenFlag
 * that reads 0 until set. The rows reuse the type from SnatchPeriodBean, but WallteBean here is
 * its own nested class.
 */
package one.bugu.android.demon.bean.snatch;

import com.zalbetro.android.framework.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class SnatchEndingBean extends BaseEntity {

    private WallteBean wallte;
    private List<SnatchPeriodBean.DataBean> dataList;
    private int gameOpenFlag;


    public int getGameOpenFlag() {
        return gameOpenFlag;
    }

    public void setGameOpenFlag(int gameOpenFlag) {
        this.gameOpenFlag = gameOpenFlag;
    }

    public WallteBean getWallte() {
        return wallte;
    }

    public void setWallte(WallteBean wallte) {
        this.wallte = wallte;
    }

    public List<SnatchPeriodBean.DataBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<SnatchPeriodBean.DataBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Same single bgt double as SnatchPeriodBean.WallteBean, yet a separate type, so one cannot be
     * assigned to the other.
     */
    public static class WallteBean implements Serializable {

        private double bgt;

        public double getBgt() {
            return bgt;
        }

        public void setBgt(double bgt) {
            this.bgt = bgt;
        }
    }


}
