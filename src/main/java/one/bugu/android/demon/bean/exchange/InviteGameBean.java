package one.bugu.android.demon.bean.exchange;

import com.zalbetro.android.framework.common.base.BaseEntity;

import java.util.List;

/**
 * Answer of /appInviteGameRecord/getPeriodNoList: the invite-game periods, each with the label
 * shown ("第<label>期") and the value handed to the page.
 */
public class InviteGameBean extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends BaseEntity {
        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
