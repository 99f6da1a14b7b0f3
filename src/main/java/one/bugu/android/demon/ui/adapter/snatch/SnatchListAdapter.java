/*
 * Binds lottery-period rows for a list built on BaseListAdapter: each Holder looks up its views
 * once in initView, then initData fills them from a DataBean and initEvent wires the row click.
 * setShowStatus sets visibility, labels and colors from the status code (10, 20, 30, 40).
 * initCountDownTimer must run after it, because it only acts when the timer wrapper was left
 * visible. Countdown timers are kept in a SparseArray keyed by the timer TextView's hash code, so
 * binding the same view again cancels its old timer first, and cancelAllTimers stops every stored
 * timer. When a countdown ends, the optional OnRefrushDataListener is asked to reload.
 */
package one.bugu.android.demon.ui.adapter.snatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalbetro.android.framework.common.base.BaseListAdapter;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.snatch.SnatchPeriodBean;
import one.bugu.android.demon.ui.activity.snatch.SnatchDetailsActivty;
import one.bugu.android.demon.util.ColorUtil;
import one.bugu.android.demon.util.DateUtils;
import one.bugu.android.demon.util.MyTextUtils;
import one.bugu.android.demon.util.ScreenUtils;

/**
 * 夺宝列表Adapter
 */
public class SnatchListAdapter extends BaseListAdapter<SnatchPeriodBean.DataBean> {

    /**
     * Only BUYING (0) matters in the shown code: a flag of 0 picks color_buying_remain for the
     * remaining-count text in setShowStatus.
     */
    public static final int BUYING = 0;
    public static final int BUYING_ENDING = 1;
    private Context mContext;
    /**
     * Compared with 0 in setShowStatus to choose the default color of the remaining-count text;
     * statuses 10 and 20 then override that color.
     */
    private int flag = 0;

    /**
     * Stays null when the two-argument constructor is used; onFinish checks for null before
     * calling it.
     */
    private OnRefrushDataListener refrushDataListener;
    //储存每一期的倒计时对象
    private SparseArray<CountDownTimer> countDownCounters;

    /**
     * Without a listener, finished countdowns still hide their wrapper but trigger no data
     * refresh.
     */
    public SnatchListAdapter(Context context, int flag) {
        super(context);
        this.flag = flag;

        mContext = context;
        countDownCounters = new SparseArray<>();
    }
    public SnatchListAdapter(Context context, int flag,OnRefrushDataListener refrushDataListener) {
        super(context);
        this.flag = flag;
        mContext = context;
        this.refrushDataListener =refrushDataListener;
        countDownCounters = new SparseArray<>();
    }
    @Override
    public int getContentLayoutId() {
        return R.layout.adapter_buying_layout;
    }

    @Override
    public ViewHolder getViewHolder() {
        return new Holder();
    }

    /**
     * One instance per row view; the view fields are filled once in initView and rewritten on each
     * initData.
     */
    public class Holder implements ViewHolder<SnatchPeriodBean.DataBean> {
        private LinearLayout ll_snatch_contains;

        private ImageView iv_item_image;
        private TextView tv_item_title;           //标题
        private TextView tv_item_price_eth;           //商品名称
        private TextView tv_item_price_cny;           //CNY价格
        private ProgressBar pb_item_progressBar;  //进度条
        private TextView tv_item_remain;          //剩余数量
        private TextView tv_item_price_unit;          //单价

        private LinearLayout ll_item_btn;         //抢购购按钮
        private TextView tv_item_btn;         //抢购购按钮
        private ImageView iv_item_btn_arrows; //抢购购按钮

        //倒计时相关
        private LinearLayout ll_item_timer;             //即将开始
        private TextView tv_item_timer;             //即将开始

