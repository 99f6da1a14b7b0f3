/*
 * Shows exchange goods rows with an image, title, stock and state, and runs a per-row countdown to
 * the start time for goods not yet started. Start times are compared against the server clock:
 * setNetTime stores the offset between server and device time, and initCountDownTimer subtracts
 * it, so setNetTime must run before rows are bound for the offset to apply. Timers live in a
 * SparseArray keyed by the timer TextView's hash code, which lets a recycled row cancel its old
 * countdown. When a countdown ends, the registered OnRefrushDataListener is told which goods id to
 * reload.
 */
package one.bugu.android.demon.ui.adapter.snatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.exchange.ShopExchangeBean;
import one.bugu.android.demon.ui.widget.CustomListAdapter;
import one.bugu.android.demon.ui.widget.RoundCornerImageView;
import one.bugu.android.demon.util.DateUtils;
import one.bugu.android.demon.util.ScreenUtils;

/**
 * 结束的交易所夺宝信息
 */
public class ShopExchangeTopAdapter extends CustomListAdapter<ShopExchangeBean.ListBean> {


    /**
     * Extra margin in ms added to every countdown, so each one ends one second after the computed
     * start.
     */
    private static long DELAY_TIME = 1000;
    /**
     * Server time minus device time in ms. It stays 0 until setNetTime receives a non-empty time.
     */
    private long differTime = 0;
    private OnRefrushDataListener refrushDataListener;
    /**
     * Holds one timer per timer TextView, keyed by view.hashCode().
     */
    private SparseArray<CountDownTimer> countDownCounters;
    /**
     * Held only for callers through the getter and setter; row rendering does not read it.
     */
    private ShopExchangeBean.GoodTypeBean goodsType;

