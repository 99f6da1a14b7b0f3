/*
 * Shows the user's wallets in a list under a combined value in yuan, built from one wallet request
 * followed by two price requests. initData reads the saved token and posts the wallet request.
 * That handler drops the first calculator-type entry, refills the adapter, then sends the BGT and
 * ETH price requests. Each price handler stores its price on the matching wallet, keeps that
 * wallet's value in its own field and redraws the header as the sum of both fields, so either
 * reply order gives the same final total. Tapping a BGT or ETH row opens a detail screen for a
 * result, and a RESULT_OK return reloads everything.
 */
package one.bugu.android.demon.ui.activity.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.dialog.DialogProcess;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.snatch.WalletBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.activity.CalculationActivity;
import one.bugu.android.demon.ui.adapter.snatch.MyWalletAdapter;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.MyTextUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.ScreenUtils;
import one.bugu.android.demon.util.StatusBarUtils;

/**
 * 我的钱包
 */
@LKContentView(R.layout.activity_my_wallet)
public class MyWalletActivity extends MyBaseActivity {

    @LKInjectView(R.id.btbv_my_wallet)
    private BaseTopBarView btbv_my_wallet;
    @LKInjectView(R.id.lv_my_wallet)
    private ListView lv_my_wallet;
    @LKInjectView(R.id.tv_wallet_num)
    private TextView tv_wallet_num;


    private MyWalletAdapter mAdapter;
    private DialogProcess dialogProcess;
    private String token;

    /**
     * Values of the BGT and ETH holdings from the latest price replies; both start at 0, so the
     * header can show a partial total before the second price arrives.
     */
    private double BGTCount = 0;
    private double ETHCOUNT = 0;

    /**
     * Keeps at most two decimals, drops trailing zeros and uses no grouping, so 3.0 shows as "3"
     * and 1234.567 as "1234.57" under DecimalFormat's default HALF_EVEN rounding.
     */
    private DecimalFormat format = new DecimalFormat("###.##");

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar(this, btbv_my_wallet);
        // The adapter starts empty; rows arrive only through the wallet handler's clear and
        // addAll.
        mAdapter = new MyWalletAdapter(this, null);
        lv_my_wallet.setAdapter(mAdapter);

