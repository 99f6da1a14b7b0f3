/*
 * Binds the rows of the exchange-order list. pageType is fixed at construction and chooses the
 * state text color and the arrow icon for every row. Each bind loads the first of the
 * comma-separated goods images through Glide, with a default image as placeholder and on error. It
 * also fills in the name, purchase time and order number, and maps the numeric delivery status to
 * a label.
 */
package one.bugu.android.demon.ui.adapter.exchange;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalbetro.android.framework.common.base.BaseListAdapter;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.exchange.ExchangeItemBean;

/**
 * 兑换中心Adapter
 */
public class ExchangeAdapter extends BaseListAdapter<ExchangeItemBean> {
    private Context context;
    /**
     * 0 selects the first color and icon pair; any other value selects the second.
     */
    private int pageType;


    public ExchangeAdapter(Context context, int pageType) {
        super(context);
        this.context = context;
        this.pageType = pageType;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.adapter_exchange;
    }

    @Override
    public ViewHolder getViewHolder() {
        return new Holder();
    }

    public class Holder implements ViewHolder<ExchangeItemBean> {
        private ImageView iv_exchnage_image;
        private TextView tv_exchange_title;
        private TextView tv_exchange_date;
        private TextView tv_exchange_order;
        private TextView tv_exchange_state;
        private LinearLayout ll_exchange_container;
        private ImageView iv_exchange_arrow;


        @Override
        public void initView(View view) {
            iv_exchnage_image = (ImageView) view.findViewById(R.id.iv_exchnage_image);
            tv_exchange_title = (TextView) view.findViewById(R.id.tv_exchange_title);
            tv_exchange_date = (TextView) view.findViewById(R.id.tv_exchange_date);
            tv_exchange_order = (TextView) view.findViewById(R.id.tv_exchange_order);
            tv_exchange_state = (TextView) view.findViewById(R.id.tv_exchange_state);
            ll_exchange_container = (LinearLayout) view.findViewById(R.id.ll_exchange_container);
            iv_exchange_arrow = (ImageView) view.findViewById(R.id.iv_exchange_arrow);
        }



        @SuppressLint("SetTextI18n")
        @Override
        public void initData(ExchangeItemBean exchangeBean) {
            // Both branches set color and icon, so a recycled row never keeps the styling of the
            // other page type.
            if (pageType == 0) {
                tv_exchange_state.setTextColor(0xFFFB403F);
                iv_exchange_arrow.setImageResource(R.mipmap.icon_exchange_not);
            } else {
                tv_exchange_state.setTextColor(0xFF5856D0);
                iv_exchange_arrow.setImageResource(R.mipmap.icon_exchange_arrow);
            }
            String goodsUrl = "";
            try {
                // "a.png,b.png" yields "a.png"; if the image string is null, the exception is
                // caught and goodsUrl stays the empty string.
                goodsUrl = exchangeBean.getGoodsImg().split(",")[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The same default drawable serves as placeholder while loading and as the image when
            // loading fails.
            Glide.with(context).load(goodsUrl)
                    .placeholder(R.mipmap.icon_snatch_def)
                    .error(R.mipmap.icon_snatch_def)
                    .into(iv_exchnage_image);
            tv_exchange_title.setText(exchangeBean.getGoodsName()); //兑换商品名称
            tv_exchange_date.setText(exchangeBean.getBuyTime());    //兑换时间
            tv_exchange_order.setText("订单号：" + exchangeBean.getOrderNo()); //订单号
            // Codes 30 and 40 share one label; any other code sets no text, so the view keeps
            // whatever it showed before.
            switch (exchangeBean.getFhStatus()) {
                case 10:
                    tv_exchange_state.setText("尚未兑换");
                    break;
                case 20:
                    tv_exchange_state.setText("正在申请");
                    break;
                case 30:
                    tv_exchange_state.setText("已兑换");
                    break;
                case 40:
                    tv_exchange_state.setText("已兑换");
                    break;
            }
        }

        @Override
        public void initEvent(ExchangeItemBean exchangeBean) {
        }

    }
}
