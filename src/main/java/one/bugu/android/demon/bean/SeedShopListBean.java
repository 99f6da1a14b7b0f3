/*
 * Wraps a list of SeedShopBean. The getter returns the list it holds, which is null until setList
 * runs.
 */
package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

import java.util.List;

public class SeedShopListBean extends BaseEntity {
    private List<SeedShopBean> list;

    public List<SeedShopBean> getList() {
        return list;
    }

    public void setList(List<SeedShopBean> list) {
        this.list = list;
    }
}