        // The header reads ¥0 until a price reply comes in.
        setMyWalletNum(0D);
        dialogProcess = new DialogProcess(this);

    }

    @Override
    protected void initData() {
        super.initData();
        // 获取appToken
        token = PreferencesUtil.getInstance().getString(this, "token");
        getWalletData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btbv_my_wallet.setEventInterface(new BaseTopBarView.EventInterface() {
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

        lv_my_wallet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The tapped position indexes the adapter's own list to find the wallet for that
                // row.
                ArrayList<WalletBean> walletBeans = mAdapter.allData();
                if (walletBeans != null) {
                    WalletBean walletBean = walletBeans.get(i);
                    switch (walletBean.getWallteType()) {
                        //BGT
                        case 30:
                            Intent intent1 = new Intent(MyWalletActivity.this, BGTActivity.class);
                            intent1.putExtra("number", walletBean);
                            intent1.putExtra("pageTitle", "我的BGT");
                            // Request code 1001 is shared with the ETH case, so onActivityResult
                            // reloads after either detail screen.
                            startActivityForResult(intent1, 1001);
                            break;
                        //计算器
                        case 40:
                            Intent intent2 = new Intent(MyWalletActivity.this, CalculationActivity.class);
                            // The calculator gets the balance as text, for example 12.5 becomes
                            // "12.5".
                            intent2.putExtra("calculation", String.valueOf(walletBean.getBalance()));
                            startActivity(intent2);

                            break;
                        //ETH
                        case 50:
                            Intent intent3 = new Intent(MyWalletActivity.this, BGTActivity.class);
                            intent3.putExtra("number", walletBean);
                            intent3.putExtra("pageTitle", "我的ETH");
                            startActivityForResult(intent3, 1001);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request 1001 triggers a reload; any other result keeps the
        // current list and totals.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                getWalletData();
            }
        }
    }

    /**
     * Formats the number, prefixes the yuan sign and passes the range 0 to 1 (the sign alone) with
     * a 23sp size converted to pixels to setAutoTextSize, so the sign is sized apart from the
     * digits; 1234.567 becomes "¥1234.57".
     */
    private void setMyWalletNum(double num) {
        String content = format.format(num);

        content = "¥" + content;
        SpannableString spannableString = MyTextUtils.getInstance().setAutoTextSize(content, 0, 1, ScreenUtils.spToPx(this, 23));
        tv_wallet_num.setText(spannableString);
    }

    /**
     * Handler for the wallet list request; it shows the progress dialog when the request starts
     * and hides it when it finishes.
     */
    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler<List<WalletBean>> getSnatchPeriodHander = new BaseHttpAsycResponceHandler<List<WalletBean>>(false) {


        @Override
        public void onStart() {
            super.onStart();
            // The isShowing check keeps a repeated request from showing the dialog a second time.
            if (dialogProcess != null && !dialogProcess.isShowing()) {
                dialogProcess.show();
            }
        }

        @Override
        public void onSuccess(List<WalletBean> walletBeans) {
            super.onSuccess(walletBeans);
            if (walletBeans != null) {
                // 移除第一个计算器类型的钱包
                for (int i = 0; i < walletBeans.size(); i++) {
                    if (walletBeans.get(i).getWallteType() == 40) {
                        walletBeans.remove(i);
                        break;
                    }
                }
            }
            // Clearing first replaces the rows instead of appending, so a reload after a detail
            // screen does not duplicate wallets.
            mAdapter.clear();
            mAdapter.addAll((ArrayList<WalletBean>) walletBeans);
            // The price requests go out only after the adapter holds the new list, because their
            // handlers find wallets in it by type.
            getWalletBGTExchange();
            getWalletETHExchange();

        }

        @Override
        public void onFailed(int errorCode, String msg) {
            super.onFailed(errorCode, msg);

        }

        @Override
        public void onError() {
            super.onError();

        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (dialogProcess != null && dialogProcess.isShowing()) {
                dialogProcess.dismiss();
            }
        }
    };

    private void getWalletData() {
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("token", token);
        LKUtil.getHttpManager().postBody("https://fund.example/appFundUserWallet/getUserWallet", queryParams, getSnatchPeriodHander);
    }


    // BGT兑换金额
    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler<String> mHandler = new BaseHttpAsycResponceHandler<String>() {

        // The reply text is the price itself, parsed as a double. For example, a BGT balance of
        // 100 at price 0.25 sets BGTCount to 25, and the header shows 25 plus the current
        // ETHCOUNT. Empty text is ignored, and a parse error is caught, so the totals stay as they
        // were.
        @Override
        public void onSuccess(String text) {
            super.onSuccess(text);
            if (!TextUtils.isEmpty(text)) {
                try {
                    ArrayList<WalletBean> walletBeans = mAdapter.allData();
                    for (int i = 0; i < walletBeans.size(); i++) {
                        if (walletBeans.get(i).getWallteType() == 30) {
                            double price = Double.parseDouble(text);
                            walletBeans.get(i).setPrice(price);
                            BGTCount = walletBeans.get(i).getBalance() * price;
                            setMyWalletNum(BGTCount + ETHCOUNT);
                            break;
                        }
                    }

                    // Redraws the rows so the stored price shows on the BGT wallet.
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(int errorCode, String msg) {
            super.onFailed(errorCode, msg);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    /**
     * Asks for the BGT_TO_RMB configuration value; the reply goes to mHandler.
     */
    private void getWalletBGTExchange() {
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("token", token);
        queryParams.put("key", "BGT_TO_RMB");
        LKUtil.getHttpManager().postBody("https://bb.example/appPropsConfig/getInfo", queryParams, mHandler);
    }

    // ETH兑换金额
    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler<String> mEthHandler = new BaseHttpAsycResponceHandler<String>() {

        // Same steps as mHandler but for type 50, storing the result in ETHCOUNT. Since both
        // handlers add both fields, whichever reply comes last produces the full total.
        @Override
        public void onSuccess(String text) {
            super.onSuccess(text);
            if (!TextUtils.isEmpty(text)) {
                try {
                    ArrayList<WalletBean> walletBeans = mAdapter.allData();
                    for (int i = 0; i < walletBeans.size(); i++) {
                        if (walletBeans.get(i).getWallteType() == 50) {
                            double price = Double.parseDouble(text);
                            walletBeans.get(i).setPrice(price);
                            ETHCOUNT = walletBeans.get(i).getBalance() * price;
                            setMyWalletNum(BGTCount + ETHCOUNT);
                            break;
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(int errorCode, String msg) {
            super.onFailed(errorCode, msg);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    /**
     * Asks for the ETH_TO_RMB configuration value; the reply goes to mEthHandler.
     */
    private void getWalletETHExchange() {
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("token", token);
        queryParams.put("key", "ETH_TO_RMB");
        LKUtil.getHttpManager().postBody("https://bb.example/appPropsConfig/getInfo", queryParams, mEthHandler);
    }
}
