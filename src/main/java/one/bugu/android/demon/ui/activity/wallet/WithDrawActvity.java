/*
 * Runs the ETH withdrawal screen. It reads the available balance from the launching intent and
 * asks the server for the fee and the minimum amount, then shows both. Three text watchers keep
 * the address, amount and remark fields within their rules and select the submit button only when
 * an address and an amount are both present. A click on the selected button checks the minimum and
 * the address format, then shows a confirmation dialog. Only the dialog's confirm button posts the
 * withdrawal; on success the screen opens a detail page built from the entered values and closes.
 */
package one.bugu.android.demon.ui.activity.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.BGTInfoBean;
import one.bugu.android.demon.bean.WithDrawBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.dialog.CustomDialog;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.DateUtils;
import one.bugu.android.demon.util.MyTextUtils;
import one.bugu.android.demon.util.PointLengthFilter;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

/**
 * 提现
 */
@LKContentView(R.layout.activity_withdraw)
public class WithDrawActvity extends MyBaseActivity {

    /**
     * Remark length cap checked on the trimmed text; a remark one character over loses its last
     * character.
     */
    public static final int REMARK_MAX_LENGTH = 25;
    /**
     * Intent extra key whose string value is the available balance. It is read into ethCount and
     * parsed as a double each time the amount changes.
     */
    public static final String ETH_DATA = "ethData";

