/*
 * Lets the user buy seeds from one presale period passed in the intent, paying in BGT. initData
 * reads the period and the stored BGT balance, then fills the views, including the largest amount
 * allowed. That amount is the smallest of three values: the per-order limit, the whole seeds the
 * balance can pay for, and the seeds still unsold. The fill-all button and the buy button's check
 * compute the same cap again. A confirmed order is posted, and on success a non-cancelable dialog
 * finishes the screen with RESULT_OK, reporting the amount bought and whether the user chose to
 * grow the seeds.
 */
package one.bugu.android.demon.ui.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.http.responce.HttpAsycResponceHandler;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.HashMap;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.SeedShopBean;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.common.TopBarEvent;
import one.bugu.android.demon.ui.dialog.CustomDialog;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.EditTextWatcher;
import one.bugu.android.demon.util.MyTextUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.ScreenUtils;
import one.bugu.android.demon.util.StatusBarUtils;

@LKContentView(R.layout.activity_buy_seed)
public class BuySeedActivity extends MyBaseActivity {

    @LKInjectView(R.id.btbv_buy_seed)
    private BaseTopBarView btbv_buy_seed;
    @LKInjectView(R.id.tv_buy_proid)
    private TextView tv_buy_proid;
    @LKInjectView(R.id.tv_buy_deal)
    private TextView tv_buy_deal;
    @LKInjectView(R.id.tv_sell_num)
    private TextView tv_sell_num;
    @LKInjectView(R.id.tv_sell_price)
    private TextView tv_sell_price;
    @LKInjectView(R.id.tv_buy_max)
    private TextView tv_buy_max;
    @LKInjectView(R.id.tv_bgt_count)
    private TextView tv_bgt_count;
    @LKInjectView(R.id.et_buy_input)
    private EditText et_buy_input;
    @LKInjectView(R.id.tv_buy_all)
    private TextView tv_buy_all;
    @LKInjectView(R.id.tv_buy_btn)
    private TextView tv_buy_btn;

    private SeedShopBean seedData;
    /**
     * The BGT balance as text from preferences, "0.00" when none is stored. It is parsed as a
     * double wherever a cap is computed.
     */
    private String bgtNum;
    /**
     * Saved from the input when the buy button is pressed. The order post, the result dialog text
     * and the result intent all read this field.
     */
    private String buyNum;


    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#FFFFFF", this, btbv_buy_seed, false);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra is replaced by an empty bean, so the views and caps still have an object
        // to read.
        seedData = (SeedShopBean) getIntent().getSerializableExtra("seedData");
        if (seedData == null)
            seedData = new SeedShopBean();

        bgtNum = PreferencesUtil.getInstance().getString(this, "bgtNum", "0.00");
        setViewData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btbv_buy_seed.setEventInterface(new TopBarEvent() {
            @Override
            public void leftOnClick() {
                super.leftOnClick();
                finish();
            }
        });

