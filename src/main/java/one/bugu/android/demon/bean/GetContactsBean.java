package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

import java.util.List;

/**
 * Answer of /appUserAddr/getUserContact: how many contacts can still be invited, and one page of
 * contacts with their invite state.
 */
public class GetContactsBean extends BaseEntity {

    private int num;
    private List<ListBean> list;

    public int getNum() {
        return num;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One contact. state: 10 not invited yet, 20 invited, 30 registered, 40 joined. select is the
     * tick on screen and is not sent by the server.
     */
    public static class ListBean extends BaseEntity {
        private int rowId;
        private String friendName;
        private int state;
        private boolean select;

        public int getRowId() {
            return rowId;
        }

        public String getFriendName() {
            return friendName;
        }

        public int getState() {
            return state;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
