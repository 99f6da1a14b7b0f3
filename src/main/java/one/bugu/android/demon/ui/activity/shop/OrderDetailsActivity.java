/*
 * Shows the result of a magic computing-power order from the MagicCalDetailBean that
 * OrderAffirmActivity passes as ORDER_DATA. initData reads that extra and setViewData fills every
 * label once. No network calls are made, and the only interaction is the back button closing the
 * screen.
 */
package one.bugu.android.demon.ui.activity.shop;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.text.DecimalFormat;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.MagicCalDetailBean;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.DateUtils;
import one.bugu.android.demon.util.StatusBarUtils;

/**
 * 描     述: 购买结果
 */

@LKContentView(R.layout.activity_order_details)
@SuppressLint("Registered")
public class OrderDetailsActivity extends MyBaseActivity {

    @LKInjectView(R.id.btbv_wd_detail)
    private BaseTopBarView btbv_wd_detail;
    @LKInjectView(R.id.tv_wdt_name)
    private TextView tv_wdt_name;
    @LKInjectView(R.id.tv_wdt_type)
    private TextView tv_wdt_type;
    @LKInjectView(R.id.tv_order_status)
    private TextView tv_order_status;
    @LKInjectView(R.id.tv_order_no)
    private TextView tv_order_no;
    @LKInjectView(R.id.tv_order_time)
    private TextView tv_order_time;
    @LKInjectView(R.id.tv_order_mgc)
    private TextView tv_order_mgc;
    @LKInjectView(R.id.tv_order_indate)
    private TextView tv_order_indate;
    @LKInjectView(R.id.tv_order_give)
    private TextView tv_order_give;
    @LKInjectView(R.id.tv_order_price)
    private TextView tv_order_price;
    @LKInjectView(R.id.rl_order_first)
    private RelativeLayout rl_order_first;
    @LKInjectView(R.id.tv_order_first_give)
    private TextView tv_order_first_give;

    /**
     * Used for the ETH amount: up to five fraction digits, so 0.1 prints as "0.1" and 0.123456 as
     * "0.12346". The BGT amounts use a separate whole-number pattern.
     */
    private DecimalFormat df = new DecimalFormat("###.#####");
    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar(this, btbv_wd_detail);
    }

    @Override
    protected void initData() {
        super.initData();
        // setViewData reads this bean without a null check, so the extra must be present.
        MagicCalDetailBean orderData = (MagicCalDetailBean) getIntent().getSerializableExtra("ORDER_DATA");
        setViewData(orderData);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btbv_wd_detail.setEventInterface(new BaseTopBarView.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void leftCloseClick() {

            }

            @Override
            public void rightOnClick() {

            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void setViewData(MagicCalDetailBean data) {
        // The first-recharge bonus row is shown only for a positive amount; 0 hides it.
        rl_order_first.setVisibility(data.getFirstGiveBgtNum() > 0 ? View.VISIBLE : View.GONE);
        // order state "20" means the order succeeded
        boolean isSuccess = TextUtils.equals(data.getOrderState(), "20");
        tv_wdt_type.setText(isSuccess ? "下单成功" : "下单失败");
        // On failure the server's failDesc is shown, falling back to "支付异常" when it is null or
        // empty.
        tv_wdt_name.setText(isSuccess ? "恭喜您下单成功" :TextUtils.isEmpty(data.getFailDesc()) ? "支付异常": data.getFailDesc());
        tv_order_status.setText(isSuccess ? "成功" : "失败");
        tv_order_no.setText(data.getOrderNo());
        tv_order_time.setText(data.getCreateTime());
        tv_order_mgc.setText("+" + data.getPowerNum());
        // validTime arrives as a string and must parse as an int, or Integer.parseInt throws
        // NumberFormatException. The expiry is counted from the order's createTime, while the
        // confirmation screen counts from the current time.
        tv_order_indate.setText(DateUtils.getBeforeDate(data.getCreateTime(), Integer.parseInt(data.getValidTime())));
        // Whole-number formatting, so a give amount of 50.0 prints as "+50".
        tv_order_give.setText("+" + new DecimalFormat("###").format(data.getGiveBgtNum()));
        tv_order_first_give.setText(new DecimalFormat("###").format(data.getFirstGiveBgtNum()) + "BGT");
        tv_order_price.setText(df.format(data.getOrderMoney()) + "ETH");
    }
}
