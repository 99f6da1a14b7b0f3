package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

/**
 * Answer of /getCaptcha: the captcha picture as base64 and the time stamp that ties a typed
 * captcha to it (sent back as timeFlag).
 */
public class GetCapCodeBean extends BaseEntity {

    private String image;
    private String time;

    public String getImage() {
        return image;
    }

    public String getTime() {
        return time;
    }
}