    public ShopExchangeTopAdapter(Context context, ArrayList<ShopExchangeBean.ListBean> objList) {
        super(context, objList);

        countDownCounters = new SparseArray<>();

    }


    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.view_snatch_over, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setEndingSnatchEvnet(mObjList.get(position), holder);
        return convertView;
    }

    public void setGoodsType(ShopExchangeBean.GoodTypeBean goodsType) {
        this.goodsType = goodsType;
    }

    public ShopExchangeBean.GoodTypeBean getGoodsType() {
        return goodsType;
    }


    public void setNetTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            // If the server reports 10:00:05 while the device reads 10:00:00, differTime is 5000
            // ms.
            long netTime = DateUtils.getLongTime(time, "yyyy-MM-dd HH:mm:ss");
            long localTime = System.currentTimeMillis();
            differTime = netTime - localTime;
        }

    }

    public void setRefrushDataListener(OnRefrushDataListener refrushDataListener) {
        this.refrushDataListener = refrushDataListener;
    }


    /**
     * @param listBean 兑换商品信息
     */
    @SuppressLint("SetTextI18n")
    private void setEndingSnatchEvnet(ShopExchangeBean.ListBean listBean, ViewHolder holder) {
        holder.iv_item_image.setType(1);
        holder.iv_item_image.setRoundRadius((int) ScreenUtils.dpToPx(mContext, 5));
        // Only the first comma-separated URL is loaded, so "a.jpg,b.jpg" gives "a.jpg". An empty
        // field leaves "" and Glide shows the placeholder.
        String imageUrl = "";
        String goodsImg = listBean.getGoodsImg();
        try {
            if (!TextUtils.isEmpty(goodsImg)) {
                imageUrl = listBean.getGoodsImg().split(",")[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
            imageUrl = "";
        }


        Glide.with(mContext).load(imageUrl).placeholder(R.mipmap.icon_snatch_def).into(holder.iv_item_image);
        holder.tv_item_title.setText(listBean.getGoodsName());
        int goodsState = listBean.getGoodsState();
        // Only state 10 (not started) shows the countdown. States 20 and 30 show the state panel
        // with text and an icon instead.
        holder.tv_item_timer.setVisibility(goodsState == 10 ? View.VISIBLE : View.GONE);
        holder.ll_item_state.setVisibility(goodsState == 10 ? View.GONE : View.VISIBLE);
        switch (goodsState) {
            case 10://尚未开始
                holder.tv_item_repertory.setText("尚未开始");
                break;
            case 20://进行中
                holder.tv_item_repertory.setText("库存" + listBean.getKcNumResidue());
                holder.tv_item_state.setText("进行中");
                holder.iv_item_state.setImageResource(R.mipmap.icon_shop_exchange_running);
                break;
            case 30://结束
                holder.tv_item_repertory.setText("库存" + listBean.getKcNumResidue());
                holder.tv_item_state.setText("已结束");
                holder.iv_item_state.setImageResource(R.mipmap.icon_shop_exchange_end);
                break;
            default:
                break;
        }
        // The start time is parsed for every row, but initCountDownTimer returns early when the
        // timer view is hidden.
        long longTime = DateUtils.getLongTime(listBean.getStartTime(), "yyyy-MM-dd HH:mm:ss");
        initCountDownTimer(holder.tv_item_timer, longTime, differTime, listBean.getGoodsId());

    }


    private void initCountDownTimer(final TextView view, long mTime, long differTime, final int goodsId) {

        // Rows outside state 10 have tv_item_timer hidden and get no new countdown.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // Cancelling the timer stored for this TextView stops an earlier item's countdown from
        // writing into the recycled row.
        CountDownTimer countDownTimer = countDownCounters.get(view.hashCode());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Remaining time on the server clock plus DELAY_TIME. If the start is 60 000 ms after
        // device now and differTime is 5000, timer = 60 000 - 5000 + 1000 = 56 000 ms.
        long timer = mTime - System.currentTimeMillis() - differTime + DELAY_TIME;
        if (timer > 0) {
            // Ticks every second and shows the remaining ms formatted by DateUtils.secToTime.
            countDownTimer = new CountDownTimer(timer, 1000) {


                @Override
                public void onTick(long millisUntilFinished) {
                    String timeText = DateUtils.secToTime(millisUntilFinished);
                    view.setText(timeText);

                }

                @Override
                public void onFinish() {
                    // On finish the label switches to 即将开始, and the listener, if set, reloads this
                    // goods id.
                    view.setText("即将开始");
                    if (refrushDataListener != null) {
                        refrushDataListener.refrushData(goodsId);
                    }

                }
            }.start();
            countDownCounters.put(view.hashCode(), countDownTimer);
        } else {
            // A start time already reached shows the label and asks for a refresh at once; no
            // timer is stored.
            view.setText("即将开始");
            if (refrushDataListener != null) {
                refrushDataListener.refrushData(goodsId);
            }
        }


    }

    /**
     * Cancels every stored timer; the entries remain in the array.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null)
            return;
        CountDownTimer cdt;
        for (int i = 0, length = countDownCounters.size(); i < length; i++) {
            cdt = countDownCounters.get(countDownCounters.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }


    public static class ViewHolder {
        public View rootView;
        public RoundCornerImageView iv_item_image;
        public TextView tv_item_title;
        public TextView tv_item_repertory;
        public TextView tv_item_timer;
        public ImageView iv_item_state;
        public TextView tv_item_state;
        public LinearLayout ll_item_state;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_item_image = (RoundCornerImageView) rootView.findViewById(R.id.iv_item_image);
            this.tv_item_title = (TextView) rootView.findViewById(R.id.tv_item_title);
            this.tv_item_repertory = (TextView) rootView.findViewById(R.id.tv_item_repertory);
            this.tv_item_timer = (TextView) rootView.findViewById(R.id.tv_item_timer);
            this.iv_item_state = (ImageView) rootView.findViewById(R.id.iv_item_state);
            this.tv_item_state = (TextView) rootView.findViewById(R.id.tv_item_state);
            this.ll_item_state = (LinearLayout) rootView.findViewById(R.id.ll_item_state);

        }

    }


    /**
     * Implemented by the host to reload data for a goods id whose countdown has reached its start.
     */
    public interface OnRefrushDataListener {
        void refrushData(int goodsId);
    }
}
