/*
 * Lists coin pairs as "coin/trade" text with an add icon that reflects the pair's focus flag.
 * Tapping the icon only reports the bean to the registered ClickListener. The caller then reports
 * the new flag back through updateItemById, which changes the matching bean and redraws the list.
 */
package one.bugu.android.demon.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetro.android.framework.common.base.BaseListAdapter;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.CoinBean;

public class CoinAdapter extends BaseListAdapter<CoinBean> {
    private Context context;

    public CoinAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.item_coin;
    }

    @Override
    public ViewHolder getViewHolder() {
        return new Holder();
    }

    public class Holder implements ViewHolder<CoinBean> {

        private TextView tvCoin;
        private ImageView icon;


        @Override
        public void initView(View convertView) {
            tvCoin = convertView.findViewById(R.id.text_coin);
            icon = convertView.findViewById(R.id.image_add);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void initData(CoinBean resultBean) {
            // Shows the coin name and the relative trade joined by a slash, for example "BTC" and
            // "USDT" give "BTC/USDT".
            tvCoin.setText(resultBean.getCoinName() + "/" + resultBean.getRelativeTrade());
            // The null check comes before equals. Only the exact string "1" shows the selected
            // icon; null or any other value shows the plain add icon.
            if (resultBean.getFocusFlag() != null && resultBean.getFocusFlag().equals("1")) {
                icon.setImageResource(R.mipmap.icon_add_selected);
            } else {
                icon.setImageResource(R.mipmap.icon_add);
            }

        }

        @Override
        public void initEvent(final CoinBean resultBean) {
           // The listener is set again on every bind and captures this bind's bean, so a recycled
           // row reports the item it currently shows.
           icon.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // With no listener registered, taps do nothing.
                   if(onSelfClickListener !=null){
                       onSelfClickListener.add(resultBean);
                   }
               }
           });
        }
    }

    private ClickListener onSelfClickListener;

    public ClickListener getOnSelfClickListener() {
        return onSelfClickListener;
    }

    public void setOnSelfClickListener(ClickListener onSelfClickListener) {
        this.onSelfClickListener = onSelfClickListener;
    }

    public interface ClickListener {
        void add(CoinBean entity);
    }

    /**
     * Scans the adapter's list in order and updates only the first bean whose row id equals the
     * given id, then redraws. If no bean matches, nothing changes and no redraw happens.
     */
    public void updateItemById(long id, String focusFlag) {
        for (CoinBean coinBean : super.list) {
            if (coinBean.getRowId() == id) {
                coinBean.setFocusFlag(focusFlag);
                notifyDataSetChanged();
                break;
            }
        }
    }
}
