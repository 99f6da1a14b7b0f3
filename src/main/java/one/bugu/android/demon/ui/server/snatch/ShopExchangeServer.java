/*
 * Converts shop goods data into exchange list items and updates a cached goods list after an
 * exchange event, through one shared instance from getInstance. DataConversion picks a jump type
 * from the goods class and copies the display fields into a new ExchangeItemBean.
 * getExchnageNewList changes the matching item of the caller's list in place and returns that same
 * list.
 */
package one.bugu.android.demon.ui.server.snatch;

import java.util.ArrayList;
import java.util.List;

import one.bugu.android.demon.bean.exchange.ExchangeItemBean;
import one.bugu.android.demon.bean.exchange.ShopExchangeBean;
import one.bugu.android.demon.util.DateUtils;

public class ShopExchangeServer {

    public static final String SHOP_EXCHANGE = "SHOP_EXCHANGE";

    private volatile static ShopExchangeServer singleton = null;

    private ShopExchangeServer() {
    }

    public static ShopExchangeServer getInstance() {
        if (singleton == null) {
            synchronized (ShopExchangeServer.class) {
                if (singleton == null) {
                    singleton = new ShopExchangeServer();
                }
            }
        }
        return singleton;
    }

    /**
     * 对数据进行转换
     */
    public ExchangeItemBean DataConversion(ShopExchangeBean.ListBean data, ShopExchangeBean.GoodTypeBean typeBean) {
        // With null data the new bean comes back with none of its fields set.
        ExchangeItemBean converData = new ExchangeItemBean();
        if (data != null) {
            if (typeBean == null) {
                // 103 is the jump type for goods in neither class list, and also the one used when
                // there is no type data.
                converData.setJumpType(103);
            } else {
                String classId = String.valueOf(data.getClassId());
                // The class id is compared as a string, so the lists must hold ids in their string
                // form.
                if (typeBean.getType10().contains(classId)) {
                    converData.setJumpType(101);
                } else if (typeBean.getType20().contains(classId)) {
                    converData.setJumpType(102);
                } else {
                    converData.setJumpType(103);
                }
            }
            converData.setGoodsName(data.getGoodsName());
            converData.setGoodsImg(data.getGoodsImg());
            converData.setKcNumResidue(data.getKcNumResidue());
            converData.setOrderNo(data.getGoodsNo());
            converData.setGoodsStatus(data.getGoodsState());
            // The shipping status is always set to 10, whatever the source data holds.
            converData.setFhStatus(10);
            converData.setGoodsPrice(data.getGoodsPrice());
            converData.setGoodsDes(data.getGoodsDesc());
            converData.setGoodsId(data.getGoodsId());
        }
        return converData;
    }

    /**
     * 获取最新的兑换列表
     */
    public List<ShopExchangeBean.ListBean> getExchnageNewList(ArrayList<ShopExchangeBean.ListBean> oldList, int goodsId, long differTime, int state) {
        if (oldList != null) {
            for (ShopExchangeBean.ListBean item : oldList) {
                // Only the first item with this goodsId is changed, because the loop breaks after
                // it.
                if (item.getGoodsId() == goodsId) {
                    if (state == 10) {
                        long longTime = DateUtils.getLongTime(item.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                        // differTime is in seconds, so 60 moves a start of 10:00:00 to 10:01:00.
                        longTime = longTime + 1000 * differTime;
                        String strTime = DateUtils.getStrTime(longTime, "yyyy-MM-dd HH:mm:ss");
                        item.setStartTime(strTime);
                    } else if (state == 20) {
                        item.setGoodsState(20);
                    } else if (state == 30) {
                        item.setGoodsState(30);
                    }
                    break;
                }
            }
        }
        // The caller's list is changed in place and returned; a null list comes back as null, and
        // an unmatched id or another state leaves it unchanged.
        return oldList;
    }

}
