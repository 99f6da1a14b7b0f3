/*
 * Hosts a game or novel special-event page in a web view and overlays a draggable counter of
 * unclaimed "算力" that grows over time until the user taps it to claim. initData reads the login
 * token and page title, registers a date-change receiver and requests the team path. Its reply
 * loads the page on the first request and stores the daily granted count, the cap, the tick
 * interval and the server time, then starts the timer. Timer ticks add one to the counter text,
 * which is the state shared by the timer, claim and exit paths. A claim posts the counter value,
 * and its reply resets the counter to zero.
 */
package one.bugu.android.demon.ui.activity.thirdparty;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.DrawAwardBean;
import one.bugu.android.demon.bean.TeamPathBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.dialog.CustomDialog;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.ui.widget.DragFloatActionLayout;
import one.bugu.android.demon.ui.widget.XWebView;
import one.bugu.android.demon.util.APKUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.ScreenUtils;
import one.bugu.android.demon.util.StatusBarUtils;
import one.bugu.android.demon.util.TimerTaskUtils;

/**
 * 专题活动页面
 */

@LKContentView(R.layout.activity_special_events)
public class SpecialEventsActivity extends MyBaseActivity {

    /**
     * Multiplies the server's getNeedTime into timeInterval; with 1 the value is used unchanged,
     * so needTime 30 gives an interval of 30.
     */
    public static final int TIME_UNIT = 1;

    /**
     * Compared with the intent title; a match selects teamType "20", the fixed game list page and
     * the game counts, and any other title, null included, takes the novel branch.
     */
    public static final String GAME_TITLE = "游戏";

    /**
     * Read only by drawAwardHandler, where it picks the fiction count; every other title reads the
     * game count there.
     */
    public static final String BOOK_TITLE = "小说";

    /**
     * Intent extra key whose value becomes the top bar title and chooses game or novel mode.
     */
    public static final String PAGE_TITLE = "pageTitle";

    @LKInjectView(R.id.btbv_se_top_bar)
    private BaseTopBarView mBtbvTopBar;

    @LKInjectView(R.id.xweb_web)
    private XWebView webView;

    private final int MAX_PROGESS = 100;// 最大进度

    @LKInjectView(R.id.progress_bar_web)
    private ProgressBar progressBar;

    /**
     * Login token read from preferences, sent with every request and appended to the game list
     * address.
     */
    private String token;

    private String title;

    /**
     * Its text holds the pending unclaimed count as a decimal string; startAddPower parses it, and
     * the click and exit paths compare it with "0".
     */
    private TextView mTvPowerNum;

    /**
     * Server time from the latest team path or claim reply, sent as startTime when claiming.
     */
    private long drawAwardTime = 0;

    private DateChangeReceiver dateChangeReceiver;

    @LKInjectView(R.id.df_drag_layout)
    private DragFloatActionLayout mDfDragLayout;

    /**
     * Period handed to startRepeatTimerTask; 60 applies only until the first team path reply
     * replaces it.
     */
    public long timeInterval = 60;

    /**
     * Amount already granted today for the current type, as reported by the server.
     */
    private int powerCount = 0;

    /**
     * True until the first page load reaches 100; while true, the counter stays hidden during
     * loading and load errors are recorded.
     */
    private boolean isFirstIn = false;

    private boolean isLoadError = false;

    /**
     * Keeps the team path reply from starting the timer while the activity is in the background.
     */
    private boolean isPaused = false;

    /**
     * Original text colors, restored by initPowerNum after the counter was grayed out.
     */
    private ColorStateList powerNumColors;

    /**
     * Daily cap; the default 15 holds until the server sends getMaxNum or getMaxMagicNum.
     */
    public int maxPower = 15;

    /**
     * 1 makes the team path reply load the page, 2 makes it only reset the counter, and -1 means
     * no request has been made yet.
     */
    private int requestType = -1;

    /**
     * Counter value captured at tap time for the success toast, because the counter is reset after
     * the claim.
     */
    private String drawAwardNum = "0";

