package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

import java.util.List;

public class CapitalDetailBean extends BaseEntity{

    private String haveGotTitle;
    /**
     * Both lists stay null until set. The getters return the stored list itself, so changes made
     * through it affect this bean.
     */
    private List<CalculationBean> folwList;

    private List<MedalBean> powerTitle;

    public String getHaveGotTitle() {
        return haveGotTitle;
    }

    public void setHaveGotTitle(String haveGotTitle) {
        this.haveGotTitle = haveGotTitle;
    }

    public List<CalculationBean> getFolwList() {
        return folwList;
    }

    public void setFolwList(List<CalculationBean> folwList) {
        this.folwList = folwList;
    }

    public List<MedalBean> getPowerTitle() {
        return powerTitle;
    }

    public void setPowerTitle(List<MedalBean> powerTitle) {
        this.powerTitle = powerTitle;
    }


}
