/*
 * Wraps a single list of BGTInfoBean entries, returned by reference and null until set.
 */
package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

import java.util.List;

public class WalletInfoBean extends BaseEntity {
    private List<BGTInfoBean> folwList;

    public List<BGTInfoBean> getFolwList() {
        return folwList;
    }

    public void setFolwList(List<BGTInfoBean> folwList) {
        this.folwList = folwList;
    }
}
