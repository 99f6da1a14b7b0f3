/*
 * Confirms the purchase of one magic computing-power package, which is passed in as the MGC_DATA
 * extra. initData fills the fixed labels from that bean, then asks the server for the current
 * price, which is kept in buyData and shown in ETH. Tapping the confirm button sends the goods id,
 * rate and price to the pay endpoint. On success the buy handler opens OrderDetailsActivity with
 * the returned order; on code -3 it shows a recharge dialog; on any other failure it stores the
 * message in errorMsg, so later taps only show it as a toast. The recharge dialog opens the ETH
 * recharge page in WebActivity and closes this screen.
 */
package one.bugu.android.demon.ui.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.MagicCalBuyBean;
import one.bugu.android.demon.bean.MagicCalDetailBean;
import one.bugu.android.demon.bean.MagicCalShopBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.constant.CalculateContant;
import one.bugu.android.demon.ui.activity.WebActivity;
import one.bugu.android.demon.ui.dialog.DialogHint;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.CodeUtils;
import one.bugu.android.demon.util.DateUtils;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.MyTextUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

/**
 * 描    述: 确认订单
 */

@LKContentView(R.layout.activity_order_affirm)
public class OrderAffirmActivity extends MyBaseActivity {

    @LKInjectView(R.id.btbv_qp_top_bar)
    private BaseTopBarView btbv_qp_top_bar;
    @LKInjectView(R.id.iv_oa_icon)
    private ImageView iv_oa_icon;
    @LKInjectView(R.id.tv_oa_title)
    private TextView tv_oa_title;
    @LKInjectView(R.id.tv_oa_indate)
    private TextView tv_oa_indate;
    @LKInjectView(R.id.tv_oa_indate_time)
    private TextView tv_oa_indate_time;
    @LKInjectView(R.id.tv_oa_give)
    private TextView tv_oa_give;
    @LKInjectView(R.id.tv_oa_price)
    private TextView tv_oa_price;
    @LKInjectView(R.id.tv_oa_affirm)
    private TextView tv_oa_affirm;

    @LKInjectView(R.id.tv_oa_bgt)
    private TextView tv_oa_bgt;
    @LKInjectView(R.id.tv_oa_give_bgt)
    private TextView tv_oa_give_bgt;
    @LKInjectView(R.id.tv_os_cal_num)
    private TextView tv_os_cal_num;

    /**
     * errorMsg starts null and is assigned only in the buy failure path, never cleared, so after
     * one such failure the confirm button stops sending requests for the life of this screen.
     */
    private String token,errorMsg = null;
    /**
     * The ### pattern prints whole numbers only, rounding half-even: 12.5 becomes "12" and 13.5
     * becomes "14".
     */
    private DecimalFormat df = new DecimalFormat("###");

