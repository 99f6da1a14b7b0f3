package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

import java.util.Map;

/**
 * Market data of one coin pair (/appCoinData/getCoinMarketInfo): data holds price, priceUpRatio,
 * platformId and coinId as text; openPrice maps "platformId_coinId_relativeTrade" to the opening
 * price.
 */
public class CoinMarkBean extends BaseEntity {

    private Map<String, String> data;
    private Map<String, Double> openPrice;

    public Map<String, String> getData() {
        return data;
    }

    public Map<String, Double> getOpenPrice() {
        return openPrice;
    }
}
