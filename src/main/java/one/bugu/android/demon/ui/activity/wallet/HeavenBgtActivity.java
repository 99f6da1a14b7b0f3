/*
 * Shows how much BGT has been consumed and a running ETH profit figure, reloaded from the server
 * on every resume. The profit response gives a base amount, an amount per step, a step length in
 * seconds and a last date. setProfitNum works out the figure for time already passed, and
 * startTime may then keep adding the per-step amount with a repeating CountDownTimer. The paused
 * flag and the single countDownTimer are shared by the lifecycle callbacks, the response handler
 * and the timer. Because of this, onPause stops the counting, and a response that arrives after
 * onPause does not restart it.
 */
package one.bugu.android.demon.ui.activity.wallet;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.ProfitBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.DateUtils;
import one.bugu.android.demon.util.MyTextUtils;
import one.bugu.android.demon.util.NumScrollAnimUtils;
import one.bugu.android.demon.util.NumUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

@LKContentView(R.layout.activity_heaven_bgt)
public class HeavenBgtActivity extends MyBaseActivity {
    @LKInjectView(R.id.btbv_hb_bar)
    private BaseTopBarView btbv_hb_bar;
    @LKInjectView(R.id.tv_bgt_expend)
    private TextView tv_bgt_expend;
    @LKInjectView(R.id.tv_eth_profit)
    private TextView tv_eth_profit;
    /**
     * Only one timer is kept; startTime cancels the old one before replacing it, so counts never
     * stack.
     */
    private CountDownTimer countDownTimer;
    private boolean paused;
    /**
     * Divisor applied to DateUtils.getAfterMillis() to get how many steps have already built up.
     */
    private static final double REFRUSH_INTERVAL = 5d;//刷新间隔，5s

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar(this,btbv_hb_bar);
        // Shows a zero placeholder until the first profit response arrives.
        setBgtExpend(0.0d);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btbv_hb_bar.setEventInterface(new BaseTopBarView.EventInterface() {
            @Override
            public void leftOnClick() {
                HeavenBgtActivity.this.finish();
            }

            @Override
            public void leftCloseClick() {

            }

            @Override
            public void rightOnClick() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // paused is cleared before the request so that the response is allowed to start the timer.
        // Fetching again on each resume restarts the counting that onPause cancelled.
        paused = false;
        profitEth();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting paused here stops a response that arrives after this point from starting a new
        // timer in setProfitNum.
        paused = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<ProfitBean> prifitHandler = new BaseHttpAsycResponceHandler<ProfitBean>(){
        @Override
        public void onSuccess(ProfitBean data) {
            super.onSuccess(data);
            // Maps lastAllot to the base amount, num to the per-step amount, then the step length
            // and the last date.
            setProfitNum(data.getLastAllot(),data.getNum(),data.getSleepTime(),data.getLastDate());
            setBgtExpend(data.getHeavenNum());
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            // Only a server failure shows the message; onError adds nothing beyond the base class.
            ToastUtils.custom(message);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };
    /*
     * 获取收益信息
     *
     * */
    private void profitEth(){
        String token = PreferencesUtil.getInstance().getString(HeavenBgtActivity.this,"token");
        Map<String,String> map =new HashMap<>();
        map.put("token",token);
        map.put("type","1");
        LKUtil.getHttpManager().postBody("https://fund.wallet.example/appFundUserAllotProfit/getFundUserProfit",map, prifitHandler);
    }
    /*
    *
    * 设置Bgt消耗
    *
    * */
    private void setBgtExpend(double num){
        // Keeps up to five fraction digits, e.g. 3.1234567 becomes "3.12346". The pattern then
        // colours only the number, since the label itself contains no digits or dots.
        String bgtNum = new DecimalFormat("##.#####").format(num);
        String text = "BGT消耗 "+bgtNum;
        SpannableString strBgt = MyTextUtils.getInstance().setAutoTextColor(text,"[0-9.]{1,}","#FFD52C");
        tv_bgt_expend.setText(strBgt);
    }
    /*
    *
    * 设置Eth 盈利
    *
    * afterNum 不足时间内的加少量的数
    * addNum 需要累计的数
    * sleepTime 多久过后刷新
    * lastDate 最后一次的时间
    * */

    private void setProfitNum(double afterNum,double addNum,int sleepTime,String lastDate){
        //先更新剩余足5秒的量
        int afterMillis = DateUtils.getAfterMillis();
        // For example, afterMillis 20 gives 4 steps; with a per-step amount of 0.001 and a base of
        // 0.5, the total is 0.504.
        double count = afterMillis/ REFRUSH_INTERVAL;
        double totalNum = addNum*count +afterNum;

        // The value is shown at 12 decimal places, then NumScrollAnimUtils animates it over 1000
        // ms.
        tv_eth_profit.setText(NumUtils.NumberFormat(totalNum,12));
        NumScrollAnimUtils.startAnim(tv_eth_profit,totalNum,0,1000);
        //再按sleepTime间隔继续累计
        boolean yesterday = DateUtils.IsYesterday(lastDate);
        // The timer runs only when lastDate is yesterday, there is a positive amount to add and
        // the screen is not paused.
        if (yesterday&&addNum>0&&!paused){
            // sleepTime is passed on unchanged as the countdown length in seconds.
            startTime(addNum,sleepTime);
        }
    }
    // 每隔sleepTime秒滚动累加一次addNum，结束后重新计时
    private void startTime(final double addNum,final int sleepTime){
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The countdown lasts sleepTime seconds; onTick is empty, so only onFinish matters.
        countDownTimer = new CountDownTimer(sleepTime * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // onFinish reads the current text back as a number, so the view must hold plain
                // numeric text. Otherwise parseDouble throws NumberFormatException.
                String profitNum = tv_eth_profit.getText().toString().trim();
                double profitNumF = Double.parseDouble(profitNum);
                NumScrollAnimUtils.startAnim(tv_eth_profit,addNum,profitNumF,800);
                // Each finish starts a new countdown, so counting repeats until onPause cancels it
                // or another startTime call replaces it.
                startTime(addNum,sleepTime);
            }
        }.start();

    }
}
