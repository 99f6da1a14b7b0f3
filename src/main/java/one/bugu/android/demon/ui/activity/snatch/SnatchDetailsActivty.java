/*
 * Shows one snatch period's detail page in a web view, and drives a bottom button whose label,
 * hint and countdown follow the period's status, the type passed in the intent, and whether the
 * stored user is already among the buyers. The intent's SNATCH_DATA extra and the stored token
 * build the page URL. Once the page is loaded, it can push a new status back through the
 * JavaScript bridge named "android". Buying runs as a chain: the selection popup reports count and
 * cost, a first POST creates an order and returns its number, a confirm dialog triggers a second
 * POST that pays it, and success opens the order page in WebActivity and closes this screen. One
 * CountDownTimer field is shared by the status logic and the lifecycle, and it is cancelled before
 * each replacement, so at most one countdown runs.
 */
package one.bugu.android.demon.ui.activity.snatch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.snatch.SnatchPeriodBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.activity.WebActivity;
import one.bugu.android.demon.ui.dialog.CustomDialog;
import one.bugu.android.demon.ui.refresh.SmartRefreshLayout;
import one.bugu.android.demon.ui.refresh.listener.OnRefreshListener;
import one.bugu.android.demon.ui.refresh.listener.RefreshLayout;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.ui.widget.SelectPopupWindow;
import one.bugu.android.demon.ui.widget.XWebView;
import one.bugu.android.demon.util.DateUtils;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.MyTextUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.ShareImageUtils;
import one.bugu.android.demon.util.ShareUtils;
import one.bugu.android.demon.util.StatusBarUtils;

@LKContentView(R.layout.activity_snatch_details)
public class SnatchDetailsActivty extends MyBaseActivity {
    @LKInjectView(R.id.btbv_snatch_details)
    private BaseTopBarView btbv_snatch_details;
    @LKInjectView(R.id.progress_bar_web)
    private ProgressBar progressBar;
    @LKInjectView(R.id.xweb_web)
    private XWebView webView;
    @LKInjectView(R.id.ll_snatch_bottom)
    private LinearLayout ll_snatch_bottom;
    @LKInjectView(R.id.tv_snatch_details_hint)
    private TextView tv_snatch_details_hint;
    @LKInjectView(R.id.tv_snatch_details_btn)
    private TextView tv_snatch_details_btn;
    @LKInjectView(R.id.ref_layout)
    private SmartRefreshLayout ref_layout;
    /**
     * Matches the 0–100 scale of web client progress; reaching exactly this value is what
     * setNewProgress treats as the page having finished loading.
     */
    private final int MAX_PROGESS = 100;

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#FFFFFF", this, btbv_snatch_details, false);

        progressBar.setMax(MAX_PROGESS);
        progressBar.setVisibility(View.GONE);

        // The share button stays hidden until the page reports full progress, because sharing
        // captures an image of the rendered web view.
        btbv_snatch_details.setRightBtnImageShow(false);

        // Exposes WebOperation to page script as the global object android, so the page can call
        // android.getSnatchStatus(...).
        webView.addJavascriptInterface(new WebOperation(), "android");

