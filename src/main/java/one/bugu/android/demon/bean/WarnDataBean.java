/*
 * Groups a list of WarnBean quote records with a date label and two maps of figures. The list
 * entries carry their values as Strings, btcEthPriceData maps text keys to Double, and priceRatio
 * maps text keys to untyped Object values. There is no logic: each getter returns the stored
 * reference, and every field is null until its setter is called.
 */
package one.bugu.android.demon.bean;

import java.util.List;
import java.util.Map;

public class WarnDataBean {
    /**
     * data : [{"addRowId":15.999999999999998,"coinId":3,"coinName":"BTC","coinNameCN":"比特币","coinTitle":"Bitcoin","lastUpdateTime":"2019-08-01 17:28:44.0","openPrice":10681.9,"platformId":6,"platformName":"Bibox","priceRmb":77911.42,"priceUpRatio":-3.92,"priceUsdt":10754.3175,"relativeTrade":2,"rowId":3,"tradeCount":66156208.453274955,"warnFlag":4},{"addRowId":12.065521064301552,"coinId":160,"coinName":"IOTA","coinNameCN":"IOTA","coinTitle":"IOTA","lastUpdateTime":"2019-08-01 17:28:42.0","openPrice":0.26141,"platformId":6,"platformName":"Bibox","priceRmb":1.8109,"priceUpRatio":-6.44,"priceUsdt":0.250015,"relativeTrade":2,"rowId":160,"tradeCount":7569242.84591427,"warnFlag":4},{"addRowId":-8.391990836909402,"coinId":16,"coinName":"NEO","coinNameCN":"小蚁股","coinTitle":"NEO","lastUpdateTime":"2019-08-01 17:28:44.0","openPrice":16.629,"platformId":6,"platformName":"Bibox","priceRmb":111.11,"priceUpRatio":-10.8,"priceUsdt":15.333702,"relativeTrade":2,"rowId":16,"tradeCount":15534595.45318079,"warnFlag":2},{"addRowId":-7.799856397186135,"coinId":15,"coinName":"LTC","coinNameCN":"莱特币","coinTitle":"Litecoin","lastUpdateTime":"2019-08-01 17:28:44.0","openPrice":117.5153,"platformId":6,"platformName":"Bibox","priceRmb":793.58,"priceUpRatio":-3.95,"priceUsdt":108.4346,"relativeTrade":2,"rowId":15,"tradeCount":14393148.17284302,"warnFlag":4},{"addRowId":-15.942219439897806,"coinId":14,"coinName":"XRP","coinNameCN":"瑞波币","coinTitle":"Ripple","lastUpdateTime":"2019-08-01 17:28:34.0","openPrice":0.39421,"platformId":6,"platformName":"Bibox","priceRmb":2.4078,"priceUpRatio":-15.92,"priceUsdt":0.331408,"relativeTrade":2,"rowId":14,"tradeCount":404259.6552492295,"warnFlag":8},{"addRowId":-27.26372300352239,"coinId":8,"coinName":"EOS","coinNameCN":"柚子","coinTitle":"EOS","lastUpdateTime":"2019-08-01 17:28:44.0","openPrice":4.155491,"platformId":6,"platformName":"Bibox","priceRmb":55.6988,"priceUpRatio":-24.18,"priceUsdt":7.6595506,"relativeTrade":2,"rowId":8,"tradeCount":30181957.116048057,"warnFlag":8},{"addRowId":-53.257407407407406,"coinId":43,"coinName":"USDT","coinNameCN":"泰达币","coinTitle":"Tether","lastUpdateTime":"2019-08-01 17:21:44.0","openPrice":0.99859,"platformId":6,"platformName":"Bibox","priceRmb":6.59,"priceUpRatio":0.0,"priceUsdt":0.9324,"relativeTrade":2,"rowId":43,"tradeCount":59811132.28904349,"warnFlag":8},{"addRowId":-60.0,"coinId":1,"coinName":"YLC","coinNameCN":"云联","coinTitle":"YlCoin","lastUpdateTime":"2019-08-01 16:46:48.0","openPrice":1.6903E-5,"platformId":6,"platformName":"Bibox","priceRmb":1.4E-4,"priceUpRatio":0.0,"priceUsdt":9.38E-6,"relativeTrade":2,"rowId":1,"tradeCount":17023173.360996664,"warnFlag":8},{"addRowId":-64.13793103448276,"coinId":25,"coinName":"BGT","coinNameCN":"北冥币","coinTitle":"bgt","lastUpdateTime":"2019-08-01 17:28:55.0","openPrice":0.0731199,"platformId":6,"platformName":"Bibox","priceRmb":0.35,"priceUpRatio":2.94,"priceUsdt":0.0234,"relativeTrade":2,"rowId":25,"tradeCount":185872.33705567558,"warnFlag":2},{"addRowId":-73.63420427553446,"coinId":4,"coinName":"BCH","coinNameCN":"比特现金","coinTitle":"Bitcoin Cash","lastUpdateTime":"2019-08-01 17:28:36.0","openPrice":334.924,"platformId":6,"platformName":"Bibox","priceRmb":1557.81,"priceUpRatio":-22.73,"priceUsdt":213.0564,"relativeTrade":2,"rowId":4,"tradeCount":5096145.959611959,"warnFlag":8},{"addRowId":-192.960814205419,"coinId":5,"coinName":"ETH","coinNameCN":"以太坊","coinTitle":"Ethereum","lastUpdateTime":"2019-08-01 17:28:44.0","openPrice":479.606,"platformId":6,"platformName":"Bibox","priceRmb":2403.09,"priceUpRatio":-40.05,"priceUsdt":328.76418,"relativeTrade":2,"rowId":5,"tradeCount":47723486.118582806,"warnFlag":8}]
     * date : 2019.07.31 16时
     * priceRatio : {"20190729":-0.0458394845559966,"20190728":0.003928293346227966,"20190727":-0.01157258816095728,"20190726":-0.008835359465560488,"20190725":0.0}
     * btcEthPriceData : {"eth":2402.2901845638016,"btc":77850.26146538608}
     */