    private DialogHint dialogHint;

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#FFFFFF",this,btbv_qp_top_bar,false);
        // The dialog is created once and reused; its content and button label are set only when a
        // -3 failure arrives.
        dialogHint = new DialogHint(this, "", true);
    }

    @Override
    protected void initData() {
        super.initData();
        // getData and getBuyData both read this bean's row id without a null check, so the intent
        // must carry this extra; only setViewData tolerates null.
        mgcData = (MagicCalShopBean) getIntent().getSerializableExtra("MGC_DATA");
        setViewData(mgcData);
        token = PreferencesUtil.getInstance().getString(this, "token");
        getData();
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        btbv_qp_top_bar.setEventInterface(new BaseTopBarView.EventInterface() {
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

        tv_oa_affirm.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                // A purchase request is sent only while no earlier failure message is stored.
                if(TextUtils.isEmpty(errorMsg)){
                    getBuyData();
                }else{
                    ToastUtils.custom(errorMsg);
                }
            }
        });

        dialogHint.setOnDialogVersionListener(new DialogHint.OnDialogVersionListener() {
            @Override
            public void onSure() {
                // The stored WeChat account is passed through str2Utf8 before being appended as
                // the wechatAccount query value of the recharge page.
                String weChatAccount = PreferencesUtil.getInstance().getString(OrderAffirmActivity.this, "wechatAccount");
                String accountU8 = CodeUtils.getInstance().str2Utf8(weChatAccount);
                List<ParamUtils.NameValue> parList = ParamUtils.build()
                        .put("title", "ETH充值")
                        .put("url", "https://app.example/view/h5/app/recharge/rechargesubmit.html?wechatAccount=" + accountU8)
                        .create();
                IntentUtils.startAty(OrderAffirmActivity.this, WebActivity.class, parList);
                // finish() removes this screen, so going back from the recharge page does not
                // return to the confirmation.
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // The empty-string concatenation turns the row id into its string form for the request
        // map.
        map.put("goodsId", "" + mgcData.getRowId());
        LKUtil.getHttpManager().postBody("https://app.example/appMagicPowerGoods/getGoodsPrice", map, handler);
    }

    /**
     * Holds the latest price response; getBuyData sends its ethRate and goodsPrice, so once the
     * price request has succeeded the purchase carries the price that was shown.
     */
    private MagicCalBuyBean buyData = new MagicCalBuyBean();

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<MagicCalBuyBean> handler = new BaseHttpAsycResponceHandler<MagicCalBuyBean>(true) {
        @SuppressLint("SetTextI18n")
        @Override
        public void onSuccess(MagicCalBuyBean data) {
            super.onSuccess(data);
            buyData = data;
            // Up to five fraction digits with trailing zeros dropped: 0.0123456 becomes "0.01235"
            // and 0.5 becomes "0.5".
            String format = new DecimalFormat("###.#####").format(data.getGoodsPrice());
            tv_oa_price.setText("当前价格 " + format + "ETH");
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            // A failed price request leaves buyData at its previous value and only shows the
            // message.
            ToastUtils.custom(message);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    private void getBuyData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("goodsId", "" + mgcData.getRowId());
        map.put("ethRate", "" + buyData.getEthRate());
        map.put("goodsPrice", "" + buyData.getGoodsPrice());
        LKUtil.getHttpManager().postBody("https://pay.example/appMagicPowerOrder/buyMagicPower", map, buyHandler);
    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<MagicCalDetailBean> buyHandler = new BaseHttpAsycResponceHandler<MagicCalDetailBean>(true) {
        @Override
        public void onSuccess(MagicCalDetailBean data) {
            super.onSuccess(data);
            ToastUtils.custom("购买成功");
            // The stored magic power count is replaced by lastMagicPowerNum truncated to int (12.9
            // becomes 12), and the bought package's power is saved under buyCal before the result
            // screen opens.
            CalculateContant.updataMcCalNum(OrderAffirmActivity.this,(int)data.getLastMagicPowerNum());
            PreferencesUtil.getInstance().putInt(OrderAffirmActivity.this,"buyCal",(int)mgcData.getPowerNum());
            Intent intent = new Intent(OrderAffirmActivity.this, OrderDetailsActivity.class);
            // The whole order bean goes to OrderDetailsActivity as ORDER_DATA, and finish() drops
            // this screen from the back stack.
            intent.putExtra("ORDER_DATA", data);
            startActivity(intent);
            finish();
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            // -3: insufficient balance, offer to recharge
            if (code == -3) {
                dialogHint.setContent(message);
                dialogHint.setOkText("立即充值");
                dialogHint.show();
            } else {
                // Any code other than -3 is stored here and blocks further purchase taps.
                errorMsg = message;
                ToastUtils.custom(message);
            }
        }

        @Override
        public void onError() {
            super.onError();
            // A request error closes the screen; this override adds no message of its own.
            finish();
        }
    };

    private MagicCalShopBean mgcData;

    @SuppressLint("SetTextI18n")
    private void setViewData(MagicCalShopBean data) {
        if (data != null) {
            tv_oa_give.setText("首冲额外赠送" + df.format(data.getFirstGiveBgtNum()) + "BGT");
            tv_oa_title.setText(df.format(data.getPowerNum()) + "魔法算力  送" + df.format(data.getGiveBgtNum()) + "BGT");
            // The regex colours every run of digits, so the day count in "有效期30天" is shown in
            // #FF5958.
            SpannableString text = MyTextUtils.getInstance().setAutoTextColor("有效期" + data.getValidTime() + "天", "[0-9]{1,}", "#FF5958");
            tv_oa_indate.setText(text);
            // The expiry date is computed from the current time and validTime days, not from any
            // server timestamp.
            tv_oa_indate_time.setText(DateUtils.getBeforeDate(System.currentTimeMillis(), data.getValidTime()));

            tv_os_cal_num.setText("+" + df.format(data.getPowerNum()));
            tv_oa_bgt.setText("+" + df.format(data.getGiveBgtNum()));
            tv_oa_give_bgt.setText(df.format(data.getFirstGiveBgtNum()) + "BGT");
        }
    }
}
