/*
 * Renders each two-player snatch period as a list row showing the goods image, title, price,
 * progress, a pre-start countdown, and two buyer avatars with result labels. getContentLayoutId
 * and getViewHolder give BaseListAdapter the row layout and a Holder. In the Holder, initView
 * binds the views, initData fills them from a DataBean, and initEvent attaches the click handling.
 * Countdown timers are shared across rows in a SparseArray keyed by the timer TextView's hashCode,
 * so rebinding a view cancels its earlier timer. cancelAllTimers stops every stored timer, and a
 * finished countdown asks the optional listener to refresh the data.
 */
package one.bugu.android.demon.ui.adapter.snatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.base.BaseListAdapter;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.snatch.SnatchPeriodBean;
import one.bugu.android.demon.ui.activity.snatch.SnatchDetailsActivty;
import one.bugu.android.demon.ui.widget.CircleImageView;
import one.bugu.android.demon.util.DateUtils;
import one.bugu.android.demon.util.MyTextUtils;
import one.bugu.android.demon.util.ScreenUtils;

public class SnatchDoublePKAdapter extends BaseListAdapter<SnatchPeriodBean.DataBean> {

    /**
     * Keyed by the hashCode of the countdown TextView, so each timer view has at most one entry; a
     * new timer for the same view replaces the old one after it is cancelled.
     */
    private SparseArray<CountDownTimer> countDownCounters;
    private int flag = 0;
    private Context mContext;
    public static final int BUYING         = 0;//抢购中
    public static final int BUYING_ENDING  = 1;//揭晓中
    /**
     * Null when the two-argument constructor is used; every call site checks for null before
     * notifying it.
     */
    private OnRefrushDataListener refrushDataListener;


    public SnatchDoublePKAdapter(Context context, int flag) {
        super(context);
        this.flag = flag;
        mContext = context;
        countDownCounters = new SparseArray<>();
    }


    /**
     * Same as the other constructor, but also keeps a listener that is told when a countdown
     * reaches zero.
     */
    public SnatchDoublePKAdapter(Context context, int flag, OnRefrushDataListener refrushDataListener) {
        super(context);
        this.flag = flag;
        mContext = context;
        this.refrushDataListener = refrushDataListener;
        countDownCounters = new SparseArray<>();
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.adapter_double_pk_layout;
    }

    @Override
    public ViewHolder getViewHolder() {
        return new Holder();
    }