        @Override
        public void initView(View view) {
            iv_item_image = (ImageView) view.findViewById(R.id.iv_item_image);
            tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
            tv_item_price_eth = (TextView) view.findViewById(R.id.tv_item_price_ETH);
            tv_item_price_cny = (TextView) view.findViewById(R.id.tv_item_price_CNY);
            pb_item_progressBar = (ProgressBar) view.findViewById(R.id.pb_item_progressBar);
            tv_item_remain = (TextView) view.findViewById(R.id.tv_item_remain);
            tv_item_price_unit = (TextView) view.findViewById(R.id.tv_item_price_unit);

            ll_item_btn = (LinearLayout) view.findViewById(R.id.ll_item_btn);
            tv_item_btn = (TextView) view.findViewById(R.id.tv_item_btn);
            iv_item_btn_arrows = (ImageView) view.findViewById(R.id.iv_item_btn_arrows);
            ll_snatch_contains =  (LinearLayout) view.findViewById(R.id.ll_snatch_contains);

            ll_item_timer = (LinearLayout) view.findViewById(R.id.ll_item_timer);
            tv_item_timer = (TextView) view.findViewById(R.id.tv_item_timer);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void initData(SnatchPeriodBean.DataBean data) {
            setShowStatus(data.getSTATUS(), data);

            // The guard avoids division by zero; with 30 bought out of 120, the progress is 30 *
            // 100 / 120 = 25.
            if(data.getGoodsNum()>0){
                pb_item_progressBar.setProgress(data.getBoughtNum() * 100 / data.getGoodsNum());
            }else {
                pb_item_progressBar.setProgress(0);
            }

            //加载商品图片
            Glide.with(mContext)
                    .load(data.getGoodsImg())
                    .placeholder(R.mipmap.icon_snatch_def)
                    .into(iv_item_image);

            //标题信息处理
            if (TextUtils.equals(data.getGoodsId(),"1")) {
                // Goods id "1" gets a fixed title instead of the period number, and initEvent
                // treats it the same way.
                tv_item_title.setText("新人专属活动(每位用户仅限一次)");

            } else {
                tv_item_title.setText("第" + data.getPeriodNo() + "期");
            }
            //价格信息处理
            tv_item_price_eth.setText(data.getGoodsName());
            //设置价格单位格式
            String price = data.getGoodsPrice()+"BGT/份";
            // MyTextUtils receives the span range from index 1 to the end and a 12sp size
            // converted to pixels; the first character is outside that range.
            SpannableString priceSpan = MyTextUtils.getInstance().setAutoTextSize(price, 1, price.length(), ScreenUtils.spToPx(mContext,12.0F));
            tv_item_price_unit.setText(priceSpan);

            //进行时间处理
            initCountDownTimer(tv_item_timer, ll_item_timer, tv_item_btn,DateUtils.getLongTime(data.getStartTime(), "yyyy-MM-dd HH:mm:ss"));

            tv_item_price_cny.setText("≈"+data.getGoodsCost()+"元");
        }
        @Override
        public void initEvent(final SnatchPeriodBean.DataBean data) {
            // The whole row container takes the click, not the button views.
            ll_snatch_contains.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tvItemBtnString = tv_item_btn.getText().toString().trim();
                    //即将开始按钮的处理
                    if (data.getSTATUS()==10) {
                        Toast.makeText(mContext, "该活动暂未开始, 请稍后...",Toast.LENGTH_SHORT).show();
                    } else if(!TextUtils.isEmpty(data.getInviteText())&&TextUtils.equals(data.getGoodsId(),"1")){
                        Toast.makeText(mContext, "每人仅限抢一次",Toast.LENGTH_SHORT).show();
                    }else {
                        // The whole bean is passed under "SNATCH_DATA", with snatchType 1, to the
                        // details screen.
                        Intent it = new Intent(mContext, SnatchDetailsActivty.class);
                        it.putExtra("SNATCH_DATA", data);
                        it.putExtra("snatchType", 1);
                        mContext.startActivity(it);
                    }
                }
            });
        }
        //根据状态设置显示
        @SuppressLint("SetTextI18n")
        private void setShowStatus(int status, SnatchPeriodBean.DataBean data) {
            // Only status 10 shows the countdown and only status 20 shows the progress bar; every
            // other code hides both.
            ll_item_timer.setVisibility(status==10 ? View.VISIBLE : View.GONE);
            pb_item_progressBar.setVisibility(status==20 ? View.VISIBLE : View.GONE);

            //字体颜色控制
            tv_item_price_unit.setSelected(status != 10);

            // Status 10 hides both the arrow and the button text, status 40 hides only the arrow,
            // and the rest show both.
            iv_item_btn_arrows.setVisibility((status==40 || status==10) ? View.GONE : View.VISIBLE);
            tv_item_btn.setVisibility((status==10) ? View.GONE : View.VISIBLE);


            // This is the default color for statuses 30 and 40; cases 10 and 20 replace it with
            // fixed colors.
            tv_item_remain.setTextColor(ColorUtil.getColor(mContext, flag==0 ? R.color.color_buying_remain : R.color.color_999999));
            // A status code outside 10 to 40 leaves the button text, background and remaining text
            // as the views already held them.
            switch (status) {
                case 10: //即将开始
                    tv_item_btn.setText("即将开始");
                    ll_item_btn.setBackgroundResource(R.mipmap.duobao_weikaishi_button);
                    tv_item_remain.setText("总计"+data.getGoodsNum() + "份");
                    tv_item_remain.setTextColor(Color.parseColor("#5856D0"));
                    break;
                case 20://抢购中
                    tv_item_btn.setText("立即抢购");
                    ll_item_btn.setBackgroundResource(R.mipmap.duobao_qianggou_button);
                    // Same calculation as in initData; with 120 goods and 30 bought it sets 25.
                    pb_item_progressBar.setProgress(data.getGoodsNum() > 0 ? data.getBoughtNum() * 100 / data.getGoodsNum() : 0);
                    // With 120 goods and 30 bought, this reads "仅剩90份(共120份）".
                    tv_item_remain.setText("仅剩"+(data.getGoodsNum() - data.getBoughtNum()) + "份(共"+data.getGoodsNum()+"份）");
                    tv_item_remain.setTextColor(Color.parseColor("#FF5453"));
                    break;
                case 30://待开奖
                    tv_item_btn.setText("等待开奖");
                    ll_item_btn.setBackgroundResource(R.mipmap.duobao_qianggou_button);
                    tv_item_remain.setText("总计"+data.getGoodsNum() + "份(已抢光)");
                    break;
                case 40://已开奖
                    tv_item_btn.setText("已开奖");
                    ll_item_btn.setBackgroundResource(R.mipmap.duobao_yikaijiang);

                    tv_item_remain.setText("总计"+data.getGoodsNum() + "份(已抢光)");
                    break;
            }
        }

    }

    /**
     * mTime is the start time in epoch milliseconds; the countdown runs from now until then,
     * ticking each second.
     */
    private void initCountDownTimer(TextView showCountDownView, final LinearLayout llWrap, final TextView tvBtn, long mTime) {
        // A GONE wrapper means the status is not 10, so no timer is started or cancelled.
        if (llWrap.getVisibility() != View.GONE) {
            // The key is the TextView's hash code, so each row view has at most one stored timer.
            CountDownTimer countDownTimer = countDownCounters.get(showCountDownView.hashCode());
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            long timer = mTime;
            // This turns mTime into milliseconds remaining; a start 90,000 ms ahead gives a
            // 90-second countdown.
            timer -= System.currentTimeMillis();
            Log.d("initCountDownTimer", "initCountDownTimer:  === " + timer);

            if (timer > 0) {
                final TextView textView = showCountDownView;
                countDownTimer = (new CountDownTimer(timer, 1000) {
                    String timeText ;
                    // DateUtils.secToTime formats the remaining milliseconds as the shown time
                    // text.
                    public void onTick(long millisUntilFinished) {
                        timeText = DateUtils.secToTime(millisUntilFinished);
                        textView.setText(timeText);
                    }
                    // Runs once the remaining time is used up. It hides the wrapper and asks the
                    // listener to reload, so the list can be bound again with a new status.
                    public void onFinish() {
                        //倒计时结束后隐藏倒计时, 并刷新数据
                        llWrap.setVisibility(View.GONE);
                        if(refrushDataListener !=null){
                            refrushDataListener.refrushData();
                        }
                    }
                }).start();

                // put replaces any earlier timer stored under the same view key.
                countDownCounters.put(showCountDownView.hashCode(), countDownTimer);
            } else {
                //计算时间为负值, 则立即隐藏, 显示抢购等的按钮
                llWrap.setVisibility(View.GONE);
                // A start time already past skips the timer and shows the button text straight
                // away.
                tvBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 把所有的 倒计时 取消掉
     */
    public void cancelAllTimers() {
        // The timers are cancelled but left in the array; a later initCountDownTimer for the same
        // view cancels and replaces its entry.
        if (countDownCounters != null) {
            int length = countDownCounters.size();
            for (int i = 0; i < length; i++) {
                CountDownTimer cdt = countDownCounters.get(countDownCounters.keyAt(i));
                if(cdt != null) {
                    cdt.cancel();
                }
            }
        }
    }

    /**
     * Implemented by the list owner to reload periods when a countdown reaches zero.
     */
    public interface OnRefrushDataListener {
        void refrushData();
    }
}
