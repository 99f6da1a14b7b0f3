/*
 * Shows the details of one wallet flow record passed in the intent under WALLET_DATA. initData
 * reads the record. setViewStatus then picks which rows are visible and what their titles say,
 * from the wallet type name and the trade type id. setViewData fills in the values. Both methods
 * read the record directly, so the screen expects the extra to be set. Each tap on the arrow image
 * toggles the address text.
 */
package one.bugu.android.demon.ui.activity.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.text.DecimalFormat;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.BGTInfoBean;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.StatusBarUtils;

/**
 * 资金明细
 */
@LKContentView(R.layout.activity_wallet_details)
@SuppressLint("Registered")
public class WalletDetailsActivity extends MyBaseActivity {

    /**
     * Intent extra key under which callers put the serializable BGTInfoBean record.
     */
    public static final String WALLET_DATA = "walletData";
    @LKInjectView(R.id.btbv_wd_detail)
    private BaseTopBarView btbv_wd_detail;
    @LKInjectView(R.id.tv_wdt_apply_time)
    private TextView tv_wdt_apply_time;
    @LKInjectView(R.id.tv_wdt_details)
    private TextView tv_wdt_details;
    @LKInjectView(R.id.tv_wdt_name)
    private TextView tv_wdt_name;
    @LKInjectView(R.id.rl_wdt_address)
    private RelativeLayout rl_wdt_address;
    @LKInjectView(R.id.tv_wdt_address)
    private TextView tv_wdt_address;
    @LKInjectView(R.id.iv_wdt_address_pick)
    private ImageView iv_wdt_address_pick;
    @LKInjectView(R.id.tv_wdt_apply_name)
    private TextView tv_wdt_apply_name;
    @LKInjectView(R.id.tv_wdt_num)
    private TextView tv_wdt_num;
    @LKInjectView(R.id.tv_wdt_type)
    private TextView tv_wdt_type;
    @LKInjectView(R.id.tv_wdt_remark)
    private TextView tv_wdt_remark;
    @LKInjectView(R.id.tv_wdt_order_num)
    private TextView tv_wdt_order_num;
    @LKInjectView(R.id.rl_wdt_deal_time)
    private RelativeLayout rl_wdt_deal_time;
    @LKInjectView(R.id.tv_wdt_deal_time)
    private TextView tv_wdt_deal_time;
    @LKInjectView(R.id.rl_wdt_order)
    private RelativeLayout rl_wdt_order;
    @LKInjectView(R.id.view_line)
    private View view_line;
    @LKInjectView(R.id.tv_wdt_draw_title)
    private TextView tv_wdt_draw_title;
    @LKInjectView(R.id.rl_wdt_remark)
    private RelativeLayout rl_wdt_remark;
    @LKInjectView(R.id.tv_wdt_remark_title)
    private TextView tv_wdt_remark_title;

    private BGTInfoBean bgtInfoBean;


    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar(this, btbv_wd_detail);
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        if (intent != null) {
            // The extra is cast straight to BGTInfoBean, so callers must put that type under
            // WALLET_DATA.
            bgtInfoBean = (BGTInfoBean) intent.getSerializableExtra(WALLET_DATA);
        }

        setViewStatus();
        setViewData();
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