    /**
     * 倒计时
     */
    private void initCountDownTimer(final TextView view, final LinearLayout layout, long mTime) {
        // setShowStatus leaves the timer row visible only for status 10, so every other status
        // returns here without starting a timer.
        if (layout.getVisibility() == View.GONE) {
            return;
        }
        // Cancelling first stops an older timer from writing its own remaining time into the same
        // TextView alongside the new one.
        CountDownTimer countDownTimer = countDownCounters.get(view.hashCode());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // mTime is an absolute start time in epoch milliseconds, so the remaining time is the
        // start minus now; a start 90,000 ms ahead gives a 90-second timer that ticks each second.
        long timer = mTime;
        timer -= System.currentTimeMillis();

        if (timer > 0) {
            countDownTimer = new CountDownTimer(timer, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The TextView shows the remaining milliseconds as formatted by
                    // DateUtils.secToTime on each tick.
                    String timeText = DateUtils.secToTime(millisUntilFinished);
                    view.setText(timeText);
                }

                @Override
                public void onFinish() {
                    // At zero the countdown row is hidden and the listener, if any, is asked to
                    // reload, because the row's status was set for a period that has now started.
                    layout.setVisibility(View.GONE);
                    if(refrushDataListener != null){
                        refrushDataListener.refrushData();
                    }
                }
            }.start();

            countDownCounters.put(view.hashCode(), countDownTimer);
        } else {
            // A start time that is now or already past gets no timer, and its countdown row is
            // simply hidden.
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * 取消所有计时器
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        // Timers are cancelled but left in the map; a later bind on the same view cancels its
        // entry again before replacing it.
        int length = countDownCounters.size();
        for (int i = 0; i < length; i++) {
            int key = countDownCounters.keyAt(i);
            CountDownTimer cdt = countDownCounters.get(key);
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }


    public class Holder implements ViewHolder<SnatchPeriodBean.DataBean> {
        private TextView       tv_item_title;
        private TextView       tv_item_price_eth;
        private TextView       tv_item_price_cny;
        private ProgressBar    pb_item_progressBar;
        private TextView       tv_item_remain;
        private TextView       tv_item_price_unit;
        private LinearLayout   ll_item_btn;
        private TextView       tv_item_btn;
        private ImageView      iv_item_btn_arrows;
        private ImageView      iv_item_image;
        private LinearLayout   ll_snatch_contains;
        private LinearLayout   ll_item_timer;
        private TextView       tv_item_timer;

        private CircleImageView civ_buy_left;
        private TextView        tv_buy_left;
        private ImageView       iv_buy_left_bg;
        private ImageView       iv_buy_left_sign;
        private ImageView       iv_buy_right_sign;
        private ImageView       iv_buy_right_bg;
        private CircleImageView civ_buy_right;
        private TextView        tv_buy_right;


        @Override
        public void initView(View view) {
            iv_item_image = view.findViewById(R.id.iv_item_image);
            tv_item_title = view.findViewById(R.id.tv_item_title);
            tv_item_price_eth = view.findViewById(R.id.tv_item_price_ETH);
            tv_item_price_cny = view.findViewById(R.id.tv_item_price_CNY);
            pb_item_progressBar = view.findViewById(R.id.pb_item_progressBar);
            tv_item_remain = view.findViewById(R.id.tv_item_remain);
            tv_item_price_unit = view.findViewById(R.id.tv_item_price_unit);
            ll_item_btn = view.findViewById(R.id.ll_item_btn);
            tv_item_btn = view.findViewById(R.id.tv_item_btn);
            iv_item_btn_arrows = view.findViewById(R.id.iv_item_btn_arrows);
            ll_snatch_contains = view.findViewById(R.id.ll_snatch_contains);
            ll_item_timer = view.findViewById(R.id.ll_item_timer);
            tv_item_timer = view.findViewById(R.id.tv_item_timer);
            civ_buy_left = view.findViewById(R.id.civ_buy_left);
            tv_buy_left = view.findViewById(R.id.tv_buy_left);
            iv_buy_left_bg = view.findViewById(R.id.iv_buy_left_bg);
            iv_buy_left_sign = view.findViewById(R.id.iv_buy_left_sign);
            iv_buy_right_sign = view.findViewById(R.id.iv_buy_right_sign);
            iv_buy_right_bg = view.findViewById(R.id.iv_buy_right_bg);
            civ_buy_right = view.findViewById(R.id.civ_buy_right);
            tv_buy_right = view.findViewById(R.id.tv_buy_right);
        }


        @Override
        @SuppressLint("SetTextI18n")
        public void initData(final SnatchPeriodBean.DataBean data) {

            // This must run before initCountDownTimer, because it sets the timer row's visibility,
            // which that method checks, and it hides all four winner markers so only this bind's
            // result shows.
            setShowStatus(data.getSTATUS(), data);
            if (data.getGoodsNum() > 0) {  //进度条
                // Integer percent with truncation: 3 bought of 8 gives 300 / 8 = 37; the goodsNum
                // guard avoids dividing by zero.
                pb_item_progressBar.setProgress(data.getBoughtNum() * 100 / data.getGoodsNum());
            } else {
                pb_item_progressBar.setProgress(0);
            }

            // 占位图
            Glide.with(mContext)
                    .load(data.getGoodsImg())
                    .placeholder(R.mipmap.icon_snatch_def)
                    .into(iv_item_image);

            // Goods id "1" gets a fixed new-user title; any other id shows its period number.
            if(TextUtils.equals(data.getGoodsId(), "1")){
                tv_item_title.setText("新人专属活动(每位用户仅限一次)");
            }else {
                tv_item_title.setText("第" + data.getPeriodNo() + "期");
            }

            tv_item_price_eth.setText(data.getGoodsName());   //商品名字
            String text =  data.getGoodsPrice() + "BGT/份";
            // Passes the text, the range from index 1 to its end, and 12sp converted to pixels to
            // MyTextUtils, and shows the returned span.
            SpannableString content =  MyTextUtils.getInstance().setAutoTextSize(text, 1, text.length(), ScreenUtils.spToPx(mContext, 12.0F));
            tv_item_price_unit.setText(content);

            // 倒计时
            initCountDownTimer(tv_item_timer, ll_item_timer,
                    DateUtils.getLongTime(data.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
            // The approximate price in yuan comes directly from getGoodsCost.
            tv_item_price_cny.setText("≈" + data.getGoodsCost() + "元");

            // Both labels go back to grey on every bind, because the winner branch turns one of
            // them red and that color would otherwise stay from an earlier bind.
            tv_buy_right.setTextColor(Color.parseColor("#999999"));
            tv_buy_left.setTextColor(Color.parseColor("#999999"));
            String leftImage = "";
            String rightImage = "";
            String leftID = "";
            String buyUserPhoto = data.getBuyUserPhoto();

            // getBuyUserPhoto holds comma-separated URLs, left first. With one entry, "a.png" sets
            // leftImage, then images[1] throws, and the catch leaves rightImage as "".
            if (!TextUtils.isEmpty(buyUserPhoto)) {
                try {
                    String[] images = buyUserPhoto.split(",");
                    leftImage = images[0];
                    rightImage = images[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only the first id is kept, because the winner test below compares against the left
            // buyer alone.
            String buyUserId = data.getBuyUserId();
            if (!TextUtils.isEmpty(buyUserId)) {
                try {
                    leftID = buyUserId.split(",")[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An empty URL clears any pending Glide request on the view before the default avatar
            // is set, so a late load from an earlier bind can't overwrite it.
            if(!TextUtils.isEmpty(leftImage)){
                LKUtil.getImageLoader().loadImage(leftImage, civ_buy_left, R.mipmap.nongchang_touxiang);
            }else {
                Glide.clear(civ_buy_left);
                civ_buy_left.setImageResource(R.mipmap.icon_pk_avatar_def);
            }
            if(!TextUtils.isEmpty(rightImage)){
                LKUtil.getImageLoader().loadImage(rightImage, civ_buy_right, R.mipmap.nongchang_touxiang);
            }else {
                Glide.clear(civ_buy_right);
                civ_buy_right.setImageResource(R.mipmap.icon_pk_avatar_def);
            }

            // Status 30 means both seats are taken, so both sides read as bought.
            if(data.getSTATUS() == 30){//已抢购
                tv_buy_left.setText("已抢购");
                tv_buy_right.setText("已抢购");
            }else if(data.getSTATUS() == 40){//已开奖
                String hjUserId = data.getHjUserId();
                if(!TextUtils.isEmpty(hjUserId)){
                    // Any winner id that differs from leftID counts as a right-side win, including
                    // when leftID is empty.
                    if(hjUserId.equals(leftID)){//左胜
                        iv_buy_left_bg.setVisibility(View.VISIBLE);
                        iv_buy_left_sign.setVisibility(View.VISIBLE);
                        tv_buy_right.setText("失败");
                        tv_buy_left.setText("胜利");
                        tv_buy_left.setTextColor(Color.parseColor("#FF5F5D"));
                    }else {//右胜
                        iv_buy_right_bg.setVisibility(View.VISIBLE);
                        iv_buy_right_sign.setVisibility(View.VISIBLE);
                        tv_buy_left.setText("失败");
                        tv_buy_right.setText("胜利");
                        tv_buy_right.setTextColor(Color.parseColor("#FF5F5D"));
                    }

                }else{
                    // Without a winner id, the drawn state shows both seats as bought, like status
                    // 30.
                    tv_buy_left.setText("已抢购");
                    tv_buy_right.setText("已抢购");
                }

            }else if(data.getSTATUS() == 10){//虚位以待
                tv_buy_left.setText("虚位以待");
                tv_buy_right.setText("虚位以待");
            } else {
                int boughtNum = data.getBoughtNum();

                tv_buy_left.setText(boughtNum > 0 ? "已抢购" : "虚位以待");
                tv_buy_right.setText("虚位以待");
            }
        }

        @Override
        public void initEvent(final SnatchPeriodBean.DataBean data) {
            // The check order matters: a not-yet-started period is stopped first, then the
            // one-per-person new-user period, and only after that is the details screen opened.
            ll_snatch_contains.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (data.getSTATUS() == 10) {
                        Toast.makeText(mContext, "该活动暂未开始, 请稍后...", Toast.LENGTH_SHORT).show();
                    } else if (!TextUtils.isEmpty(data.getInviteText())
                            && TextUtils.equals(data.getGoodsId(), "1")) {
                        // Reached when the status isn't 10, goodsId is "1" and inviteText is
                        // non-empty.
                        Toast.makeText(mContext, "每人仅限抢一次", Toast.LENGTH_SHORT).show();
                    } else {
                        // The whole bean travels as the SNATCH_DATA extra, so the details screen
                        // gets it without a reload; snatchType 2 is passed with it.
                        Intent intent = new Intent(mContext, SnatchDetailsActivty.class);
                        intent.putExtra("SNATCH_DATA", data);
                        intent.putExtra("snatchType", 2);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        @SuppressLint("SetTextI18n")
        private void setShowStatus(int SNATCH_STATUS, SnatchPeriodBean.DataBean data) {
            ll_item_timer.setVisibility(SNATCH_STATUS == 10 ? View.VISIBLE : View.GONE);
            pb_item_progressBar.setVisibility(SNATCH_STATUS == 20 ? View.VISIBLE : View.GONE);
            tv_item_price_unit.setSelected(SNATCH_STATUS != 10);
            iv_item_btn_arrows.setVisibility(SNATCH_STATUS == 40
                    || SNATCH_STATUS == 10 ? View.GONE : View.VISIBLE);
            tv_item_btn.setVisibility(SNATCH_STATUS == 10 ? View.GONE : View.VISIBLE);

            iv_buy_left_bg.setVisibility(View.GONE);
            iv_buy_left_sign.setVisibility(View.GONE);
            iv_buy_right_bg.setVisibility(View.GONE);
            iv_buy_right_sign.setVisibility(View.GONE);

            // A status other than 10, 20, 30 or 40 matches no case, so the button text, background
            // and remaining-count text keep whatever an earlier bind set.
            switch (SNATCH_STATUS) {
                case 10:// 虚位以待   倒计时
                    tv_item_btn.setText("即将开始");
                    ll_item_btn.setBackgroundResource(R.mipmap.duobao_weikaishi_button);
                    tv_item_remain.setText("总计" + data.getGoodsNum() + "份");
                    tv_item_remain.setTextColor(Color.parseColor("#5856D0"));

                    break;

                case 20:  //进度条
                    tv_item_btn.setText("立即抢购");
                    ll_item_btn.setBackgroundResource(R.mipmap.duobao_qianggou_button);
                    // Same truncated percentage as in initData, which sets the progress again
                    // after this method returns.
                    pb_item_progressBar.setProgress(data.getGoodsNum() > 0 ? data.getBoughtNum() * 100 / data.getGoodsNum() : 0);
                    tv_item_remain.setText("共" + data.getGoodsNum() + "份,每人" + data.getMinBuyNum() + "份");
                    tv_item_remain.setTextColor(Color.parseColor("#FF5453"));

                    break;
                case 30://等待开奖
                    tv_item_btn.setText("等待开奖");
                    ll_item_btn.setBackgroundResource(R.mipmap.duobao_qianggou_button);
                    tv_item_remain.setText("总计" + data.getGoodsNum() + "份");
                    tv_item_remain.setTextColor(Color.parseColor("#5856D0"));

                    break;

                case 40://已开奖
                    tv_item_btn.setText("已开奖");
                    ll_item_btn.setBackgroundResource(R.mipmap.duobao_yikaijiang);
                    tv_item_remain.setText("总计" + data.getGoodsNum() + "份");
                    tv_item_remain.setTextColor(Color.parseColor("#5856D0"));
                    break;

            }
        }

    }

    /**
     * Callback used by the countdown's onFinish to ask the owner to refresh the list data.
     */
    public interface OnRefrushDataListener{
        void refrushData();
    }



}
