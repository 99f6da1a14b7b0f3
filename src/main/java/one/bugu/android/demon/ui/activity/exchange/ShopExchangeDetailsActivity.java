/*
 * Shows one redeemable goods item passed in the intent and lets the user redeem it for BGT.
 * initData reads the item. initEvent then copies the item's jump type into redeemType, fills the
 * header views and builds one of three child views in the container. The virtual and physical
 * views get this activity as their listener, and exchangeInfo keeps the entry they pass in exInfo.
 * Confirm checks exInfo, shows a cost dialog and posts the order once the user accepts. Success
 * broadcasts SHOP_EXCHANGE and opens the order status page in WebActivity before this screen
 * closes.
 */
package one.bugu.android.demon.ui.activity.exchange;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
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
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.ShopExchangeResultBean;
import one.bugu.android.demon.bean.exchange.AddressBean;
import one.bugu.android.demon.bean.exchange.ExchangeItemBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.common.TopBarEvent;
import one.bugu.android.demon.constant.ExchangeInfoInterface;
import one.bugu.android.demon.ui.activity.WebActivity;
import one.bugu.android.demon.ui.dialog.CustomDialog;
import one.bugu.android.demon.ui.view.exchange.RedeemChargesView;
import one.bugu.android.demon.ui.view.exchange.RedeemMatterView;
import one.bugu.android.demon.ui.view.exchange.RedeemVirtualView;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.MyTextUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

/**
 * 兑换商品详情，按类型显示实物、话费或虚拟商品的兑换信息
 */
@LKContentView(R.layout.activity_shop_exchange_details)
public class ShopExchangeDetailsActivity extends MyBaseActivity implements ExchangeInfoInterface {

    @LKInjectView(R.id.btbv_rp_view)
    private BaseTopBarView btbv_rp_view;
    @LKInjectView(R.id.iv_exchnage_image)
    private ImageView iv_exchnage_image;
    @LKInjectView(R.id.tv_exchange_title)
    private TextView tv_exchange_title;
    @LKInjectView(R.id.tv_exchange_date)
    private TextView tv_exchange_date;
    @LKInjectView(R.id.tv_exchange_state)
    private TextView tv_exchange_state;
    @LKInjectView(R.id.ll_redeem_container)
    private LinearLayout ll_redeem_container;
    @LKInjectView(R.id.tv_common_price)
    private TextView tv_common_price;
    @LKInjectView(R.id.tv_common_des)
    private TextView tv_common_des;
    @LKInjectView(R.id.tv_confirm_btn)
    private TextView tv_confirm_btn;

    /**
     * Picks which container view is built: 101 physical, 102 phone credit, 103 virtual. It keeps
     * the default 102 when no item arrived in the intent, so the phone credit view is built in
     * that case.
     */
    private int redeemType = 102;
    /**
     * Read from the "DATA" extra in initData. It is null when the extra is absent, and then the
     * header views are left unfilled.
     */
    private ExchangeItemBean exchange;

    private RedeemChargesView chargesView;//通用话费视图
    private RedeemMatterView matterView;//实物兑换视图
    private RedeemVirtualView virtualView;//虚拟兑换视图

