/*
 * Binds price-alert rows: each WarnBean becomes one list row showing the trading pair, platform,
 * Chinese coin name, USDT price, a computed RMB price and a signed percentage change, plus an icon
 * for whether an alert is set. The RMB price multiplies the row's USDT price by an exchange rate
 * that the owning screen passes in through setRmbPrice. For pairs not quoted in USDT, it also
 * multiplies by the bean's relative price. Tapping the settings area saves the pair's quote
 * currency and USDT price to preferences, then opens SetWarnActivity for a result on the activity
 * given to the constructor.
 */
package one.bugu.android.demon.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.android.framework.common.base.BaseListAdapter;
import com.zalbetro.android.framework.common.util.StringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.WarnBean;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.activity.SetWarnActivity;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;

public class WarnAdapter extends BaseListAdapter<WarnBean> {
    private Context context;
    /**
     * Activity that receives the SetWarnActivity result; the settings click starts the activity
     * through this reference, not through context.
     */
    private MyBaseActivity fragment;

    /**
     * Shared two-decimal format for percentage labels, so a ratio of 0.012345 renders as 1.23
     * before the percent sign is appended.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    public WarnAdapter(Context context, MyBaseActivity fragment) {
        super(context);
        this.context = context;
        this.fragment = fragment;

    }

    private String numPrice;
    private String rmbPrice;
    private String date;

    private String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRmbPrice() {
        return rmbPrice;
    }

    /**
     * Rate string by which every row's USDT price is multiplied in initData; rows bound before it
     * is set, or with it empty, use a rate of 0 and show ¥0.
     */
    public void setRmbPrice(String rmbPrice) {
        this.rmbPrice = rmbPrice;
    }

    private Double relativePrice;

    public Double getRelativePrice() {
        return relativePrice;
    }

    public void setRelativePrice(Double relativePrice) {
        this.relativePrice = relativePrice;
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.item_warn;
    }

    @Override
    public ViewHolder getViewHolder() {
        return new Holder();
    }

    /**
     * Row holder for the base adapter's contract: initView binds widgets once per inflated row,
     * initData fills them from one WarnBean, and initEvent attaches the settings click for that
     * bean.
     */
    public class Holder implements ViewHolder<WarnBean> {
        private TextView warnJyd;//交易对
        private TextView warnPlatform;//平台
        private TextView warnCoinName;//币中文名

        private TextView warnPrice;//美元价格
        private Button warnIncreate;//涨幅按钮
        private LinearLayout warnSetUp;//设置
        private TextView txtZero;
        private TextView ignore;
        private TextView priceRmb;
        private String token;
        private ImageView warnSetUpIcon;//设置里面图片 未设置、已设置

        @Override
        public void initView(View view) {
            warnJyd = (TextView) view.findViewById(R.id.item_warnJyd);
            warnPlatform = (TextView) view.findViewById(R.id.item_warnPlatform);
            warnCoinName = (TextView) view.findViewById(R.id.item_warnCoinName);
            warnPrice = (TextView) view.findViewById(R.id.item_warnPrice);
            warnIncreate = (Button) view.findViewById(R.id.item_warnIncreate);
            warnSetUp = (LinearLayout) view.findViewById(R.id.item_warnSetUp);
            warnSetUpIcon = (ImageView) view.findViewById(R.id.item_warnSetUpIcon);
            txtZero = (TextView) view.findViewById(R.id.txt_zero);
            ignore = (TextView) view.findViewById(R.id.ignore);
            priceRmb = (TextView) view.findViewById(R.id.price_rmb);
        }