    private String date;
    /**
     * In the sample, each entry's values are JSON numbers, yet WarnBean stores them in String
     * fields, so they reach callers as text. The list may be null or empty, and a caller must
     * handle both.
     */
    private List<WarnBean> data;

    /**
     * btcEth : 19.162096982686316
     * eth : 2402.2901845638016
     * btc : 77850.26146538608
     */



    private Map<String,Double> btcEthPriceData;
    /**
     * priceRatio values are Object, so a caller should test with instanceof Number and then call
     * doubleValue(). A direct cast to Double throws ClassCastException if the value was stored as
     * another numeric type.
     */
    private Map<String,Object> priceRatio;

    /**
     * Returns the stored list itself, so changes made through it are visible to every holder of
     * this bean.
     */
    public List<WarnBean> getData() {
        return data;
    }

    public void setData(List<WarnBean> data) {
        this.data = data;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Map.get on a missing key such as "eth" returns null, and assigning that to a double throws
     * NullPointerException. The second doc comment lists a btcEth key that the sample under data
     * lacks, so its presence cannot be assumed.
     */
    public Map<String, Double> getBtcEthPriceData() {
        return btcEthPriceData;
    }

    public void setBtcEthPriceData(Map<String, Double> btcEthPriceData) {
        this.btcEthPriceData = btcEthPriceData;
    }

    /**
     * Returns the stored map, not a copy. It is null until setPriceRatio is called, so a caller
     * must check before iterating.
     */
    public Map<String, Object> getPriceRatio() {
        return priceRatio;
    }

    public void setPriceRatio(Map<String, Object> priceRatio) {
        this.priceRatio = priceRatio;
    }


}
