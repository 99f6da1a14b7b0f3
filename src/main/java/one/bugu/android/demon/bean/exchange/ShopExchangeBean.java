/*
 * Carries the shop listing answer. The server time, class-id lists and jackpot flag are read-only,
 * while each goods item's state and start time have setters, so the client can overwrite them
 * after loading. The class ids of each goods kind arrive as one comma-separated string, while a
 * goods item's classId is an int, so the string must be split before comparing the two.
 */
package one.bugu.android.demon.bean.exchange;

import com.zalbetro.android.framework.common.base.BaseEntity;

import java.util.List;

/**
 * Answer of /appConversionGoods/goodsList: the server time, the class ids of physical (type10) and
 * phone-credit (type20) goods, and the goods on offer.
 */
public class ShopExchangeBean extends BaseEntity {

    /**
     * Server time, "yyyy-MM-dd HH:mm:ss".
     */
    private String time;
    private GoodTypeBean goodType;
    private List<ListBean> list;
    private int gameOpenFlag;

    public String getTime() {
        return time;
    }

    public GoodTypeBean getGoodType() {
        return goodType;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getGameOpenFlag() {
        return gameOpenFlag;
    }

    /**
     * Comma-separated class ids per kind of goods.
     */
    public static class GoodTypeBean {

        /**
         * Text such as "1,2": a goods item is physical when its classId is one of these ids.
         */
        private String type10;
        /**
         * The same comma-separated form, here for phone-credit goods.
         */
        private String type20;

        public String getType10() {
            return type10;
        }

        public String getType20() {
            return type20;
        }
    }

    /**
     * One goods item. goodsState: 10 not started (see startTime), 20 on offer, 30 sold out.
     */
    public static class ListBean {

        private int goodsId;
        private String goodsNo;
        private String goodsName;
        private String goodsImg;
        /**
         * Read from the server but replaceable by setGoodsState, so after loading the value may be
         * one the client set.
         */
        private int goodsState;
        private String startTime;
        /**
         * Same name as the field on ExchangeItemBean, so it can be copied across unchanged.
         */
        private int kcNumResidue;
        private double goodsPrice;
        private int classId;
        /**
         * Named goodsDesc here but goodsDes on ExchangeItemBean, so a conversion must map the two
         * by hand.
         */
        private String goodsDesc;

        public int getGoodsId() {
            return goodsId;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public int getGoodsState() {
            return goodsState;
        }

        /**
         * Overwrites the server's state in place; later reads see only the new value.
         */
        public void setGoodsState(int goodsState) {
            this.goodsState = goodsState;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getKcNumResidue() {
            return kcNumResidue;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public int getClassId() {
            return classId;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }
    }
}