        // Each tap flips the image's selected state and shows the address only while it is
        // selected.
        iv_wdt_address_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_wdt_address_pick.setSelected(!iv_wdt_address_pick.isSelected());
                tv_wdt_address.setVisibility(iv_wdt_address_pick.isSelected() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * The trade-id checks after the wallet-type branch run last and override its choices. For
     * example, a BGT record with id "500" first has its order row hidden, then the 500 check shows
     * it and titles the time "充值时间: ".
     */
    private void setViewStatus() {
        // For BGT records, only id "200" shows the order title, order row, remark row and divider;
        // the address and processing-time rows are always hidden.
        if (TextUtils.equals(bgtInfoBean.getWallteTypeName(), "BGT")) {
            boolean isOrder = "200".equals(bgtInfoBean.getTradeTypeId());
            rl_wdt_order.setVisibility(isOrder ? View.VISIBLE : View.GONE);
            tv_wdt_draw_title.setVisibility(isOrder ? View.VISIBLE : View.GONE);
            rl_wdt_remark.setVisibility(isOrder ? View.VISIBLE : View.GONE);
            view_line.setVisibility(isOrder ? View.VISIBLE : View.GONE);
            rl_wdt_address.setVisibility(View.GONE);

            tv_wdt_draw_title.setText("订单详情:");
            tv_wdt_apply_name.setText("订单时间");
            tv_wdt_remark_title.setText("活动期号");
            rl_wdt_deal_time.setVisibility(View.GONE);
        } else {
            // For other wallets, ids "300" and "302" show the withdrawal title, address, divider
            // and remark rows. "300" labels the time "申请提现时间" and "302" labels it "提现处理时间"; any
            // other id gets "订单时间".
            boolean isApply = "300".equals(bgtInfoBean.getTradeTypeId()) || "302".equals(bgtInfoBean.getTradeTypeId());
            boolean isApplyCash = "300".equals(bgtInfoBean.getTradeTypeId());
            tv_wdt_draw_title.setText("提现详情:");
            tv_wdt_draw_title.setVisibility(isApply ? View.VISIBLE : View.GONE);
            tv_wdt_apply_name.setText(isApply ? (isApplyCash ? "申请提现时间" : "提现处理时间") : "订单时间");
            tv_wdt_remark_title.setText("备注");
            rl_wdt_address.setVisibility(isApply ? View.VISIBLE : View.GONE);
            view_line.setVisibility(isApply ? View.VISIBLE : View.GONE);
            rl_wdt_remark.setVisibility(isApply ? View.VISIBLE : View.GONE);
            rl_wdt_order.setVisibility(View.GONE);
            // Id "200" switches a non-BGT record to the order layout the BGT branch uses for it;
            // the address row stays hidden, since "200" is not a withdrawal id.
            if ("200".equals(bgtInfoBean.getTradeTypeId())) {
                tv_wdt_draw_title.setVisibility(View.VISIBLE);
                tv_wdt_draw_title.setText("订单详情:");
                rl_wdt_order.setVisibility(View.VISIBLE);
                tv_wdt_apply_name.setText("订单时间");
                tv_wdt_remark_title.setText("活动期号");
                rl_wdt_remark.setVisibility(View.VISIBLE);
            }

            // The processing-time row is hidden in both branches, although setViewData still fills
            // it with "--".
            rl_wdt_deal_time.setVisibility(View.GONE);
        }
        if ("501".equals(bgtInfoBean.getTradeTypeId()) || "503".equals(bgtInfoBean.getTradeTypeId())
                || "504".equals(bgtInfoBean.getTradeTypeId()) || "500".equals(bgtInfoBean.getTradeTypeId())) {
            tv_wdt_draw_title.setVisibility(View.VISIBLE);
            tv_wdt_draw_title.setText("订单详情:");
            rl_wdt_order.setVisibility(View.VISIBLE);
            tv_wdt_apply_name.setText("500".equals(bgtInfoBean.getTradeTypeId()) ? "充值时间: " : "订单时间");
            tv_wdt_remark_title.setText("备注");
            rl_wdt_remark.setVisibility(View.VISIBLE);
        }

        if ("402".equals(bgtInfoBean.getTradeTypeId())) {
            tv_wdt_draw_title.setVisibility(View.VISIBLE);
            tv_wdt_draw_title.setText("订单详情:");
            rl_wdt_order.setVisibility(View.VISIBLE);
            tv_wdt_apply_name.setText("订单时间");
            tv_wdt_remark_title.setText("备注");
            rl_wdt_remark.setVisibility(View.VISIBLE);
        }

        // For "550", "600" and "601", the title and order row are hidden but the remark row is
        // shown, whatever the branch set.
        if ("550".equals(bgtInfoBean.getTradeTypeId())
                || "600".equals(bgtInfoBean.getTradeTypeId())
                || "601".equals(bgtInfoBean.getTradeTypeId())) {
            tv_wdt_draw_title.setVisibility(View.GONE);
            rl_wdt_order.setVisibility(View.GONE);
            tv_wdt_apply_name.setText("订单时间");
            tv_wdt_remark_title.setText("备注");
            rl_wdt_remark.setVisibility(View.VISIBLE);
        }

    }

    @SuppressLint("SetTextI18n")
    private void setViewData() {
        tv_wdt_apply_time.setText(bgtInfoBean.getCreateTime());
        tv_wdt_details.setText(bgtInfoBean.getTradeTypeName());
        tv_wdt_name.setText(bgtInfoBean.getWallteTypeName());
        tv_wdt_address.setText(bgtInfoBean.getWallteAddr());
        tv_wdt_deal_time.setText("--");
        tv_wdt_remark.setText(bgtInfoBean.getFlowDesc());
        tv_wdt_order_num.setText(bgtInfoBean.getRelationOrderNo());
        // An InOutFlag of 0 gives the sign "+" and the default status "已到账"; any other value gives
        // "-" and "已支出". For example, optNum 12.3456789 with flag 0 shows "+12.34568".
        String plus = bgtInfoBean.getInOutFlag()==0?"+":"-";
        tv_wdt_num.setText(plus + df.format(bgtInfoBean.getOptNum()));
        String defaultText = bgtInfoBean.getInOutFlag() == 0 ? "已到账" : "已支出";
        // The record's own add-type name is shown when present; the flag-based default is used
        // only when it is null or empty.
        tv_wdt_type.setText(TextUtils.isEmpty(bgtInfoBean.getAddTypeName()) ? defaultText : bgtInfoBean.getAddTypeName());
    }

    /**
     * Keeps up to five decimals and drops trailing zeros. As an instance field, it is set when the
     * object is built, before initData runs.
     */
    DecimalFormat df = new DecimalFormat("###.#####");
}
