package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

/**
 * Answer of /appUserAddr/inviteSendMsg; the app reads nothing from it, only that it succeeded.
 */
public class SendMessageBean extends BaseEntity {
}