    /**
     * Set only by the fee handler's success callback; while it is null the submit click does
     * nothing.
     */
    private WithDrawBean drawFee;
    /**
     * Stays null when the intent lacks the extra; parsing null then throws in the amount watcher,
     * which clears the field.
     */
    private String ethCount;
    /**
     * Together with hasInputSum this decides the selected state of tv_charge_btn, and that state
     * is the only gate the submit click checks.
     */
    private boolean hasInputAddress = false;
    private boolean hasInputSum = false;
    @LKInjectView(R.id.btbv_wd_charge)
    private BaseTopBarView btbv_wd_charge;
    @LKInjectView(R.id.et_wd_address)
    private EditText et_wd_address;
    @LKInjectView(R.id.et_wd_remark)
    private TextView et_wd_remark;
    @LKInjectView(R.id.et_wd_sum)
    private EditText et_wd_sum;
    @LKInjectView(R.id.tv_wd_charge)
    private TextView tv_wd_charge;
    @LKInjectView(R.id.tv_wd_all_charge_btn)
    private TextView tv_wd_all_charge_btn;
    @LKInjectView(R.id.tv_charge_btn)
    private TextView tv_charge_btn;
    @LKInjectView(R.id.tv_wd_explain)
    private TextView tv_wd_explain;
    /**
     * Formats with at most five fraction digits, the same limit the amount field's filter allows;
     * for example 0.0012345678 becomes 0.00123.
     */
    private DecimalFormat df5 = new DecimalFormat("###.#####");

    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler getDrawFeeHandler = new BaseHttpAsycResponceHandler<WithDrawBean>(true) {

        @Override
        public void onSuccess(WithDrawBean _drawFee) {
            super.onSuccess(_drawFee);
            drawFee = _drawFee;
            setViewData(_drawFee);
        }

        @Override
        public void onFailed(int _retCode, String _msg) {
            super.onFailed(_retCode, _msg);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };
    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler chargeHandler = new BaseHttpAsycResponceHandler<Object>(true) {

        @Override
        public void onSuccess(Object _drawFee) {
            super.onSuccess(_drawFee);
            ToastUtils.custom(getResources().getString(R.string.str_charge_success));
            // The record is built from the field contents at response time, not from the response
            // body, so it reflects whatever the fields hold then.
            PreferencesUtil.getInstance().putBoolean(WithDrawActvity.this, "DRAW_SUC", true);
            try {
                // 构造一个BGTInfoBean对象
                BGTInfoBean bgtInfo = new BGTInfoBean();
                bgtInfo.setWallteTypeName("ETH");
                bgtInfo.setTradeTypeId("300");
                bgtInfo.setTradeTypeName("提现");
                bgtInfo.setInOutFlag(1);
                bgtInfo.setAddTypeName("转账审核中");
                // A parse failure here lands in the catch and skips the detail page, but finish
                // below still runs.
                bgtInfo.setOptNum(Double.parseDouble(et_wd_sum.getText().toString().trim()));
                bgtInfo.setFlowDesc(et_wd_remark.getText().toString().trim());
                bgtInfo.setCreateTime(DateUtils.getStrTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                bgtInfo.setWallteAddr(et_wd_address.getText().toString().trim());
                // 跳转到详情页
                Intent intent = new Intent(WithDrawActvity.this, WalletDetailsActivity.class);
                intent.putExtra("walletData", bgtInfo);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try so the screen closes after a successful withdrawal even if the
            // detail page could not be opened.
            finish();
        }

        @Override
        public void onFailed(int _retCode, String _msg) {
            super.onFailed(_retCode, _msg);
            // Shows the server's message so the user sees why the request was refused.
            ToastUtils.custom(_msg);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    /**
     * Limits the amount field to five decimal places through PointLengthFilter, matching df5's
     * format.
     */
    @Override
    protected void initView() {
        super.initView();
        // 适配状态栏
        StatusBarUtils.getInstance().setStatusBar(this, btbv_wd_charge);
        // 限制输入框的小数点位数
        et_wd_sum.setFilters(new InputFilter[]{new PointLengthFilter(5)});
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            // With no intent the balance stays null and every non-empty amount is cleared by the
            // amount watcher.
            ethCount = intent.getStringExtra(ETH_DATA);
        }
        // The fee request is fired on every data init; until it answers, drawFee is null and
        // submit is inert.
        getDrawFee();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // 设置标题点击事件
        btbv_wd_charge.setEventInterface(new BaseTopBarView.EventInterface() {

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
        // 输入文字监听事件
        et_wd_address.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence _s, int _start, int _before, int _count) {
                String address = et_wd_address.getText().toString().trim();
                // Whitespace-only input counts as empty, so the button stays unselected.
                hasInputAddress = !TextUtils.isEmpty(address);
                tv_charge_btn.setSelected(hasInputAddress && hasInputSum);
            }

            @Override
            public void beforeTextChanged(CharSequence _s, int _start, int _count, int _after) {
            }

            @Override
            public void afterTextChanged(Editable _s) {
            }
        });
        et_wd_sum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence _s, int _start, int _before, int _count) {
                String inputNum = et_wd_sum.getText().toString().trim();
                // Empty text takes the else branch, which unselects the button without parsing.
                if (inputNum.length() > 0) {
                    try {
                        double sum = Double.parseDouble(inputNum);
                        double ethNum = Double.parseDouble(ethCount);
                        // Example: balance "1.5", typing "1.56" gives 1.56 > 1.5, so the text is
                        // reset to "1.5". That setText fires this watcher again, and the nested
                        // pass finds 1.5 not greater and sets the flags.
                        if (sum > ethNum) {
                            ToastUtils.custom("余额不足");
                            String subNum = inputNum.substring(0, inputNum.length() - 1);
                            et_wd_sum.setText(subNum);
                            et_wd_sum.setSelection(subNum.length());
                        }
                        // Recomputed after any truncation, since removing the last character can
                        // leave the field empty.
                        hasInputSum = !TextUtils.isEmpty(et_wd_sum.getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A lone "." or a null balance makes parseDouble throw, so the whole field
                        // is cleared rather than trimmed.
                        et_wd_sum.setText("");
                        hasInputSum = false;
                    }
                    tv_charge_btn.setSelected(hasInputAddress && hasInputSum);
                } else {
                    hasInputSum = false;
                    tv_charge_btn.setSelected(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence _s, int _start, int _count, int _after) {
            }

            @Override
            public void afterTextChanged(Editable _s) {
            }
        });
        et_wd_remark.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence _s, int _start, int _before, int _count) {
                String remark = et_wd_remark.getText().toString().trim();
                if (remark.length() > 0) {
                    // Only one character is removed per pass, but setText re-enters this watcher,
                    // so a pasted 30-character remark shrinks through nested calls until 25
                    // remain, with a toast on each pass.
                    if (remark.length() > REMARK_MAX_LENGTH) {
                        ToastUtils.custom("最多输入25个字");
                        remark = remark.substring(0, remark.length() - 1);
                        et_wd_remark.setText(remark);
                        // The field is declared as a TextView; only an EditText supports moving
                        // the cursor to the end.
                        if (et_wd_remark instanceof EditText) {
                            ((EditText) et_wd_remark).setSelection(remark.length());
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence _s, int _start, int _count, int _after) {
            }

            @Override
            public void afterTextChanged(Editable _s) {
            }
        });
        // 全部提现事件
        tv_wd_all_charge_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View _v) {
                // Putting the full balance in the field triggers the amount watcher; the value
                // equals the balance, so it is kept and hasInputSum becomes true.
                et_wd_sum.setText(ethCount);
            }
        });
        // 确定提现事件
        tv_charge_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View _v) {
                // Checks run in order: button selected, fee loaded, minimum reached, address
                // format. Only when all pass does the dialog open.
                if (tv_charge_btn.isSelected()) {
                    if (drawFee != null) {
                        String ethNum = et_wd_sum.getText().toString().trim();
                        double aDouble = Double.parseDouble(ethNum);
                        // 判断提现金额不能小于最小值
                        if (aDouble < drawFee.getMinValue()) {
                            String formatStr = getResources().getString(R.string.str_wdt_draw_notify);
                            ToastUtils.custom(String.format(formatStr, String.valueOf(drawFee.getMinValue())));
                        } else {
                            String address = et_wd_address.getText().toString().trim();
                            // The whole trimmed address must be 40 hex digits with an optional 0x
                            // prefix; 39 digits or any stray character fails.
                            String pattern = "(0x)?[0-9a-fA-F]{40}";
                            Pattern compiledPattern = Pattern.compile(pattern);
                            Matcher matcher = compiledPattern.matcher(address);
                            if (!matcher.matches()) {
                                ToastUtils.custom(getResources().getString(R.string.str_charge_notify));
                            } else {
                                // 弹出确认对话框
                                showEnsureDialog(address, ethNum);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取手续费,要提现的最小值
     */
    private void getDrawFee() {
        // Sends the stored token with a fixed wallet type; the reply goes to getDrawFeeHandler,
        // which fills drawFee and the labels.
        String token = PreferencesUtil.getInstance().getString(this, "token");
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("token", token);
        queryParams.put("wallteType", 50);
        LKUtil.getHttpManager().postBody("https://api.example/appDrawFee/getDrawFeeV2", queryParams, getDrawFeeHandler);
    }

    /**
     * 提现
     *
     * @param _address 用户钱包地址
     * @param _sum     提现以太币额度
     */
    private void getCharge(String _address, String _sum) {
        String token = PreferencesUtil.getInstance().getString(this, "token");
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("token", token);
        queryParams.put("wallteAddr", _address);
        // The amount is sent as the typed string, not the parsed double, so it keeps the user's
        // exact digits.
        queryParams.put("applyValue", _sum);
        queryParams.put("wallteType", 50);
        // The remark is read when the request is built, after the dialog is confirmed.
        queryParams.put("remark", et_wd_remark.getText().toString().trim());
        LKUtil.getHttpManager().postBody("https://api.example/appDrawOrder/applyDraw", queryParams, chargeHandler);
    }

    /**
     * 设置数据
     *
     * @param _drawFee 提现手续费
     */
    @SuppressLint("SetTextI18n")
    private void setViewData(WithDrawBean _drawFee) {
        // The fee goes through df5 and then subZeroAndDot; the minimum only through df5. The
        // explain string is formatted with the minimum first, then the fee.
        String drawFee = df5.format(_drawFee.getFee());
        String minValue = df5.format(_drawFee.getMinValue());
        drawFee = subZeroAndDot(drawFee);
        // 手续费
        tv_wd_charge.setText(getResources().getString(R.string.str_wd_draw_fee) + drawFee + "ETH");
        // 提示信息
        String explain = getResources().getString(R.string.str_wd_explain);
        String replace = String.format(explain, minValue, drawFee);
        tv_wd_explain.setText(replace);
    }


    /**
     * 删除掉小数点后面多余的0
     *
     * @param s 要处理的字符串
     * @return 返回处理后的字符串
     */
    public static String subZeroAndDot(String s) {
        // Trims only when a dot appears after the first character, so integers such as "100" keep
        // their zeros. Example: "1.2300" becomes "1.23", and "5.000" becomes "5." and then "5".
        if (s.indexOf(".") > 0) {
            // The lazy quantifier still has to reach the end anchor, so all trailing zeros go in
            // one match.
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }


    /**
     * 展示确认提现对话框界面
     */
    private void showEnsureDialog(final String address, final String sum) {
        final CustomDialog infoConfirmDialog = new CustomDialog(this);
        infoConfirmDialog.setCancelBtnText("取消");
        infoConfirmDialog.setConfirmBtnText("确认提现");
        infoConfirmDialog.setConfirmBtnColor(Color.parseColor("#5856D0"));
        // 添加自定义的view
        View view = View.inflate(this, R.layout.dialog_charge_confirm_layout, null);
        TextView tv_dialog_count = view.findViewById(R.id.tv_dialog_count);
        TextView tv_dialog_expend = view.findViewById(R.id.tv_dialog_expend);
        infoConfirmDialog.setTopView(view);
        // 设置提现账号信息,修改文字颜色
        String countText = "提现钱包地址：" + address;
        // Colours only the part of the text that matches the address pattern.
        SpannableString countSp = MyTextUtils.getInstance().setAutoTextColor(countText, "(0x)?[0-9a-fA-F]{40}", "#5856D0");
        tv_dialog_count.setText(countSp);
        // 设置提现信息,修改文字颜色
        String expendText = "提现金额：" + sum + "ETH";
        // Matches the amount with its unit, for example "0.5ETH", so that part is coloured.
        SpannableString expendSp = MyTextUtils.getInstance().setAutoTextColor(expendText, "[0-9.]{1,}[A-Z]{1,}", "#5856D0");
        tv_dialog_expend.setText(expendSp);
        // 取消关闭对话框,确认提交数据
        infoConfirmDialog.setEventInterface(new CustomDialog.EventInterface() {
            @Override
            public void cancelOnClick() {
                infoConfirmDialog.dismiss();
            }

            @Override
            public void confirmOnClick() {
                // Dismisses before sending, so the dialog cannot be confirmed twice for the same
                // request.
                infoConfirmDialog.dismiss();
                getCharge(address, sum);
            }
        });
        infoConfirmDialog.show();
    }


}