        /**
         * Every widget is written from the bean on each bind, except warnIncreate, which is
         * written only when the bean has a priceUpRatio.
         */
        @Override
        @SuppressLint("SetTextI18n")
        public void initData(WarnBean warnBean) {
            warnJyd.setText(warnBean.getCoinName() + "/" + warnBean.getRelativeTrade());
            warnPlatform.setText(warnBean.getPlatformName());

            //如果是中文名称为空，则什么都不显示；当币名不为空时，若名称字符超过三个，添加省略号信息框，否则都不显示。
            if (warnBean.getCoinNameCN().equals("")) {
                ignore.setVisibility(View.GONE);
                warnCoinName.setText("");
            } else {
                // A name of four or more characters, e.g. 4 characters, shows the ignore view; one
                // to three characters hide it.
                if (warnBean.getCoinNameCN().length() > 3) {
                    ignore.setVisibility(View.VISIBLE);
                } else {
                    ignore.setVisibility(View.GONE);
                }
                warnCoinName.setText(warnBean.getCoinNameCN());
            }

            // priceUsdt must be a numeric string; toPlainString avoids exponent notation, so
            // "1E-7" displays as 0.0000001.
            BigDecimal bigDecimal = new BigDecimal(warnBean.getPriceUsdt());
            warnPrice.setText(bigDecimal.toPlainString());

            //格式化
            DecimalFormat df1 = new DecimalFormat("#.######");

            //人民币价格，将原本价位与汇率相乘
            Double num_priceUsdt = Double.parseDouble(bigDecimal.toPlainString());
            // An empty or null rate falls back to "0", which makes both RMB results 0.
            Double num_rmbRate = Double.parseDouble(StringUtil.isEmpty(rmbPrice) ? ("0") : rmbPrice);

            // USDT-quoted example: price 2.5 at rate 6.5 gives 16.25, shown as ¥16.25.
            Double num_rmbUsdt = num_priceUsdt * num_rmbRate;
            Double num_rmbOther;
            if (warnBean.getRelativePrice() != null) {
                // Non-USDT example: price 2.5, rate 6.5, relative price 0.1 gives 1.625, shown by
                // "#.######" as ¥1.625; without a relative price the factor is simply dropped.
                num_rmbOther = num_priceUsdt * num_rmbRate * warnBean.getRelativePrice();
            } else {
                num_rmbOther = num_priceUsdt * num_rmbRate;
            }

            // The comparison is exact and case-sensitive, so only the literal "USDT" takes the
            // plain-rate branch.
            if (!warnBean.getRelativeTrade().equals("USDT")) {//如果不是USDT，则为换算到其他的相应的价格
                priceRmb.setText("¥" + df1.format(num_rmbOther));
            } else {//USDT计算后人民币的数
                priceRmb.setText("¥" + df1.format(num_rmbUsdt));
            }

            //1.正负号以priceUpRatio涨幅为界；2.priceUpRatio为0时按开盘价计算涨幅
            if (!StringUtil.isEmpty(warnBean.getPriceUpRatio())) {//通过涨幅比例计算
                // Any parse failure below is swallowed, which leaves the button's text and color
                // as they were before this bind.
                try {
                    // The ratio is a fraction: "0.0123" becomes +1.23%, and "-0.05" becomes -5.00%
                    // (the minus sign comes from the format).
                    Double priceUpRatio = Double.parseDouble(warnBean.getPriceUpRatio());
                    if (priceUpRatio > 0) {//涨幅，正数展示
                        warnIncreate.setText("+" + df.format(priceUpRatio * 100) + "%");
                        warnIncreate.setBackgroundColor(Color.parseColor("#35BC78"));
                    } else if (priceUpRatio < 0) {//负数，跌幅展示
                        warnIncreate.setText(df.format(priceUpRatio * 100) + "%");
                        warnIncreate.setBackgroundColor(Color.parseColor("#FE7361"));
                    } else {//为0时
                        // A zero ratio falls back to comparing the current price with the opening
                        // price; a missing or zero opening price shows 0.00%, which also avoids
                        // dividing by zero.
                        if (warnBean.getOpenPrice() == null || Double.parseDouble(warnBean.getOpenPrice()) == 0) {//1.判空；2.string转成double类型
                            warnIncreate.setText("0.00%");
                            warnIncreate.setBackgroundColor(Color.parseColor("#C0C7C6"));
                        } else {
                            Double currentPrice = Double.parseDouble(warnBean.getPriceUsdt());//当前对应币的USDT价格
                            Double openPrice = Double.parseDouble(warnBean.getOpenPrice());
                            // Example: current 11 and open 10 give (11-10)/10 = 0.1, shown as
                            // +10.00%.
                            Double ratio = (currentPrice - openPrice) / openPrice;
                            if (ratio > 0) {//涨幅，正数展示
                                warnIncreate.setText("+" + df.format(ratio * 100) + "%");
                                warnIncreate.setBackgroundColor(Color.parseColor("#35BC78"));
                            } else if (ratio < 0) {//负数，跌幅展示
                                warnIncreate.setText(df.format(ratio * 100) + "%");
                                warnIncreate.setBackgroundColor(Color.parseColor("#FE7361"));
                            } else {//为0时
                                warnIncreate.setText("0.00%");
                                warnIncreate.setBackgroundColor(Color.parseColor("#C0C7C6"));
                            }
                        }
                    }
                } catch (Exception e) {
                    //解析失败时忽略
                }
            }
            // Only the exact string "0" shows the not-set icon; any other value, such as "1",
            // shows the set icon.
            if (warnBean.getWarnFlag().equals("0")) {//显示未设置
                warnSetUpIcon.setImageResource(R.mipmap.weishezhi);
            } else {//显示已设置
                warnSetUpIcon.setImageResource(R.mipmap.yishezhi);
            }
        }

        /**
         * The listener captures this bind's bean, so a recycled row always opens settings for the
         * coin it currently shows.
         */
        @Override
        public void initEvent(final WarnBean warnBean) {
            warnSetUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //存储币种相关信息，设置页面使用
                    PreferencesUtil.getInstance().putString(context, "relativeTrade", warnBean.getRelativeTrade());//比较币种
                    // Written before the activity starts, so both values are in preferences by the
                    // time SetWarnActivity runs.
                    PreferencesUtil.getInstance().putString(context, "priceUsdt", warnBean.getPriceUsdt());//当前交易对USDT价格

                    List<ParamUtils.NameValue> parList = ParamUtils.build()
                            .put("platformName", warnBean.getPlatformName())
                            .put("coinName", warnBean.getCoinName())
                            .put("relativeTrade", warnBean.getRelativeTrade())
                            .put("platformId", warnBean.getPlatformId())
                            .put("coinId", warnBean.getCoinId())
                            .put("warnFlag", warnBean.getWarnFlag())
                            .put("coinNameCN", warnBean.getCoinNameCN())
                            .create();
                    // The bean's identifying fields travel as name-value extras, and the result
                    // comes back to fragment under request code 1001.
                    IntentUtils.startAtyForResult(fragment, SetWarnActivity.class, parList, 1001);
                }
            });
        }

    }


}