        // The buy button is selected and clickable only while the trimmed input is non-empty.
        et_buy_input.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                String content = et_buy_input.getText().toString().trim();
                tv_buy_btn.setSelected(!TextUtils.isEmpty(content));
                tv_buy_btn.setClickable(!TextUtils.isEmpty(content));
            }
        });

        tv_buy_all.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                if (seedData != null) {
                    int presellPrice;
                    int limitBuy = seedData.getBuyLimitMax();
                    try {
                        // Whole seeds the balance can pay for: the int cast truncates the double
                        // quotient, so a balance of 10.50 at price 3 gives 3. A zero price with a
                        // positive balance gives infinity, which casts to Integer.MAX_VALUE and so
                        // sets no cap.
                        presellPrice = (int) (Double.parseDouble(bgtNum) / seedData.getPresellPrice());
                        if (limitBuy > presellPrice)
                            limitBuy = presellPrice;

                        // Seeds still unsold. With 100 on presale and 98 sold this is 2, so with
                        // the numbers above and a limit of 5 the input becomes min(5, 3, 2) = 2.
                        int selling = seedData.getPresellNum() - seedData.getSellNum();
                        if (limitBuy > selling)
                            limitBuy = selling;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    et_buy_input.setText(String.valueOf(limitBuy));
                }
            }
        });

        tv_buy_btn.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                try {
                    buyNum = et_buy_input.getText().toString().trim();
                    // An empty or non-numeric entry throws here, and the catch below shows the
                    // re-enter message.
                    int count = Integer.parseInt(buyNum);
                    if (count <= 0) {
                        ToastUtils.custom("请输入购买数量");
                    } else {
                        if (seedData != null) {
                            int limitBuy = seedData.getBuyLimitMax();
                            int shopBuy = (int) (Double.parseDouble(bgtNum) / seedData.getPresellPrice());
                            if (limitBuy > shopBuy)
                                limitBuy = shopBuy;

                            int selling = seedData.getPresellNum() - seedData.getSellNum();
                            if (limitBuy > selling)
                                limitBuy = selling;


                            // The entry is checked against the same cap shown on screen. The total
                            // passed to the dialog is price times count.
                            if (count > limitBuy)
                                ToastUtils.custom("单次最多购买" + limitBuy + "粒！");
                            else
                                showConfirmOrderDialog(buyNum, String.valueOf(seedData.getPresellPrice() * count));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.custom("输入有误,请重新输入");
                }
            }
        });
        // setOnClickListener makes a view clickable, so clickability is turned off again here
        // until text is entered.
        tv_buy_btn.setClickable(false);
    }

    //填充数据
    @SuppressLint("SetTextI18n")
    private void setViewData() {
        if (seedData == null)
            ToastUtils.custom("获取数据失败");
        else {
            tv_buy_proid.setText(String.valueOf(seedData.getPeriodNo()));
            tv_buy_deal.setText("已成交" + seedData.getSellOrders() + "笔，共售出" + seedData.getSellNum() + "粒");
            tv_sell_num.setText(seedData.getPresellNum() + "粒");
            tv_sell_price.setText(seedData.getPresellPrice() + "BGT");

            // This is the same three-way cap as the two buttons use, shown here as the maximum the
            // user may enter.
            int limitBuy = seedData.getBuyLimitMax();
            int shopBuy = (int) (Double.parseDouble(bgtNum) / seedData.getPresellPrice());
            if (limitBuy > shopBuy)
                limitBuy = shopBuy;

            int selling = seedData.getPresellNum() - seedData.getSellNum();
            if (limitBuy > selling)
                limitBuy = selling;

            tv_buy_max.setText("最多可购买" + limitBuy + "粒种子");
            tv_bgt_count.setText(bgtNum);
        }
    }

    //购买种子
    @SuppressLint("HandlerLeak")
    private void buySeed(String buyNum) {
        // Posts the login token, the period's row id and the amount. The result dialog opens only
        // after the server accepts.
        String token = PreferencesUtil.getInstance().getString(this, "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("periodId", String.valueOf(seedData.getRowId()));
        map.put("buyNum", buyNum);

        LKUtil.getHttpManager().postBody("https://seed.demo-app.example/appSceneSeed/buySeed", map, new HttpAsycResponceHandler<Object>(true) {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                showBuyResultDialog();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                // On failure the message is shown and the screen stays open.
                ToastUtils.custom(message);
            }
        });
    }

    //弹出确认订单弹框
    private void showConfirmOrderDialog(String count, String number) {
        final CustomDialog dialog = new CustomDialog(this);
        // %1$s takes the amount and %2$s the total price, so a count of "2" renders as "2粒" in the
        // first coloured run.
        String msgStr =
                "<font color='#333333'>" + "\t\t\t\t购买总量：" + "</font>" +
                        "<font color='#5856D0'>" + "%1$s粒" + "</font>" +
                        "<br/><font color='#333333'>" + "\t\t\t\t订单总价：" + "</font>" +
                        "<font color='#5856D0'>" + "%2$sBGT。" + "</font>";
        msgStr = String.format(msgStr, count, number);
        dialog.setConfirmBtnText("确定");
        dialog.setConfirmBtnColor(Color.parseColor("#5856D0"));
        dialog.setCancelBtnText("取消");
        dialog.setCancelBtnColor(Color.parseColor("#999999"));
        dialog.setTitle("订单确认");
        dialog.setTitleSize(15);
        dialog.setContentSize(12);
        if (!TextUtils.isEmpty(msgStr)) {
            dialog.setContentWithHtml(msgStr);
        }
        dialog.setEventInterface(new CustomDialog.EventInterface() {
            @Override
            public void cancelOnClick() {
                dialog.dismiss();
            }

            @Override
            public void confirmOnClick() {
                dialog.dismiss();
                buySeed(buyNum);
            }
        });
        dialog.show();
    }

    private void showBuyResultDialog() {
        final CustomDialog dialog = new CustomDialog(this);
        String buyResult = getResources().getString(R.string.str_buy_seed_success);
        // The string resource is formatted with the saved amount, and each run of digits in the
        // result is then coloured.
        buyResult = String.format(buyResult, buyNum);

        // Back or outside taps cannot close the dialog, so the user must press one of the two
        // buttons. Both set a result and finish.
        dialog.setCancelable(false);
        dialog.setConfirmBtnText("培育种子");
        dialog.setConfirmBtnColor(Color.parseColor("#5856D0"));
        dialog.setCancelBtnText("暂不培育");
        dialog.setCancelBtnColor(Color.parseColor("#999999"));
        dialog.setTitle("恭喜您");
        dialog.setTitleSize(15);
        dialog.setContentSize(12);

        //高亮显示
        SpannableString resultStr = MyTextUtils.getInstance().setAutoTextColor(buyResult, "[0-9]{1,}", "#5856D0");
        dialog.setContent(resultStr);

        //设置文字左右padding
        int padding = (int) ScreenUtils.dpToPx(this, 17.0F);
        dialog.setContentPadding(padding, 0, padding, 0);

        dialog.setEventInterface(new CustomDialog.EventInterface() {
            @Override
            public void cancelOnClick() {
                dialog.dismiss();
                // Both buttons return RESULT_OK with SEEDNUM set to the entered text. Only BREED
                // differs: false here, true for confirm.
                Intent intent = new Intent();
                intent.putExtra("BREED",false);
                intent.putExtra("SEEDNUM",buyNum);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void confirmOnClick() {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("BREED",true);
                intent.putExtra("SEEDNUM",buyNum);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        dialog.show();
    }
}
