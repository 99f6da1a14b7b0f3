package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

/**
 * The latest notice, scrolled in the farm's marquee bar.
 */
public class MsgMarqueeBean extends BaseEntity {
    private String content;

    public String getContent() {
        return content;
    }
}