        ref_layout.setEnableLoadmore(false);
        // Pull-to-refresh starts disabled and is switched on by hideProgressBar once the first
        // load completes.
        ref_layout.setEnableRefresh(false);

    }

    private String token;
    private SnatchPeriodBean.DataBean snatchData;
    private int snatchType;
    private SelectPopupWindow popupWindow;

    @Override
    protected void initData() {
        super.initData();
        // The same token goes into the page URL and into both order requests.
        token = PreferencesUtil.getInstance().getString(this, "token");

        Intent intent = getIntent();
        if (intent != null) {
            // SNATCH_DATA must be present: the status call, the URL and the title below all read
            // it.
            snatchData = (SnatchPeriodBean.DataBean) intent.getSerializableExtra("SNATCH_DATA");
            // Only the values 1 and 2 are tested below; a missing extra gives 0, which gets the
            // non-1 labels but neither the PK query part nor a countdown time.
            snatchType = intent.getIntExtra("snatchType", 0);
        }

        setBottomBtnStatus(snatchData.getSTATUS());

        String urls = "https://h5.shopapp.example/view/h5/app/snatchactive/activedetail.html";
        String pkUrl = "";
        // Type 2 adds a type=pk flag and the buyer photo value to the query.
        if (snatchType == 2) {
            pkUrl = "&type=pk&wechatphoto=" + snatchData.getBuyUserPhoto();
        }

        if (!TextUtils.isEmpty(urls) && snatchData != null) {
            // Example: token abc, status 20, goods 7 and period 9 on type 1 give
            // ...activedetail.html?token=abc&status=20&goodsId=7&periodId=9&appType=android.
            urls += "?token=" + token + "&status=" + snatchData.getSTATUS() + "&goodsId=" + snatchData.getGoodsId() + "&periodId=" + snatchData.getPeriodId() + "&appType=android" + pkUrl;
            webView.loadUrl(urls);
        }

        // The title reads 第N期 with the period number, e.g. 第12期 for period 12.
        btbv_snatch_details.setTitle("第" + snatchData.getPeriodNo() + "期");
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // Re-applies the intent's status each time the screen returns, which also restarts the
        // countdown that onStop cancelled. A status pushed earlier by the page is replaced until
        // the page pushes again.
        setBottomBtnStatus(snatchData.getSTATUS());
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            // Stops ticking while hidden; onResume rebuilds the timer from the first-buy time, so
            // the displayed remainder stays correct.
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Key code 4 is KEYCODE_BACK: back steps through the web view's history first and leaves
        // the screen only when there is none.
        if ((keyCode == 4) && (this.webView.canGoBack())) {
            this.webView.goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        btbv_snatch_details.setEventInterface(new BaseTopBarView.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void leftCloseClick() {

            }

            @Override
            public void rightOnClick() {
                // Stores the goods id through ShareUtils, the same helper whose getShareStatus
                // later decides whether buying is offered, then captures the web view as the share
                // image.
                ShareUtils.saveGoodsId(SnatchDetailsActivty.this, snatchData.getGoodsId());
                ShareImageUtils.getInstance().compShareWebImage(SnatchDetailsActivty.this, webView, btbv_snatch_details, false);
            }
        });

        tv_snatch_details_btn.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                // Only status 20 reacts to clicks; the label that setBottomBtnStatus chose decides
                // the branch.
                if (snatchData != null && snatchData.getSTATUS() == 20) {
                    String btnText = tv_snatch_details_btn.getText().toString().trim();
                    boolean isShared = ShareUtils.getShareStatus(SnatchDetailsActivty.this, snatchData.getGoodsId());
                    // The buy popup opens only when the goods is marked shared and the label is
                    // 立即抢购 or 立即PK. The 等待PK label only shows a toast, and any other label, such
                    // as the share ones, falls through to sharing.
                    if (isShared && (TextUtils.equals(btnText, "立即抢购") || TextUtils.equals(btnText, "立即PK"))) {
                        popupWindow = new SelectPopupWindow(SnatchDetailsActivty.this, snatchData, snatchType, new SelectPopupWindow.OnOrdersClickListener() {
                            @Override
                            public void ordersClick(int count, int expend,int periodId) {
                                // Count and cost are kept in fields because the confirm dialog is
                                // shown later, from the create-order handler's callback.
                                chooseCount = count;
                                chooseExpend = expend;
                                placeOrder(count,periodId);
                            }
                        });
                        popupWindow.showPopupWindow();
                    } else if(TextUtils.equals(btnText, "等待PK")){
                        ToastUtils.custom("请等待其他用户参与");
                    }else {
                        ShareUtils.saveGoodsId(SnatchDetailsActivty.this, snatchData.getGoodsId());
                        ShareImageUtils.getInstance().compShareWebImage(SnatchDetailsActivty.this, webView, btbv_snatch_details, false);
                    }
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                setNewProgress(newProgress);
            }
        });

        ref_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Asks the page to reload through its own reloadpage() function instead of
                // reloading the URL. The refresh indicator is closed right away, not when the page
                // finishes.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:reloadpage()");
                    }
                });
                ref_layout.finishRefresh();
            }
        });
    }

    private CountDownTimer countDownTimer;
    /**
     * One hour in milliseconds (3,600,000); the countdown measures what is left of this window
     * since the first buy.
     */
    private static final long PK_ORDER_INVILATE = 60 * 60 * 1000;
    /**
     * Order number returned by the create-order call, reused by payOrder and the order-page URL;
     * it is null until that call succeeds.
     */
    private String mOrderNo = null;
    private int chooseCount = 0;
    private int chooseExpend = 0;

    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler pauOrderHandler = new BaseHttpAsycResponceHandler<Object>() {
        @Override
        public void onSuccess(Object resultObject) {
            super.onSuccess(resultObject);

            // popupWindow is set by the buy click, which is the only path that leads to payOrder.
            popupWindow.dismiss();

            String h5Url = "https://h5.shopapp.example/view/h5/app/snatchactive/orderdetail.html?appType=android" + "&orderNo=" + mOrderNo + "&ordersource=1";
            String title = "订单详情";

            List<ParamUtils.NameValue> parList = ParamUtils.build()
                    .put("title", title)
                    .put("url", h5Url)
                    .put("orderNo", mOrderNo)
                    .put("periodId", snatchData.getPeriodId())
                    .create();
            // Opens the order page with its title, URL, order number and period id, then finishes
            // so that back does not return to this detail.
            IntentUtils.startAty(SnatchDetailsActivty.this, WebActivity.class, parList);

            finish();
        }

        @Override
        public void onFailed(int errorCode, String ErrorMessage) {
            super.onFailed(errorCode, ErrorMessage);
            // Shows the server message in a one-button dialog; the selection popup stays open for
            // another try.
            showFailureDialog(ErrorMessage, null, "确定");
        }

        @Override
        public void onError() {
            super.onError();

        }
    };

    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler getSnatchPeriodHander = new BaseHttpAsycResponceHandler<String>() {
        @Override
        public void onSuccess(String resultObject) {
            super.onSuccess(resultObject);
            mOrderNo = resultObject;
            // A null number ends the chain with no dialog and no payment.
            if (mOrderNo != null) {
                showInfoConfirmDialog(chooseCount,chooseExpend);
            }
        }

        @Override
        public void onFailed(int errorCode, String ErrorMessage) {
            super.onFailed(errorCode, ErrorMessage);
            showFailureDialog(ErrorMessage, null, "确定");
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    /**
     * Lets the user check count and cost before paying. Cancel (返回修改) closes only this dialog, and
     * the selection popup is still open because it is dismissed only after payment succeeds.
     */
    private void showInfoConfirmDialog(int count, int expend) {
        CustomDialog infoConfirmDialog = new CustomDialog(this);
        infoConfirmDialog.setCancelBtnText("返回修改");
        infoConfirmDialog.setConfirmBtnText("确认抢购");

        View view = View.inflate(this, R.layout.dialog_info_confirm_layout, null);
        TextView tv_dialog_count = view.findViewById(R.id.tv_dialog_count);
        TextView tv_dialog_expend = view.findViewById(R.id.tv_dialog_expend);
        infoConfirmDialog.setTopView(view);

        // The pattern colours the matched part red; e.g. count 3 gives 抢购份数：3份 with 3份 coloured,
        // and expend 150 gives 本次消耗：150BGT with 150BGT coloured.
        SpannableString countText = MyTextUtils.getInstance().setAutoTextColor("抢购份数：" + count + "份", "[0-9]{1,}份", "#FF5453");
        tv_dialog_count.setText(countText);
        SpannableString expendText = MyTextUtils.getInstance().setAutoTextColor("本次消耗：" + expend + "BGT", "[0-9]{1,}[A-Z]{1,}", "#FF5453");
        tv_dialog_expend.setText(expendText);

        infoConfirmDialog.setEventInterface(new CustomDialog.EventInterface() {
            @Override
            public void cancelOnClick() {
                infoConfirmDialog.dismiss();
            }

            @Override
            public void confirmOnClick() {
                infoConfirmDialog.dismiss();
                // Pays the order number stored by the create handler, not a value captured when
                // the dialog was built.
                payOrder(mOrderNo);
            }
        });
        infoConfirmDialog.show();
    }

    private void showFailureDialog(String content, String cancelText, String confirmText) {
        CustomDialog failureDialog = new CustomDialog(this);

        // Every caller passes null here, so these dialogs always take the visibleCancle path
        // instead of a labelled cancel button.
        if (TextUtils.isEmpty(cancelText)) {
            failureDialog.visibleCancle();
        } else {
            failureDialog.setCancelBtnText(cancelText);
        }
        failureDialog.setConfirmBtnText(confirmText);

        View view = View.inflate(this, R.layout.dialog_failure_layout, null);
        TextView tv_dialog_content = view.findViewById(R.id.tv_dialog_content);
        tv_dialog_content.setText(content);
        failureDialog.setTopView(view);

        failureDialog.setEventInterface(new CustomDialog.EventInterface() {
            @Override
            public void cancelOnClick() {
                failureDialog.dismiss();
            }

            @Override
            public void confirmOnClick() {
                failureDialog.dismiss();
            }
        });
        failureDialog.show();
    }

    /**
     * Values are sent as strings; periodId comes from the popup callback, not from snatchData.
     */
    private void placeOrder(int chooseCount, int periodId) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("periodId", String.valueOf(periodId));
        map.put("buyNum", String.valueOf(chooseCount));
        LKUtil.getHttpManager().postBody("https://api.shopapp.example/appOrder/snatchGoods", map, getSnatchPeriodHander);
    }

    private void payOrder(String orderNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("orderNo", orderNo);
        LKUtil.getHttpManager().postBody("https://api.shopapp.example/appOrder/payOrder", map, pauOrderHandler);
    }

    private void setNewProgress(int newProgress) {
        // The bottom bar is hidden on every progress update and shown again only at 100, so a
        // reload started by refresh hides it until the load is done.
        ll_snatch_bottom.setVisibility(View.GONE);
        if (newProgress == MAX_PROGESS) {
            hideProgressBar();
            btbv_snatch_details.setRightBtnImageShow(true);

            ll_snatch_bottom.setVisibility(View.VISIBLE);
            boolean finishedFlag = false;
            // Type 1 never shows the hint; other types show it unless the status is 30 or 40.
            if (snatchType == 1) {
                tv_snatch_details_hint.setVisibility(View.GONE);
            } else {
                if (snatchData.getSTATUS() == 30 || snatchData.getSTATUS() == 40) {
                    finishedFlag = true;
                }
                tv_snatch_details_hint.setVisibility(finishedFlag ? View.GONE : View.VISIBLE);
            }

        } else {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setMax(MAX_PROGESS);
            // The animated setProgress overload exists only from API 24.
            if (Build.VERSION.SDK_INT >= 24) {
                progressBar.setProgress(newProgress, true);
            } else {
                progressBar.setProgress(newProgress);
            }
        }
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        // The first full load is what enables pull-to-refresh.
        ref_layout.setEnableRefresh(true);
    }

    @SuppressLint("SetTextI18n")
    private void setBottomBtnStatus(int status) {
        int id = PreferencesUtil.getInstance().getInt(SnatchDetailsActivty.this, "userID", 0);
        // With the buyer list 12,345, id 34 fails because ,34, is not found in ,12,345,, while id
        // 345 matches.
        String userId = String.valueOf(id);
        // The stored user id defaults to 0; it must be one whole id of the comma-separated buyers.
        boolean hasBuy = !TextUtils.isEmpty(snatchData.getBuyUserId()) && ("," + snatchData.getBuyUserId() + ",").contains("," + userId + ",");
        String firstBuyTime = snatchData.getFirstBuyTime();
        long time = 0;
        // The remaining lock time is computed only for type 2 with a first-buy time; otherwise it
        // stays 0 and no timer starts. Example: a first buy 15 minutes ago gives 3,600,000 −
        // 900,000 = 2,700,000 ms, a 45-minute countdown; past the hour the value is negative.
        if (snatchType == 2 && !TextUtils.isEmpty(firstBuyTime)) {
            long longTime = DateUtils.getLongTime(firstBuyTime, "yyyy-MM-dd HH:mm:ss");
            time = PK_ORDER_INVILATE - (System.currentTimeMillis() - longTime);
        }
        switch (status) {
            case 10://即将开始
                tv_snatch_details_btn.setText("即将开始");
                break;
            case 20://进行中
                // In status 20 the label depends on share status, buyer list and type; type 1
                // always gets 立即抢购 or 分享后抢购.
                boolean isShared = ShareUtils.getShareStatus(this, snatchData.getGoodsId());
                if (isShared) {
                    if (TextUtils.isEmpty(snatchData.getBuyUserId())){
                        tv_snatch_details_hint.setText("pk仅限两人参与\n抢购后商品锁定60分钟");
                    }else {
                        // Placeholder until the first tick; when the time is 0 or less no timer
                        // starts and the text stays at zero.
                        tv_snatch_details_hint.setText("释放订单: 00:00:00");
                        showCountDownTime(time, tv_snatch_details_hint);
                    }
                    String s = hasBuy ? "等待PK" : "立即PK";
                    tv_snatch_details_btn.setText(snatchType == 1 ? "立即抢购" : s);
                } else {
                    String s = hasBuy ? "等待PK" : "分享";
                    if (hasBuy){
                        // In this branch only the timer writes the hint, so with a time of 0 or
                        // less the hint keeps its previous text.
                        showCountDownTime(time, tv_snatch_details_hint);
                    }else {
                        tv_snatch_details_hint.setText("分享后参与PK");
                    }
                    tv_snatch_details_btn.setText(snatchType == 1 ? "分享后抢购" : s);
                }
                break;
            case 30://等待开奖
                tv_snatch_details_hint.setVisibility(View.GONE);
                tv_snatch_details_btn.setText("等待开奖");
                break;
            default://已结束
                tv_snatch_details_hint.setVisibility(View.GONE);
                tv_snatch_details_btn.setText("已结束");
                tv_snatch_details_btn.setBackgroundColor(Color.parseColor("#CCCCCC"));
                break;
        }
    }

    private void showCountDownTime(long time, TextView tv) {
        // Cancels the running timer first so two countdowns never write to the hint together.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (time > 0) {
            // Ticks once a second; each tick formats the remaining milliseconds into the 释放订单
            // line.
            countDownTimer = new CountDownTimer(time, 1000) {

                @SuppressLint("SetTextI18n")
                @Override
                public void onTick(final long millisUntilFinished) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String timeText = DateUtils.secToTime((millisUntilFinished));
                            tv.setText("释放订单: " + timeText);
                        }
                    });
                }

                @Override
                public void onFinish() {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }
            }.start();
        }
    }

    private class WebOperation {

        @JavascriptInterface
        public void getSnatchStatus(String status) {
            try {
                // The page sends the status as text; a non-numeric value throws
                // NumberFormatException, which is printed and ignored. The update runs on the UI
                // thread because it changes views. It changes only the button and hint; snatchData
                // keeps its status, so click checks and onResume still use the intent's value.
                int snatchStatus = Integer.parseInt(status);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setBottomBtnStatus(snatchStatus);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
