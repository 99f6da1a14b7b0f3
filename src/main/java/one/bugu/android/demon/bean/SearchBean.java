/*
 * Groups a list of CoinBean entries under an int code and a name. The list getter returns the
 * stored list itself, and the list is null until setList runs.
 */
package one.bugu.android.demon.bean;

import java.util.List;

public class SearchBean {
    private int platForm;
    private String platName;
    private List<CoinBean> list;

    public List<CoinBean> getList() {
        return list;
    }

    public void setList(List<CoinBean> list) {
        this.list = list;
    }

    public int getPlatForm() {
        return platForm;
    }

    public void setPlatForm(int platForm) {
        this.platForm = platForm;
    }

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }
}
