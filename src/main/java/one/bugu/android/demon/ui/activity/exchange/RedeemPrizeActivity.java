/*
 * Shows a won prize order passed in the "EXCHANGE" extra and lets the user submit its redemption.
 * The header fields come from the order bean, and the container below holds one of three child
 * views chosen by the order's jump type. The physical and virtual child views report redemption
 * details back through exchangeInfo, which stores them for submitOrder to send along with the
 * order number. Results returning with codes 1026 to 1028 are forwarded to whichever child view
 * exists.
 */
package one.bugu.android.demon.ui.activity.exchange;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;
import com.taobao.accs.AccsClientConfig;

import java.util.HashMap;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.exchange.AddressBean;
import one.bugu.android.demon.bean.exchange.ExchangeItemBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.common.TopBarEvent;
import one.bugu.android.demon.constant.ExchangeInfoInterface;
import one.bugu.android.demon.ui.view.exchange.RedeemChargesView;
import one.bugu.android.demon.ui.view.exchange.RedeemMatterView;
import one.bugu.android.demon.ui.view.exchange.RedeemVirtualView;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

@LKContentView(R.layout.activity_redeem_prize)
public class RedeemPrizeActivity extends MyBaseActivity implements ExchangeInfoInterface {
    @LKInjectView(R.id.btbv_rp_view)
    private BaseTopBarView btbv_rp_view;
    @LKInjectView(R.id.iv_exchnage_image)
    private ImageView iv_exchnage_image;
    @LKInjectView(R.id.tv_exchange_title)
    private TextView tv_exchange_title;
    @LKInjectView(R.id.tv_exchange_date)
    private TextView tv_exchange_date;
    @LKInjectView(R.id.tv_exchange_order)
    private TextView tv_exchange_order;
    @LKInjectView(R.id.tv_exchange_state)
    private TextView tv_exchange_state;
    @LKInjectView(R.id.ll_redeem_container)
    private LinearLayout ll_redeem_container;
    @LKInjectView(R.id.tv_confirm_btn)
    private TextView tv_confirm_btn;
    private ExchangeItemBean exchange;
    /**
     * Stays 103 when no order arrives, so setRedeemContainer still builds the virtual view.
     */
    private int redeemType = 103;        //默认虚拟商品
    /**
     * Null until a child view calls exchangeInfo; submitOrder sends whatever value it holds at
     * that moment.
     */
    private String exInfo;
    private RedeemMatterView matterView;
    private RedeemChargesView chargesView;
    private RedeemVirtualView virtualView;

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#FFFFFF", this, btbv_rp_view, false);
    }

    @Override
    protected void initData() {
        super.initData();
        // May be null; initEvent checks it before reading the jump type.
        exchange = (ExchangeItemBean) getIntent().getSerializableExtra("EXCHANGE");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btbv_rp_view.setEventInterface(new TopBarEvent() {
            @Override
            public void leftOnClick() {
                super.leftOnClick();
                finish();
            }
        });

        tv_confirm_btn.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                submitOrder();
            }
        });

        // The header fields are filled only when an order was passed; the container is built
        // either way.
        if (exchange != null) {
            redeemType = exchange.getJumpType();
            setRedeemData();
        }
        setRedeemContainer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1026:          //实物兑换地址页返回
                    if (matterView != null) {
                        matterView.getAddressData();
                    }
                    break;
                case 1027:            //实物兑换地址页面选择地址返回
                    if (matterView != null) {
                        // A RESULT_OK with no intent, which the address list's back button
                        // returns, reloads addresses; a selection carries the chosen AddressBean
                        // under "DATA".
                        if (data == null) {
                            matterView.getAddressData();
                        } else {
                            AddressBean addressData = (AddressBean) data.getSerializableExtra("DATA");
                            matterView.setMatterView(addressData, true);
                        }
                    }
                    break;
                // Code 1028 refreshes the virtual view, if one was built.
                case 1028:
                    if (virtualView != null) {
                        virtualView.setVirtualView();
                    }
                    break;
            }
        }
    }

    @Override
    public void exchangeInfo(String info) {
        exInfo = info;
    }

    @SuppressLint("SetTextI18n")
    private void setRedeemData() {
        String goodsUrl = "";
        try {
            // Uses the first entry of the comma-separated image list; if reading it throws,
            // goodsUrl stays empty and the exception is printed.
            goodsUrl = exchange.getGoodsImg().split(",")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Glide shows the same default drawable while loading and when loading fails.
        Glide.with(this)
                .load(goodsUrl)
                .placeholder(R.mipmap.icon_snatch_def)
                .error(R.mipmap.icon_snatch_def)
                .into(iv_exchnage_image);
        tv_exchange_title.setText(exchange.getGoodsName());
        tv_exchange_date.setText(exchange.getBuyTime());
        tv_exchange_order.setText("订单号：" + exchange.getOrderNo());
        // Only statuses 10 and 20 change the labels: 10 leaves the confirm button clickable, while
        // 20 puts the applying text on both views and disables the button; other values keep the
        // layout's defaults.
        switch (exchange.getFhStatus()) {
            case 10:
                tv_exchange_state.setText("尚未兑换");
                tv_confirm_btn.setText("确认兑奖");
                tv_confirm_btn.setClickable(true);
                break;
            case 20:
                tv_exchange_state.setText("正在申请");
                tv_confirm_btn.setText("正在申请");
                tv_confirm_btn.setClickable(false);
                break;
        }
    }

    private void setRedeemContainer() {
        // Cleared first so the container only ever holds the single child view for the current
        // type.
        ll_redeem_container.removeAllViews();
        switch (redeemType) {
            case 101:
                matterView = new RedeemMatterView(this);
                ll_redeem_container.addView(matterView);
                matterView.setExInfoListener(this);
                // The physical view gets this activity as its info listener and the whole order
                // for setting its own status.
                matterView.setFhStatus(exchange);
                break;
            case 102:
                // The charges view is given no info listener, so for this type exInfo keeps
                // whatever value it already had.
                chargesView = new RedeemChargesView(this);
                ll_redeem_container.addView(chargesView);
                break;
            case 103:
                virtualView = new RedeemVirtualView(this);
                ll_redeem_container.addView(virtualView);
                virtualView.setExInfoListener(this);
                virtualView.setFhStatus(exchange);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private void submitOrder() {
        // The token is read with the context from AccsClientConfig rather than this activity.
        String token = PreferencesUtil.getInstance().getString(AccsClientConfig.getContext(), "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("orderNo", String.valueOf(exchange.getOrderNo()));
        map.put("info", exInfo);
        LKUtil.getHttpManager().postBody("https://api.example/appUserShOrder/submitOrder", map, new BaseHttpAsycResponceHandler<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                ToastUtils.custom("兑换成功");
                // RESULT_OK tells the caller the order was submitted, and the screen then closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                // On failure the server's message is shown and the screen stays open for another
                // attempt.
                ToastUtils.custom(message);
            }
        });
    }
}
