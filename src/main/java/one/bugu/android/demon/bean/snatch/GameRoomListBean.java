/*
 * Holds a list of PokerRoomDataBean, the same type GameRoomDetailsBean keeps as roomInfo; the list
 * is returned as stored, not copied.
 */
package one.bugu.android.demon.bean.snatch;

import com.zalbetro.android.framework.common.base.BaseEntity;

import java.util.List;

public class GameRoomListBean extends BaseEntity {

    private List<PokerRoomDataBean> data;

    public List<PokerRoomDataBean> getData() {
        return data;
    }

    public void setData(List<PokerRoomDataBean> data) {
        this.data = data;
    }

}
