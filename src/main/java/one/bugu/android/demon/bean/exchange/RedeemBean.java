/*
 * Groups a nickname and photo string with a GoodTypeBean of two text labels and a list of
 * ExchangeItemBean entries. Every accessor only stores or returns the field, so getData hands back
 * the caller's own list rather than a copy, and it is null until set.
 */
package one.bugu.android.demon.bean.exchange;

import com.zalbetro.android.framework.common.base.BaseEntity;

import java.util.List;

public class RedeemBean extends BaseEntity {

    private String nickname;
    private GoodTypeBean goodType;
    private String photo;
    private List<ExchangeItemBean> data;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public GoodTypeBean getGoodType() {
        return goodType;
    }

    public void setGoodType(GoodTypeBean goodType) {
        this.goodType = goodType;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public List<ExchangeItemBean> getData() {
        return data;
    }

    public void setData(List<ExchangeItemBean> data) {
        this.data = data;
    }

    /**
     * Holds two strings, type10 and type20, with no rule tying them together; either may be null
     * on its own.
     */
    public static class GoodTypeBean {

        private String type10;
        private String type20;

        public String getType10() {
            return type10;
        }

        public void setType10(String type10) {
            this.type10 = type10;
        }

        public String getType20() {
            return type20;
        }

        public void setType20(String type20) {
            this.type20 = type20;
        }
    }

}