    /**
     * Set only through exchangeInfo and sent as the "info" field of the order. It stays null until
     * a child view reports an entry.
     */
    private String exInfo;

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#FFFFFF", this, btbv_rp_view, false);
    }

    @Override
    protected void initData() {
        super.initData();
        exchange = (ExchangeItemBean) getIntent().getSerializableExtra("DATA");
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
            protected void singleClick(View v) {
                // Types other than 102 need a reported entry before the dialog opens. The 102 view
                // is never given this activity as its listener, so it can never fill exInfo and is
                // let through.
                if (TextUtils.isEmpty(exInfo) && redeemType != 102) {
                    ToastUtils.custom("请先填写你的兑换信息");
                } else {
                    showInfoConfirmDialog(exchange.getGoodsPrice());
                }
            }
        });


        // The type must be taken from the item before setRedeemContainer runs, because that switch
        // reads redeemType.
        if (exchange != null) {
            redeemType = exchange.getJumpType();
            setRedeemData();
        }

        setRedeemContainer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful returns are handled. Each request code goes to the view built for the
        // current type, and the null checks skip codes whose view was never created.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1028: //虚拟兑换信息
                    if (virtualView != null) {
                        virtualView.setVirtualView();
                    }
                    break;
                case 1026: //添加地址
                    if (matterView != null) {
                        matterView.getAddressData();
                    }
                    break;
                case 1027: //选择地址
                    if (matterView != null) {
                        // Code 1027 shows the address returned in the "DATA" extra directly. With
                        // no intent data it reloads the address list instead.
                        if (data != null) {
                            AddressBean addressData = (AddressBean) data.getSerializableExtra("DATA");
                            matterView.setMatterView(addressData, true);
                        }
                        else
                            matterView.getAddressData();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void exchangeInfo(String exInfo) {
        // Each call replaces any earlier entry, so the order sends the latest one.
        this.exInfo = exInfo;
        Log.d("兑换信息选择", "exchangeInfo: "+this.exInfo);
    }


    //赋值状态布局
    @SuppressLint("SetTextI18n")
    private void setRedeemData() {
        // Only the first entry of the comma-separated image list is shown, so "a.jpg,b.jpg" loads
        // "a.jpg". If reading or splitting throws, goodsUrl stays empty and Glide is still called
        // with the placeholder and error image set.
        String goodsUrl = "";
        try {
            goodsUrl = exchange.getGoodsImg().split(",")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        Glide.with(ShopExchangeDetailsActivity.this)
                .load(goodsUrl)
                .placeholder(R.mipmap.icon_snatch_def)
                .error(R.mipmap.icon_snatch_def)
                .into(iv_exchnage_image);

        tv_exchange_title.setText(exchange.getGoodsName());
        tv_exchange_date.setText("库存" + exchange.getKcNumResidue() + "份");
        tv_exchange_state.setText(exchange.getGoodsPrice() + "BGT/份");
        tv_common_price.setText("消耗  "+exchange.getGoodsPrice()+"BGT");
        tv_common_des.setText(exchange.getGoodsDes());
    }

    //赋值兑换信息布局
    private void setRedeemContainer() {
        // Clearing first keeps repeated calls from stacking views. Only the view for the current
        // type is created, so the other two view fields stay null, and onActivityResult relies on
        // that.
        ll_redeem_container.removeAllViews();
        switch (redeemType) {
            case 103: //虚拟
                virtualView = new RedeemVirtualView(this);
                ll_redeem_container.addView(virtualView);
                virtualView.setExInfoListener(this);
                virtualView.setFhStatus(exchange);
                virtualView.setFhTitle("兑换信息");
                break;
            case 102: //话费
                chargesView = new RedeemChargesView(this);
                ll_redeem_container.addView(chargesView);
                chargesView.setFhTitle("兑换信息");
                break;
            case 101://实物
                matterView = new RedeemMatterView(this);
                ll_redeem_container.addView(matterView);
                matterView.setExInfoListener(this);
                matterView.setFhStatus(exchange);
                matterView.setFhTitle("兑换信息");
                break;
            default:
                break;
        }
    }

    //确认支付
    @SuppressLint("HandlerLeak")
    private void submitOrder() {
        // The body carries the stored login token, the goods id and exInfo.
        String token = PreferencesUtil.getInstance().getString(AccsClientConfig.getContext(), "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("goodsId", String.valueOf(exchange.getGoodsId()));
        map.put("info", exInfo);

        LKUtil.getHttpManager().postBody("https://exchange.demo-app.example/appConversionGoods/exchangeGoods", map, new BaseHttpAsycResponceHandler<ShopExchangeResultBean>(true) {
            @Override
            public void onSuccess(ShopExchangeResultBean data) {
                // The SHOP_EXCHANGE broadcast goes out first. The order number from the response
                // is then appended to the status page URL, and this screen finishes after starting
                // it.
                super.onSuccess(data);
                ToastUtils.custom("兑换成功");
                Intent intent = new Intent("SHOP_EXCHANGE");
                sendBroadcast(intent);
                List<ParamUtils.NameValue> parList = ParamUtils.build()
                        .put("title", "订单状态")
                        .put("url", "https://h5.demo-app.example/view/h5/app/duihuan/duihuandetails.html?appType=android&orderNo=" + data.getOrderNo()).create();
                IntentUtils.startAty(ShopExchangeDetailsActivity.this, WebActivity.class, parList);
                finish();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                // On failure the server message is shown and the screen stays open for another
                // try.
                ToastUtils.custom(message);
            }
        });
    }

    //弹出确认支付弹框
    private void showInfoConfirmDialog(double exchangePrice) {
        // Nothing is sent until confirm is pressed. The top view shows the cost and the account
        // that pays.
        final CustomDialog infoConfirmDialog = new CustomDialog(this);
        infoConfirmDialog.setCancelBtnText("取消支付");
        infoConfirmDialog.setConfirmBtnText("确认支付");
        View view = View.inflate(this, R.layout.dialog_info_confirm_layout, null);
        TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_count = (TextView) view.findViewById(R.id.tv_dialog_count);
        TextView tv_dialog_expend = (TextView) view.findViewById(R.id.tv_dialog_expend);

        infoConfirmDialog.setTopView(view);

        //设置数量
        String countStr = "本次消耗：" + exchangePrice + "BGT";
        // The pattern colours a run of digits and dots followed by capitals. For a price of 12.5
        // the text "本次消耗：12.5BGT" gets "12.5BGT" coloured.
        SpannableString countText = MyTextUtils.getInstance().setAutoTextColor(countStr, "[0-9.]{1,}[A-Z]{1,}", "#FF5453");
        tv_dialog_count.setText(countText);

        //获取用户信息
        String phone = PreferencesUtil.getInstance().getString(this, "user_tel");
        String expendStr = "兑换账号：" + phone;
        // Runs of digits and asterisks are coloured, so a stored number such as 138****1234 is
        // highlighted whole.
        SpannableString expendText = MyTextUtils.getInstance().setAutoTextColor(expendStr, "[0-9*]{1,}", "#FF5453");
        tv_dialog_expend.setText(expendText);

        infoConfirmDialog.setEventInterface(new CustomDialog.EventInterface() {
            @Override
            public void cancelOnClick() {
                infoConfirmDialog.dismiss();
            }

            @Override
            public void confirmOnClick() {
                // The dialog is dismissed before submitOrder, so it is already gone while the
                // request runs.
                infoConfirmDialog.dismiss();
                submitOrder();
            }
        });
        infoConfirmDialog.show();
    }
}