    @Override
    protected void initView() {
        super.initView();
        isFirstIn = true;
        progressBar.setMax(MAX_PROGESS);
        progressBar.setVisibility(View.GONE);
        StatusBarUtils.getInstance().setStatusBar("#5856d0", this, mBtbvTopBar, true);
        // Posted so the measured width exists after layout; a 1080 px screen and a 120 px layout
        // give x = 960 (right edge), and a 1920 px height gives y = 1280.
        mDfDragLayout.post(new Runnable() {
            @Override
            public void run() {
                int halfWidth = mDfDragLayout.getMeasuredWidth();
                int x = ScreenUtils.getPhoneWidth(SpecialEventsActivity.this) - halfWidth;
                int y = ScreenUtils.getPhoneHeight(SpecialEventsActivity.this) * 2 / 3;
                mDfDragLayout.initLocation(x, y);
            }
        });
        @SuppressLint("InflateParams") View dragView = View.inflate(this, R.layout.drag_view_layout, null);
        mTvPowerNum = dragView.findViewById(R.id.tv_power_num);
        // Colors are captured before any path can gray the text.
        powerNumColors = mTvPowerNum.getTextColors();
        //设置拖动按钮View
        mDfDragLayout.addContentView(dragView);
    }

    @Override
    protected void initData() {
        super.initData();
        token = PreferencesUtil.getInstance().getString(this, "token");
        Intent intent = getIntent();
        assert intent != null;
        title = intent.getStringExtra(PAGE_TITLE);
        mBtbvTopBar.setTitle(title);
        IntentFilter filter = new IntentFilter();//创建意图过滤器
        filter.addAction(Intent.ACTION_DATE_CHANGED);//添加动作，监听日期变化
        dateChangeReceiver = new DateChangeReceiver();
        // Unregistered in onDestroy.
        registerReceiver(dateChangeReceiver, filter);

        // Gives the counter the text "0" so that the parse in startAddPower gets a number.
        initPowerNum();
        // Marks this as the initial request, so the reply loads the web page.
        requestType = 1;
        getTeamPath();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        mBtbvTopBar.setEventInterface(new BaseTopBarView.EventInterface() {
            @Override
            public void leftOnClick() {
                // The title bar back button behaves like the hardware back key in onKeyDown.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    showExitDialog();
                }
            }

            @Override
            public void leftCloseClick() {

            }

            @Override
            public void rightOnClick() {

            }
        });

        /*setWebViewClient	监听WebView内部各种事件
        setWebChromeClient	监听WebView外部影响	（如javascript弹出框，加载进度等）*/

