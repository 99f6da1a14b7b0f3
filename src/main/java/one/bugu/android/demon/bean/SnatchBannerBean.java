package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

import java.util.List;

/**
 * Answer of /appMarketingAdvertise/getAdList: the banner entries shown on the snatch home screen.
 */
public class SnatchBannerBean extends BaseEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One banner: its picture, its title (used as the web page title) and the link a tap opens.
     */
    public static class ListBean extends BaseEntity {
        /**
         * The picture's URL. Only the banner holder reads it; the key is not fixed by any caller.
         */
        private String imgUrl;
        private String title;
        private String imgLinkAndroid;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getImgLinkAndroid() {
            return imgLinkAndroid;
        }
    }
}
