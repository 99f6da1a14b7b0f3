/*
 * Configures price alerts for one coin pair. It shows the pair's current price and change, loads
 * the saved alert settings, and lets the user edit rise and fall target prices or percentages and
 * toggle alert types and delivery channels. It then posts the settings and closes with RESULT_OK.
 * initView reads the pair from the launching intent and sends two requests, one for market data
 * and one for the saved settings, whose handlers fill the views asynchronously. The price text
 * shown in setWarnPrice is the shared reference value that the price/percentage conversions, the
 * save checks and the request builder all parse. The isOpen flag stays true until the settings
 * load settles, so switches ticked while restoring settings do not trigger the per-channel
 * availability checks.
 */
package one.bugu.android.demon.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.StringUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.CoinMarkBean;
import one.bugu.android.demon.bean.SetWarnBean;
import one.bugu.android.demon.bean.UserSmsInfoBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.BigDecimalUtil;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

/**
 * initView uses the injected views directly, so the layout and views must be bound before initView
 * runs.
 */
@LKContentView(R.layout.activity_setwarn)
public class SetWarnActivity extends MyBaseActivity {
    @LKInjectView(R.id.btbc_set_warn)
    private BaseTopBarView btbvSetWarn;
    @LKInjectView(R.id.setWarn_jyd)
    private TextView setWarnJyd;
    @LKInjectView(R.id.setWarn_coinName)
    private TextView setWarnCoinName;
    @LKInjectView(R.id.setWarn_platform)
    private TextView setWarnPlatform;
    @LKInjectView(R.id.setWarn_price)
    private TextView setWarnPrice;
    @LKInjectView(R.id.setWarn_increase)
    private TextView setWarnIncrease;
    @LKInjectView(R.id.setWarn_increaseIcon)
    private LinearLayout setWarnIncreaseIcon;
    @LKInjectView(R.id.set_nameIncreate)
    private TextView setNameIncreate;
    @LKInjectView(R.id.set_nameFall)
    private TextView setNameFall;
    @LKInjectView(R.id.price_rise)
    private EditText priceRise;
    @LKInjectView(R.id.percentage_rise)
    private EditText percentageRise;
    @LKInjectView(R.id.price_fall)
    private EditText priceFall;
    @LKInjectView(R.id.percentage_fall)
    private EditText percentageFall;
    @LKInjectView(R.id.way_content)
    private LinearLayout wayContent;
    @LKInjectView(R.id.set_way)
    private RelativeLayout setWay;
    @LKInjectView(R.id.way_icon)
    private ImageView wayIcon;
    @LKInjectView(R.id.js_content)
    private LinearLayout jsContent;
    @LKInjectView(R.id.set_js)
    private RelativeLayout setJs;
    @LKInjectView(R.id.js_icon)
    private ImageView jsIcon;
    @LKInjectView(R.id.custom_content)
    private LinearLayout customContent;
    @LKInjectView(R.id.set_custom)
    private RelativeLayout setCustom;
    @LKInjectView(R.id.custom_icon)
    private ImageView customIcon;
    @LKInjectView(R.id.btn_save)
    private Button btnSave;
    @LKInjectView(R.id.increate_zero)
    private TextView increateZero;
    @LKInjectView(R.id.btn_pan)
    private Switch btnPan;
    @LKInjectView(R.id.btn_js)
    private Switch btnJs;
    @LKInjectView(R.id.btn_ft)
    private Switch btnFt;
    @LKInjectView(R.id.btn_station)
    private Switch btnStation;
    @LKInjectView(R.id.btn_shortMessage)
    private Switch btnShortMessage;
    @LKInjectView(R.id.btn_weiXin)
    private Switch btnWeiXin;
    @LKInjectView(R.id.btn_tel)
    private Switch btnTel;
    @LKInjectView(R.id.re_lostFocus)
    private RelativeLayout reLostFocus;
    /**
     * Pair identity taken from the launching intent; platformId, coinId and relativeTrade,
     * together with token, are sent with every pair-specific request.
     */
    private String platformId;
    private String coinId;
    private String platformName;
    private String coinNameCN;
    private String coinName;
    private String relativeTrade;
    private double price;
    /**
     * Two fraction digits for the change badge; a ratio of 0.0123 is multiplied by 100 and shown
     * as 1.23.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Up to eight fraction digits with US symbols, so the separator is always a dot and
     * Double.parseDouble can read the text back; 2.123456789 becomes 2.12345679.
     */
    private DecimalFormat df = new DecimalFormat("#.########", DecimalFormatSymbols.getInstance(Locale.US));
    private Context context;
    /**
     * True until getWarnInfo's handler finishes; while true, the channel switch listeners skip
     * their server checks, so restoring saved channels does not open any dialog.
     */
    private boolean isOpen = true;
    /**
     * Read once from preferences in initView and sent with every request.
     */
    String token;
    @LKInjectView(R.id.txt_lostFocus)
    private LinearLayout txtLostFocus;

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#FFFFFF", this, btbvSetWarn, false);
        platformName = getIntent().getStringExtra("platformName");
        relativeTrade = getIntent().getStringExtra("relativeTrade");
        coinName = getIntent().getStringExtra("coinName");
        platformId = getIntent().getStringExtra("platformId");
        coinId = getIntent().getStringExtra("coinId");
        coinNameCN = getIntent().getStringExtra("coinNameCN");
        setWarnJyd.setText(coinName + "/" + relativeTrade);
        setWarnPlatform.setText(platformName);
        setWarnCoinName.setText(coinNameCN);
        setNameIncreate.setText(relativeTrade);
        setNameFall.setText(relativeTrade);
        token = PreferencesUtil.getInstance().getString(this, "token");
        // All seven switches start off; getWarnInfo's handler turns on only those found in the
        // saved settings.
        btnPan.setChecked(false);
        btnJs.setChecked(false);
        btnFt.setChecked(false);
        btnStation.setChecked(false);
        btnShortMessage.setChecked(false);
        btnWeiXin.setChecked(false);
        btnTel.setChecked(false);
        jsIcon.setImageResource(R.mipmap.jiantouxia);
        // The two requests may answer in either order; the conversions and save checks parse
        // setWarnPrice's text, so they rely on getCoinMarket's reply having filled it.
        getCoinMarket();
        getWarnInfo();
    }

    //查询当前币种的基本信息
    public void getCoinMarket() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        map.put("platformId", platformId);
        map.put("coinId", coinId);
        map.put("relativeTrade", relativeTrade);
        LKUtil.getHttpManager().postBody("https://api.warn-service.example/appCoinData/getCoinMarketInfo", map, getCoinMarketHanlder);
    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<CoinMarkBean> getCoinMarketHanlder = new BaseHttpAsycResponceHandler<CoinMarkBean>() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onSuccess(CoinMarkBean data) {
            super.onSuccess(data);
            // Parsed from the string and printed with toPlainString so tiny prices avoid exponent
            // form; "1E-8" is shown as 0.00000001.
            BigDecimal bigDecimal = new BigDecimal(data.getData().get("price"));
            setWarnPrice.setText(bigDecimal.toPlainString());
            // With no ratio, only the rising background is set; the badge text and the icon and
            // zero-label visibility stay as they were.
            if (StringUtil.isEmpty(data.getData().get("priceUpRatio"))) {
                setWarnIncrease.setBackgroundResource(R.drawable.shape_warn_up);
            } else {
                // The ratio is a fraction: 0.0123 shows as "+1.23%". Negative values get no added
                // sign because the formatter already writes the minus.
                double ratio = Double.parseDouble(data.getData().get("priceUpRatio"));
                if (ratio > 0) {
                    setWarnIncrease.setText("+" + decimalFormat.format(ratio * 100) + "%");
                    setWarnIncrease.setBackgroundResource(R.drawable.shape_warn_up);
                    setWarnIncreaseIcon.setVisibility(View.VISIBLE);
                    increateZero.setVisibility(View.GONE);
                } else if (ratio < 0) {
                    setWarnIncrease.setText(decimalFormat.format(ratio * 100) + "%");
                    setWarnIncrease.setBackgroundResource(R.drawable.shape_warn_down);
                    setWarnIncreaseIcon.setVisibility(View.VISIBLE);
                    increateZero.setVisibility(View.GONE);
                } else {
                    // A zero ratio falls back to comparing a stored price with the open price. The
                    // lookup key joins platformId, coinId and the relativeTrade from preferences
                    // rather than the field, for example "p1_c2_USDT".
                    String relativeTrade = PreferencesUtil.getInstance().getString(SetWarnActivity.this, "relativeTrade");
                    String priceUsdt = PreferencesUtil.getInstance().getString(SetWarnActivity.this, "priceUsdt");
                    String key = data.getData().get("platformId") + "_" + data.getData().get("coinId") + "_" + relativeTrade;
                    Double openPrice = data.getOpenPrice().get(key);
                    // A missing or zero open price shows the zero label instead of dividing by it.
                    if (openPrice == null || openPrice == 0) {
                        setWarnIncreaseIcon.setVisibility(View.GONE);
                        increateZero.setVisibility(View.VISIBLE);
                    } else {
                        Double num1 = Double.parseDouble(priceUsdt);
                        Double num2 = openPrice;
                        // With a stored price of 10.5 and an open price of 10, the change is (10.5
                        // - 10) / 10 = 0.05, shown as "+5.00%".
                        Double num = (num1 - num2) / num2;
                        if (num > 0) {
                            setWarnIncrease.setText("+" + decimalFormat.format(num * 100) + "%");
                            setWarnIncrease.setBackgroundResource(R.drawable.shape_warn_up);
                            setWarnIncreaseIcon.setVisibility(View.VISIBLE);
                            increateZero.setVisibility(View.GONE);
                        } else if (num < 0) {
                            setWarnIncrease.setText(decimalFormat.format(num * 100) + "%");
                            setWarnIncrease.setBackgroundResource(R.drawable.shape_warn_down);
                            setWarnIncreaseIcon.setVisibility(View.VISIBLE);
                            increateZero.setVisibility(View.GONE);
                        } else {
                            setWarnIncreaseIcon.setVisibility(View.GONE);
                            increateZero.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    /**
     * Converts between a target price and a percentage, using the displayed price as the base.
     * Type 1 turns a rise percentage into priceRise, 3 turns a fall percentage into priceFall, 2
     * turns a rise price into percentageRise, and 4 turns a fall price into percentageFall. With
     * price 2 and value 10, type 1 gives 2 * 1.1 = 2.2 and type 3 gives 1.8.
     */
    public void setXD(int type, Double value) {
        BigDecimal bigDecimal = new BigDecimal(price);
        if (type == 1) {
            priceRise.setText("" + df.format(Double.parseDouble(setWarnPrice.getText().toString()) * (1 + value / 100)));
        }
        if (type == 3) {
            priceFall.setText("" + df.format(Double.parseDouble(setWarnPrice.getText().toString()) * (1 - value / 100)));
        }
        if (type == 2) {
            // Price 2 and rise target 2.5 give (2.5 - 2) / 2 * 100 = 25.
            percentageRise.setText("" + df.format((value - Double.parseDouble(setWarnPrice.getText().toString())) / Double.parseDouble(setWarnPrice.getText().toString()) * 100));
        }
        if (type == 4) {
            // The absolute value makes the fall percentage positive: price 2 and fall target 1.5
            // give |1.5 - 2| / 2 * 100 = 25.
            percentageFall.setText("" + df.format(Math.abs(value - Double.parseDouble(setWarnPrice.getText().toString())) / Double.parseDouble(setWarnPrice.getText().toString()) * 100));
        }

    }

    /**
     * Loads the saved alert settings for the same pair; the reply restores the form through
     * getWarnInfoHanlder.
     */
    public void getWarnInfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        map.put("platformId", platformId);
        map.put("coinId", coinId);
        map.put("relativeTrade", relativeTrade);
        LKUtil.getHttpManager().postBody("https://api.warn-service.example/appWarnConfig/getWarnConfigDetail", map, getWarnInfoHanlder);
    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<List<SetWarnBean>> getWarnInfoHanlder = new BaseHttpAsycResponceHandler<List<SetWarnBean>>() {
        @Override
        public void onSuccess(List<SetWarnBean> setWarnBeans) {
            super.onSuccess(setWarnBeans);
            // Percentages are cleared because only prices are restored; they are recomputed when a
            // price field loses focus.
            percentageRise.setText(null);
            percentageFall.setText(null);
            if (setWarnBeans != null) {
                for (int i = 0; i < setWarnBeans.size(); i++) {
                    // Each entry is matched by its type name. The rise and fall entries fill
                    // priceRise and priceFall only when they carry a value, and three other names
                    // tick the pan, js and ft switches.
                    if (setWarnBeans.get(i).getConfigTypeName().equals("上涨") && setWarnBeans.get(i).getConfigValue() != null) {
                        priceRise.setText(df.format(Double.parseDouble(setWarnBeans.get(i).getConfigValue())));
                    }
                    if (setWarnBeans.get(i).getConfigTypeName().equals("下跌") && setWarnBeans.get(i).getConfigValue() != null) {
                        priceFall.setText(df.format(Double.parseDouble(setWarnBeans.get(i).getConfigValue())));
                    }
                    if (setWarnBeans.get(i).getConfigTypeName().equals("盘中大涨")) {
                        btnPan.setChecked(true);
                    }
                    if (setWarnBeans.get(i).getConfigTypeName().equals("急速拉升")) {
                        btnJs.setChecked(true);
                    }
                    if (setWarnBeans.get(i).getConfigTypeName().equals("快速反弹")) {
                        btnFt.setChecked(true);
                    }
                }
                // Channels are read only from the first entry, by substring match on its codes;
                // "10,30," ticks the WeiXin and Tel switches.
                if (!setWarnBeans.isEmpty()) {
                    if (setWarnBeans.get(0).getRemindWay().contains("10")) {
                        btnWeiXin.setChecked(true);
                    }
                    if (setWarnBeans.get(0).getRemindWay().contains("20")) {
                        btnShortMessage.setChecked(true);
                    }
                    if (setWarnBeans.get(0).getRemindWay().contains("30")) {
                        btnTel.setChecked(true);
                    }
                    if (setWarnBeans.get(0).getRemindWay().contains("40")) {
                        btnStation.setChecked(true);
                    }
                }
                // Set only when the list is non-null, so a null list on success leaves isOpen true
                // and the channel checks stay off.
                isOpen = false;
            }
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            // Also cleared on failure and error, so the channel switches still check availability
            // when no settings could be loaded.
            isOpen = false;
        }

        @Override
        public void onError() {
            super.onError();
            isOpen = false;
        }
    };

    /**
     * Builds and posts the settings from the form; openFlag is always sent as "0".
     */
    public void setWarnConfig() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        map.put("platformId", platformId);
        map.put("coinId", coinId);
        map.put("relativeTrade", relativeTrade);
        map.put("openFlag", "0");
        // Each checked channel adds its code plus a comma: WeiXin and Tel give "10,30,", and no
        // channel gives an empty string.
        StringBuilder sb = new StringBuilder();
        if (btnWeiXin.isChecked()) {
            sb.append("10,");
        }
        if (btnShortMessage.isChecked()) {
            sb.append("20,");
        }
        if (btnTel.isChecked()) {
            sb.append("30,");
        }
        if (btnStation.isChecked()) {
            sb.append("40,");
        }
        String remindWay = sb.toString();
        map.put("remindWay", remindWay);
        // configTypeId and configValue are built as parallel comma lists. A rise target of 2.50
        // and a fall target of 1.5 give "10,20," and "2.5,1.5", since each value is re-parsed to a
        // double before it is appended.
        StringBuilder bs = new StringBuilder();
        StringBuilder configValue = new StringBuilder();
        // A rise target is sent only when it is non-empty and at or above the displayed price, the
        // same rule the save button enforces.
        if (priceRise.getText().toString().length() != 0 && Double.parseDouble(priceRise.getText().toString()) >= Double.parseDouble(setWarnPrice.getText().toString())) {
            df.format(Double.parseDouble(priceRise.getText().toString()));
            bs.append("10,");
            configValue.append(Double.parseDouble(priceRise.getText().toString()));
            configValue.append(",");
        }
        // A fall target is sent only when it is at or below the displayed price.
        if (priceFall.getText().toString().length() != 0 && Double.parseDouble(priceFall.getText().toString()) <= Double.parseDouble(setWarnPrice.getText().toString())) {
            df.format(Double.parseDouble(priceFall.getText().toString()));
            bs.append("20,");
            configValue.append(Double.parseDouble(priceFall.getText().toString()));
        }
        // Each alert-type switch adds two type codes with fixed threshold values: 0.1 for pan,
        // 0.01 for js and 0.05 for ft.
        if (btnPan.isChecked()) {
            bs.append("30,40,");
            configValue.append(",0.1" + "," + "0.1");
        }
        if (btnJs.isChecked()) {
            bs.append("50,60,");
            configValue.append(",0.01" + "," + "0.01");
        }
        if (btnFt.isChecked()) {
            bs.append("70,80");
            configValue.append(",0.05" + "," + "0.05");
        }
        String configTypeId = bs.toString();
        map.put("configTypeId", configTypeId);
        map.put("configValue", configValue.toString());
        // The reply goes to setWarnHanlder, which closes the screen on success.
        LKUtil.getHttpManager().postBody("https://api.warn-service.example/appWarnConfig/setWarnConfig", map, setWarnHanlder);
    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<String> setSZHanlder = new BaseHttpAsycResponceHandler<String>() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            Double price = Double.parseDouble(data);
            Double num = ((Double.parseDouble(priceRise.getText().toString())) - price) / price * 100;
            percentageRise.setText(BigDecimalUtil.formatMoney(num));
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };
    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<String> setWarnHanlder = new BaseHttpAsycResponceHandler<String>() {
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            setResult(RESULT_OK);
            Toast.makeText(SetWarnActivity.this, "配置成功", Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            // The server's message is shown and the screen stays open, so the user can retry.
            ToastUtils.custom(message);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Asks for the user's remaining message counts with source "10"; only the SMS count is checked
     * here.
     */
    public void getUserShortMessage() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        map.put("source", "10");
        LKUtil.getHttpManager().postBody("https://api.warn-service.example/appUser/getUserSmsNum", map, getUserShortMessageHandler);
    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<UserSmsInfoBean> getUserShortMessageHandler = new BaseHttpAsycResponceHandler<UserSmsInfoBean>() {
        @Override
        public void onSuccess(final UserSmsInfoBean userSmsInfoBean) {
            super.onSuccess(userSmsInfoBean);
            // The count is compared as the string "0". Unchecking fires the switch listener with
            // false, which does nothing, so no new request follows.
            if (userSmsInfoBean.getSmsNum().equals("0")) {
                dialogShowShortMessage();
                btnShortMessage.setChecked(false);
            }
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    /**
     * Same endpoint and parameters as getUserShortMessage, but its handler checks the voice count
     * and controls the Tel switch.
     */
    public void getUserVoice() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        map.put("source", "10");
        LKUtil.getHttpManager().postBody("https://api.warn-service.example/appUser/getUserSmsNum", map, getUserVoiceHandler);
    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<UserSmsInfoBean> getUserVoiceHandler = new BaseHttpAsycResponceHandler<UserSmsInfoBean>() {
        @Override
        public void onSuccess(final UserSmsInfoBean userSmsInfoBean) {
            super.onSuccess(userSmsInfoBean);
            // No voice credits left: explain with a dialog and turn the Tel switch back off.
            if (userSmsInfoBean.getVoiceNum().equals("0")) {
                dialogShowVoice();
                btnTel.setChecked(false);
            }
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    /**
     * Checks the user's WeiXin binding; only a failed reply changes the form.
     */
    public void getUserWeiXin() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        LKUtil.getHttpManager().postBody("https://api.warn-service.example/appLoginBanding/checkUserIsExist", map, getUserWeiXinHandler);
    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<String> getUserWeiXinHandler = new BaseHttpAsycResponceHandler<String>() {
        @Override
        public void onSuccess(final String userSmsInfoBean) {
            super.onSuccess(userSmsInfoBean);
        }

        @Override
        public void onFailed(int code, String message) {
            // Any failure is read as "not bound": show the follow prompt and turn the WeiXin
            // switch back off.
            super.onFailed(code, message);
            dialogShowGZH();
            btnWeiXin.setChecked(false);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    private void dialogShowShortMessage() {
        //1.创建builer对象
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //2.创建dialog对象
        final View v = LayoutInflater.from(this).inflate(R.layout.activity_shortmessagezero, null);
        // Each of the three dialogs is built the same way, with only the inflated layout
        // differing.
        final Dialog dialog = builder.create();
        // setContentView is called on the window after show(), so the dialog's default content,
        // set up when it is first shown, does not replace the custom view.
        dialog.show();
        //3.设置视图
        dialog.getWindow().setContentView(v);
    }

    private void dialogShowVoice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View v = LayoutInflater.from(this).inflate(R.layout.activity_voicezero, null);
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(v);
    }

    private void dialogShowGZH() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View v = LayoutInflater.from(this).inflate(R.layout.activity_gzgzh, null);
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(v);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initEvent() {
        super.initEvent();
        btbvSetWarn.setEventInterface(new BaseTopBarView.EventInterface() {
            @Override
            public void leftOnClick() {
                SetWarnActivity.this.finish();
            }

            @Override
            public void leftCloseClick() {
            }

            @Override
            public void rightOnClick() {
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFinish records that at least one target price or alert-type switch is set;
                // channel switches alone do not count. The two match flags record whether each
                // filled target lies on the right side of the displayed price.
                boolean isFinish = false;
                boolean isXdMatch = true;
                boolean isSzMatch = true;
                if (priceFall.getText().toString().length() > 0) {
                    isFinish = true;
                    if (Double.parseDouble(priceFall.getText().toString()) > Double.parseDouble(setWarnPrice.getText().toString())) {
                        isXdMatch = false;
                    }
                }
                if (priceRise.getText().toString().length() > 0) {
                    isFinish = true;
                    if (Double.parseDouble(priceRise.getText().toString()) < Double.parseDouble(setWarnPrice.getText().toString())) {
                        isSzMatch = false;
                    }
                }

                if (btnPan.isChecked()) {
                    isFinish = true;
                }
                if (btnJs.isChecked()) {
                    isFinish = true;
                }
                if (btnFt.isChecked()) {
                    isFinish = true;
                }
                // Otherwise one message is shown: the rise target is checked first when filled,
                // then the fall target. If neither price is filled, the generic message appears.
                if (isFinish && isSzMatch && isXdMatch) {
                    setWarnConfig();
                } else {
                    if (priceRise.getText().toString().length() > 0) {
                        if (Double.parseDouble(priceRise.getText().toString()) < Double.parseDouble(setWarnPrice.getText().toString())) {
                            Toast.makeText(SetWarnActivity.this, "上涨价格不能小于当前价格", Toast.LENGTH_SHORT).show();
                        } else if (priceFall.getText().toString().length() > 0 && Double.parseDouble(priceFall.getText().toString()) > Double.parseDouble(setWarnPrice.getText().toString())) {
                            Toast.makeText(SetWarnActivity.this, "下跌价格不能大于当前价格", Toast.LENGTH_SHORT).show();
                        }
                    } else if (priceFall.getText().toString().length() > 0) {
                        if (Double.parseDouble(priceFall.getText().toString()) > Double.parseDouble(setWarnPrice.getText().toString())) {
                            Toast.makeText(SetWarnActivity.this, "下跌价格不能大于当前价格", Toast.LENGTH_SHORT).show();
                        } else if (priceRise.getText().toString().length() > 0 && Double.parseDouble(priceRise.getText().toString()) < Double.parseDouble(setWarnPrice.getText().toString())) {
                            Toast.makeText(SetWarnActivity.this, "上涨价格不能小于当前价格", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Reached when no target price is filled and no alert-type switch is on.
                        ToastUtils.custom("必须选择一种预警方式进行保存");
                    }
                }
            }
        });
        // When a percentage field loses focus, the matching price is recomputed through setXD; the
        // price fields below do the reverse. Empty fields are skipped.
        percentageRise.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!StringUtil.isEmpty(percentageRise.getText().toString())) {
                        setXD(1, Double.parseDouble(percentageRise.getText().toString()));
                    }
                }

            }
        });
        percentageFall.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!StringUtil.isEmpty(percentageFall.getText().toString())) {
                        setXD(3, Double.parseDouble(percentageFall.getText().toString()));
                    }
                }
            }
        });
        priceRise.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!StringUtil.isEmpty(priceRise.getText().toString())) {
                        setXD(2, Double.parseDouble(priceRise.getText().toString()));
                    }
                }
            }
        });
        priceFall.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!StringUtil.isEmpty(priceFall.getText().toString())) {
                        setXD(4, Double.parseDouble(priceFall.getText().toString()));
                    }
                }
            }
        });
        // Each channel switch checks availability only when turned on and only after the settings
        // load has settled (isOpen false).
        btnTel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (!isOpen) {
                        getUserVoice();
                    }
                }
            }
        });
        btnWeiXin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (!isOpen) {
                        getUserWeiXin();
                    }
                }
            }
        });
        btnShortMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (!isOpen) {
                        getUserShortMessage();
                    }
                }
            }
        });
        // Touching these areas moves focus onto them, so an edited field loses focus and its
        // conversion runs. Returning false lets the touch continue to its usual handling.
        reLostFocus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                reLostFocus.setFocusable(true);
                reLostFocus.setFocusableInTouchMode(true);
                reLostFocus.requestFocus();
                return false;
            }
        });
        txtLostFocus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                txtLostFocus.setFocusable(true);
                txtLostFocus.setFocusableInTouchMode(true);
                txtLostFocus.requestFocus();
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
}
