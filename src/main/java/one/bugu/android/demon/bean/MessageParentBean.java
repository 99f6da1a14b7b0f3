package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

import java.util.List;

/**
 * One page of the user's messages (/appUserMsgLog/getMsgLog): the message count and the rows.
 */
public class MessageParentBean extends BaseEntity {

    private int num;
    private List<MessageBean> list;

    public int getNum() {
        return num;
    }

    public List<MessageBean> getList() {
        return list;
    }
}