        webView.setWebChromeClient(new WebChromeClient() {
            /**
             * 加载进度回调
             * @param view
             * @param newProgress 0-100
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                setNewProgress(newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isIntentUrl;
                // Only weixin pay and alipay-prefixed schemes are intercepted; returning false for
                // any other URL lets the web view load it.
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipay")) {
                    try {
                        boolean isWeixin = false;
                        isIntentUrl = true;
                        if (url.startsWith("weixin://wap/pay?")) {
                            isWeixin = true;
                            // The ACTION_VIEW intent is sent only when the matching app package is
                            // installed; otherwise the install toast is shown.
                            isIntentUrl = APKUtils.getInstance().isInstallApk(SpecialEventsActivity.this, "com.tencent.mm");
                        } else {
                            isIntentUrl = APKUtils.getInstance().isInstallApk(SpecialEventsActivity.this, "com.alipay.android.app");
                        }
                        if (isIntentUrl) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));//这里面的 url 是 H5 传递的字符串，是以 weixin 或 alipay 开头
                            startActivity(intent);
                            // 微信的 weixin://wap/pay?xxxxx, 支付宝的 alipays://platformapi/xxxxx 这类 url，跳转到对应的 app。
                        } else if (isWeixin) {
                            ToastUtils.custom("请先安装微信客户端");
                        } else {
                            ToastUtils.custom("请先安装支付宝客户端");
                        }
                        // True in every intercepted case, so the web view never tries to load the
                        // custom scheme itself.
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // APP 内未安装微信 或 支付宝, 提示语。
                        boolean isWeixin = false;
                        if (url.startsWith("weixin://wap/pay?")) {
                            isWeixin = true;
                        }
                        if (isWeixin) {
                            ToastUtils.custom("请先安装微信客户端");
                        } else {
                            ToastUtils.custom("请先安装支付宝客户端");
                        }
                        return true;
                    }
                }

                return false;
            }

            /**
             * 收到错误
             */
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest resourceRequest,
                                        WebResourceError resourceError) {
                super.onReceivedError(webView, resourceRequest, resourceError);
                // Errors count only during the first load; later navigation errors are ignored.
                if (isFirstIn) {
                    isLoadError = true;
                }
            }
        });

        mDfDragLayout.setOnViewEvent(new DragFloatActionLayout.OnViewEvent() {
            @Override
            public void onViewClick() {
                String powerNum = mTvPowerNum.getText().toString().trim();
                drawAwardNum = powerNum;
                // "0" means there is nothing to claim, and the message tells whether today's cap
                // is already reached.
                if (TextUtils.equals("0", powerNum)) {
                    if (powerCount >= maxPower) {
                        ToastUtils.custom("今天的算力送完啦，明天再来吧~");
                    } else {
                        ToastUtils.custom("还没达到生成算力的要求，加油哦~");
                    }
                } else {
                    drawAward(powerNum);
                }

            }

            @Override
            public void onViewSlip() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        isPaused = false;
        // Restarts the tick timer that onPause ends, so no points accrue while the activity is in
        // the background.
        startAddPower();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
        isPaused = true;
        TimerTaskUtils.getInstance().endTimerTask();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super, and the date receiver is released afterward.
        webView.destroy();
        super.onDestroy();
        if (dateChangeReceiver != null) {
            unregisterReceiver(dateChangeReceiver);//取消注册广播
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, either going back in web history or opening the exit
        // check; other keys go to super.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) { //点击返回键
            //判断WebView是否能返回
            if (webView.canGoBack()) {
                //会退到上一个页面
                webView.goBack();
            } else {
                showExitDialog();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;

    }

    /**
     * 获取路径
     */
    private void getTeamPath() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        // "20" for the game title, "10" for everything else.
        String teamType = TextUtils.equals(title, GAME_TITLE) ? "20" : "10";//游戏类型 20=游戏专题、10=小说专题
        map.put("teamType", String.valueOf(teamType));
        LKUtil.getHttpManager().postBody("https://api.service.example/appTeamLog/getTeamPath", map, getTeamPathHandler);
    }

    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler getTeamPathHandler = new BaseHttpAsycResponceHandler<TeamPathBean>() {

        @Override
        public void onSuccess(TeamPathBean teamPathBean) {
            super.onSuccess(teamPathBean);
            if (TextUtils.equals(title, GAME_TITLE)) {
                // Only the initial request loads the page; a date refresh keeps the current page.
                if (requestType == 1) {
                    webView.loadUrl("https://api.service.example/view/h5/app/shdw/gamelist.html?token=" + token);
                }
                powerCount = teamPathBean.getGameNum();
                maxPower = teamPathBean.getMaxNum();
            } else {
                if (requestType == 1) {
                    webView.loadUrl(teamPathBean.getFictionPath());
                }
                powerCount = teamPathBean.getFictionNum();
                maxPower = teamPathBean.getMaxMagicNum();
            }
            // With TIME_UNIT 1, a needTime of 30 gives timeInterval 30.
            timeInterval = TIME_UNIT * (long) teamPathBean.getNeedTime();
            drawAwardTime = teamPathBean.getCurrentTime();
            // While paused, onResume starts the timer instead when the activity returns.
            if (!isPaused) {
                startAddPower();
            }
            // A date-change refresh zeroes the counter and recolors it against the new day's
            // count.
            if (requestType == 2) {
                initPowerNum();
            }
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            super.onFailed(errorCode, errorMsg);
            // Hiding the counter also stops accrual, because startAddPower ends the timer when the
            // layout is GONE.
            mDfDragLayout.setVisibility(View.GONE);

        }

        @Override
        public void onError() {
            super.onError();
            mDfDragLayout.setVisibility(View.GONE);
        }
    };


    /**
     * 领取奖励
     *
     * @param powerNum
     */
    private void drawAward(String powerNum) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        String teamType = TextUtils.equals(title, GAME_TITLE) ? "20" : "10";//游戏类型 20=游戏专题、10=小说专题
        map.put("teamType", String.valueOf(teamType));
        map.put("startTime", String.valueOf(drawAwardTime));
        map.put("drawNum", powerNum);
        LKUtil.getHttpManager().postBody("https://api.service.example/appTeamLog/drawAward", map, drawAwardHandler);
    }

    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler drawAwardHandler = new BaseHttpAsycResponceHandler<DrawAwardBean>() {

        @Override
        public void onSuccess(DrawAwardBean drawAwardBean) {
            super.onSuccess(drawAwardBean);
            // Tells the calling activity that a claim happened.
            setResult(RESULT_OK);
            ToastUtils.custom("恭喜您领取了" + drawAwardNum + "个算力");
            drawAwardTime = drawAwardBean.getCurrentTime();
            if (TextUtils.equals(title, BOOK_TITLE)) {
                // The updated total feeds the cap checks in startAddPower and initPowerNum.
                powerCount = drawAwardBean.getFictionNum();
            } else {
                powerCount = drawAwardBean.getGameNum();
            }
            initPowerNum();
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            super.onFailed(errorCode, errorMsg);
            ToastUtils.custom(errorMsg);

        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    /**
     * 设置进度条进度
     *
     * @param newProgress
     */
    private void setNewProgress(int newProgress) {
        // While isFirstIn is true, the counter is hidden during loading; after the first full load
        // it stays visible on later loads.
        mDfDragLayout.setVisibility(isFirstIn ? View.GONE : View.VISIBLE);
        if (newProgress == MAX_PROGESS) {
            hideProgressBar();
            mDfDragLayout.setVisibility(View.VISIBLE);
        } else {
            // The bar hidden by hideProgressBar reappears for each later navigation.
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setMax(MAX_PROGESS);
            // The animated overload exists from API 24 onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(newProgress, true);
            } else {
                progressBar.setProgress(newProgress);
            }
        }
    }

    /**
     * 隐藏进度条
     */
    private void hideProgressBar() {
        // Clearing this stops recording load errors and keeps the counter visible on later loads.
        isFirstIn = false;
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 启动增加算力
     */
    private void startAddPower() {
        String powerNum = mTvPowerNum.getText().toString().trim();
        int power = Integer.parseInt(powerNum);
        // Accrual stops and the counter grays when the pending value alone or pending plus granted
        // reaches the cap, or when the counter is hidden; with maxPower 15, powerCount 12 and
        // counter 3, 3 + 12 >= 15 stops it.
        if (power >= maxPower || power + powerCount >= maxPower || mDfDragLayout.getVisibility() == View.GONE) {
            TimerTaskUtils.getInstance().endTimerTask();
            mTvPowerNum.setTextColor(Color.parseColor("#BBBBBB"));
        } else {
            // Each finish event checks again, so the counter never passes maxPower - powerCount;
            // with 15 and 12 it goes 0, 1, 2, 3 and then the timer ends.
            TimerTaskUtils.getInstance().startRepeatTimerTask(timeInterval, new TimerTaskUtils.OnTimerTaskEvent() {
                @Override
                public void onTickEvent(long seconds) {

                }

                @Override
                public void onFinishEvent() {
                    String powerNum = mTvPowerNum.getText().toString().trim();
                    int power = Integer.parseInt(powerNum);
                    if (power >= maxPower || power + powerCount >= maxPower || mDfDragLayout.getVisibility() == View.GONE) {
                        // Ending the timer here leaves the text color unchanged.
                        TimerTaskUtils.getInstance().endTimerTask();
                    } else {
                        mTvPowerNum.setText(String.valueOf(power + 1));
                    }
                }
            });
        }
    }


    private void initPowerNum() {
        // Resets pending points to zero and grays the text when today's cap is already reached.
        mTvPowerNum.setText("0");
        if (powerCount >= maxPower) {
            mTvPowerNum.setTextColor(Color.parseColor("#BBBBBB"));
        } else {
            mTvPowerNum.setTextColor(powerNumColors);
        }
    }

    /**
     * 退出
     */
    private void showExitDialog() {
        String powerNum = mTvPowerNum.getText().toString().trim();
        // With nothing pending, the activity closes at once; otherwise a confirmation dialog warns
        // about unclaimed points.
        if (TextUtils.equals("0", powerNum)) {
            finish();
        } else {
            CustomDialog dialog = new CustomDialog(this);
            dialog.setTitle("您还有未领取的算力, 确定退出吗?");
            dialog.setConfirmBtnColor(Color.parseColor("#5856d0"));
            dialog.setEventInterface(new CustomDialog.EventInterface() {
                @Override
                public void cancelOnClick() {
                    dialog.dismiss();
                }

                @Override
                public void confirmOnClick() {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
        }
    }


    /**
     * Handles only ACTION_DATE_CHANGED; it re-requests the team path so the new day's counts and
     * cap replace the old ones.
     */
    class DateChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case Intent.ACTION_DATE_CHANGED://日期
                        getTeamPath();
                        // The reply handler reads requestType when it arrives, and 2 makes it
                        // reset the counter without reloading the page.
                        requestType = 2;
                        break;
                    default:
                        break;
                }
            }
        }
    }


}
