/*
 * Hosts a web page in an XWebView under a configurable top bar, and also acts as the page's native
 * bridge through XWebView.OnWebListener. initData reads the launch extras, styles the bar, may
 * fetch the invite-game period list, and then loads the URL with the stored token appended. A
 * chrome client drives the progress bar, and a page-finished callback sets the bar title and shows
 * or hides its right button depending on the URL path. Bridge callbacks from the page close the
 * activity, open other screens or start sharing. The prize share sets goToRequestShare, so that
 * onResume later posts the share status and reports the result back to the page through a
 * JavaScript call.
 */
package one.bugu.android.demon.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.LogUtil;
import com.zalbetro.android.framework.common.util.PermissionManager;
import com.zalbetro.android.framework.common.util.StringUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.exchange.InviteGameBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.common.TopBarEvent;
import one.bugu.android.demon.ui.activity.exchange.ExchangeActivity;
import one.bugu.android.demon.ui.server.webview.MyDownLoadListener;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.ui.widget.InviteGameSelectMenu;
import one.bugu.android.demon.ui.widget.XWebView;
import one.bugu.android.demon.util.ImgHelper;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.ShareDialogUtils;
import one.bugu.android.demon.util.ShareImageUtils;
import one.bugu.android.demon.util.StatusBarUtils;

@LKContentView(R.layout.activity_web)
public class WebActivity extends MyBaseActivity implements XWebView.OnWebListener {

    @LKInjectView(R.id.btbv_web_page)
    private BaseTopBarView baseTopBarView;

    @LKInjectView(R.id.xweb_web)
    private XWebView webView;

    @LKInjectView(R.id.progress_bar_web)
    private ProgressBar progressBar;

    @LKInjectView(R.id.ll_pb_layout)
    private LinearLayout ll_pb_layout;

    /**
     * WebChromeClient reports progress on a 0 to 100 scale, and setNewProgress hides the bar only
     * when the value equals this exactly.
     */
    private final int MAX_PROGESS = 100;

    /**
     * Read from preferences in initData before loadWebUrl runs, so the URL can carry it;
     * changeShateStatus also sends it.
     */
    private String token;
    private String title;
    private boolean showTitle;

    /**
     * Stays null until getInviteGameProids succeeds, and while it is null or empty the "查看往期"
     * button only shows a waiting toast.
     */
    private List<InviteGameBean.DataBean> proidsData;

    /**
     * Right-button text from the intent; onPageFinished puts it back on the room-management page
     * after another label may have replaced it.
     */
    private String showRightBtn;
    /**
     * Defaults to 0 when the extra is absent, and is passed to the top bar unchanged.
     */
    private int rightImage;
    /**
     * loadWebUrl rewrites this with the token and scheme, so every later contains check runs on
     * the rewritten string.
     */
    private String urls;
    private String fileName;
    private String imageFilePath;
    /**
     * Intent extra keys; rightOnClick also uses URL and TITLE when it starts another instance of
     * this activity.
     */
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String SHOW_TITLE = "showTitle";
    public static final String RIGHT_BTN_TEXT = "showRightBtn";
    public static final String RIGHT_BTN_IMAGE = "rightBtnImage";

    public static final String ORDERNO = "orderNo";
    public static final String PERIODID = "periodId";
    private String orderNo;
    /**
     * Defaults to 0 from the intent, is overwritten by the two-argument shareUrl, and is sent by
     * changeShateStatus.
     */
    private int periodId;

    /**
     * Set just before the prize-share image is composed, and read and cleared once in onResume
     * after the share UI returns.
     */
    private boolean goToRequestShare = false;

    @Override
    protected void initView() {
        super.initView();
        progressBar.setMax(MAX_PROGESS);
        // Stays hidden until setNewProgress sees the first value below 100.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        token = PreferencesUtil.getInstance().getString(this, "token");

        // 获取标题数据
        getIntentData();

        // showTitle defaults to true, so the bar is hidden only when the caller passes false
        // explicitly.
        baseTopBarView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        if (title != null && !title.isEmpty()) {
            baseTopBarView.setTitle(title);
        }
        // A null title becomes "", because a switch on a null String in setTopBarStatus would
        // throw NullPointerException.
        setTopBarStatus(title != null ? title : "");
        baseTopBarView.setRightBtnImage(rightImage);
        baseTopBarView.setRightTVContent(TextUtils.isEmpty(showRightBtn) ? "" : showRightBtn);

        // The period request is asynchronous and runs alongside the page load, so proidsData can
        // still be null when the user taps the right button.
        if (urls != null && urls.contains("/view/h5/app/invite/invitegame")) {
            getInviteGameProids();
        }

        // 加载资源
        loadWebUrl();
    }

    private void getIntentData() {
        // Each field keeps its default (null, 0, or true for showTitle) when its extra is missing.
        if (getIntent() != null) {
            showRightBtn = getIntent().getStringExtra(RIGHT_BTN_TEXT);
            rightImage = getIntent().getIntExtra(RIGHT_BTN_IMAGE, 0);
            title = getIntent().getStringExtra(TITLE);
            showTitle = getIntent().getBooleanExtra(SHOW_TITLE, true);
            orderNo = getIntent().getStringExtra(ORDERNO);
            periodId = getIntent().getIntExtra(PERIODID, 0);
            urls = getIntent().getStringExtra(URL);
        }
    }

    private void loadWebUrl() {
        // A null or empty URL leaves the web view blank.
        if (urls != null && !urls.isEmpty()) {
            if (!StringUtil.isEmpty(token)) {
                // The token is joined to any existing query, for example "a/p?x=1" becomes
                // "a/p?x=1&token=T" and "a/p" becomes "a/p?token=T".
                if (urls.contains("?")) {
                    urls += "&token=" + token;
                } else {
                    urls += "?token=" + token;
                }
            }
            if (!urls.contains("http://") && !urls.contains("https://")) {
                urls = "http://" + urls;
            }
            // The token is masked in the log so that the logged URL does not contain it.
            LogUtil.e("WebActivity load urls: " + (StringUtil.isEmpty(token) ? urls : urls.replace(token, "***")));
            webView.loadUrl(urls);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        baseTopBarView.setEventInterface(new TopBarEvent() {

            @Override
            public void leftOnClick() {
                super.leftOnClick();
                // Goes back through the page history first, and closes the activity only when
                // there is no history left.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // Leaving the send-red-packet page with the left button returns RESULT_OK to
                    // the caller. The contains check still matches after the token has been
                    // appended.
                    if (urls != null && urls.contains("https://h5.example/view/h5/app/redpacket/sendRedPackage.html")) {
                        setResult(RESULT_OK);
                    }
                    finish();
                }
            }

            @Override
            public void rightOnClick() {
                super.rightOnClick();
                // The button acts on its current label, which onPageFinished can change, not on
                // the extra it was launched with.
                String trim = baseTopBarView.getRightTV().getText().toString().trim();
                if (!TextUtils.isEmpty(trim) && TextUtils.equals("房间记录", trim)) {
                    List<ParamUtils.NameValue> masterList = ParamUtils.build()
                            .put(TITLE, "房间记录")
                            .put(URL, "https://h5.example/view/h5/app/puke/roomRecord.html?appType=android")
                            .create();
                    // Opens a second instance of this activity for the room record page, titled by
                    // the TITLE extra.
                    IntentUtils.startAty(WebActivity.this, WebActivity.class, masterList);
                } else if (!TextUtils.isEmpty(trim) && TextUtils.equals("兑奖中心", trim)) {
                    IntentUtils.startAty(WebActivity.this, ExchangeActivity.class);
                } else if (!TextUtils.isEmpty(trim) && TextUtils.equals("查看往期", trim)) {
                    // 获取期数的数据
                    if (proidsData == null || proidsData.isEmpty()) {
                        ToastUtils.custom("正在获取期数配置, 请稍后...");
                    } else {
                        showPriedMenu(baseTopBarView.getRl_ljtb_right_layout(), proidsData);
                    }
                } else if (urls != null && urls.contains("/view/h5/app/bgtkt/boxlist.html")) {
                    // 跳转到分享
                    String inviteCode = PreferencesUtil.getInstance().getString(WebActivity.this, "inviteCode", "");
                    String shareUrl = "https://h5.example/bgkt.html?inviteCode=" + inviteCode;
                    String shareTitle = "布谷空投，10BGT起上不封顶。";
                    String shareConent = "2019年最有价值的空投，5月即将上线知名交易所进行IEO，点击链接即可获取10BGT。";
                    ShareDialogUtils.getInstance().shareUrl(WebActivity.this, shareUrl, shareTitle, shareConent, R.mipmap.icon_kongtou_share, true, -1);
                }
            }
        });

        webView.setDownloadListener(new MyDownLoadListener(this));
        webView.setOnWebListener(this);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Every progress update goes through setNewProgress, which also hides the right
                // button while loading.
                setNewProgress(newProgress);

            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // 标题
                try {
                    // This local shadows the title field. It is the title reported by the loaded
                    // page.
                    String title = webView.getTitle();
                    // Only pages under /view/h5/app get the page title, and the right layout
                    // hidden during loading is shown again here.
                    if (!TextUtils.isEmpty(title) && s.contains("/view/h5/app")) {
                        baseTopBarView.getRl_ljtb_right_layout().setVisibility(View.VISIBLE);
                        baseTopBarView.setTitle(title);

                        // The rules page hides the right button, order detail shows "兑奖中心", and
                        // room management restores the button text from the intent.
                        if (s.contains("/view/h5/app/invite/invitegamerules")) {
                            // 规则页面
                            baseTopBarView.getRl_ljtb_right_layout().setVisibility(View.GONE);
                        } else if (s.contains("/view/h5/app/snatchactive/orderdetail")) {
                            // 订单详情页面
                            baseTopBarView.getRl_ljtb_right_layout().setVisibility(View.VISIBLE);
                            baseTopBarView.setRightTVContent("兑奖中心");
                        } else if (s.contains("/view/h5/app/puke/myRoomManage")) {
                            // 房间管理
                            baseTopBarView.getRl_ljtb_right_layout().setVisibility(View.VISIBLE);
                            baseTopBarView.setRightTVContent(showRightBtn);
                        }
                    }
                } catch (Exception e) {
                    // Any exception here is printed and swallowed, so a failed title update never
                    // breaks page loading.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();

        // 分享返回后更新分享状态
        if (goToRequestShare) {
            changeShateStatus();
            goToRequestShare = false;
        }
    }

    @Override
    protected void onPause() {
        // The web view is paused before super.onPause, and in onDestroy it is destroyed before
        // super.onDestroy.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the UMShareAPI share SDK so that share flows started from this
        // screen can finish their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // 设置回退键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the back key with history is consumed here; any other case falls through to the
        // next branch.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            // Two pages set RESULT_OK here (the tree-deal page only here, not from the left
            // button) before the default key handling runs.
            if (urls != null && (urls.contains("https://h5.example/view/h5/app/redpacket/sendRedPackage.html")
                    || urls.contains("https://h5.example/view/h5/app/seed/treeDeal.html"))) {
                setResult(RESULT_OK);
            }
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 改变分享状态
     */
    private void changeShateStatus() {
        Map<String, Object> map = new HashMap<>();
        // The token may be null if none is stored. mHandler sends the server's answer back to the
        // page.
        map.put("token", token);
        // periodId is sent as a string, for example 0 becomes "0".
        map.put("periodId", String.valueOf(periodId));
        LKUtil.getHttpManager().postBody("https://api.example/appOrder/updataShare", map, mHandler);
    }

    /**
     * 获取期数接口
     */
    @SuppressLint("HandlerLeak")
    private void getInviteGameProids() {
        Map<String, String> map = new HashMap<>();
        // Reads the token from preferences again rather than using the field.
        map.put("token", PreferencesUtil.getInstance().getString(this, "token"));
        LKUtil.getHttpManager().get("https://h5.example/appInviteGameRecord/getPeriodNoList", map,
                new BaseHttpAsycResponceHandler<InviteGameBean>() {
                    @Override
                    public void onSuccess(InviteGameBean data) {
                        super.onSuccess(data);
                        // An empty response keeps the previous list.
                        if (data != null && data.getData() != null) {
                            proidsData = data.getData();
                        }
                    }
                });
    }

    /**
     * 自定义H5的请求
     */
    @Override
    public void goBack() {
        // Closes the activity without walking back through the page history.
        finish();
    }

    @Override
    public void closeBySelf() {
        ToastUtils.custom("自己的商品不能购买");
        finish();
    }

    @Override
    public void closePage() {
        // The isFinishing guard stops repeated page calls from setting the result or finishing
        // twice.
        if (!isFinishing()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void goFarm() {
        // Here the result is set even when the activity is already finishing, and only finish is
        // guarded.
        setResult(RESULT_OK);
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void savePic(final String str) {
        // Bridge calls may arrive off the main thread, so the permission check and message
        // dispatch run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!StringUtil.isEmpty(str)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean havePermision = PermissionManager.checkFilePermission(WebActivity.this);
                        // On API 23 and later, a missing file permission ends the save with no
                        // image written.
                        if (!havePermision) {
                            return;
                        }
                    }
                    // Drops a data-URI prefix, so "data:image/png;base64,AAA" becomes "AAA". With
                    // no comma, indexOf gives -1 and the whole string is kept.
                    String base64img = str.substring(str.indexOf(",") + 1);
                    // Hands the base64 text to handler as message 0, which decodes it to a file
                    // and opens image sharing.
                    handler.sendMessage(handler.obtainMessage(0, base64img));
                }
            }
        });
    }

    @Override
    public void shareUrl(final String urls) {
        if (!TextUtils.isEmpty(urls)) {
            // "freeregisternew" must be checked first, because it also contains "freeregister" and
            // would otherwise take the invite branch.
            if (urls.contains("freeregisternew") && urls.contains("code")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 分享图片设置方法
                        String shareUrl = "https://h5.example" + urls;
                        String shareTitle = "夺宝活动正在火热进行中";
                        String shareConent = "1BGT即可抢购1ETH大奖，赶快下载布谷APP参与吧！";
                        ShareDialogUtils.getInstance().shareUrl(WebActivity.this, shareUrl, shareTitle, shareConent, R.mipmap.icon_share_share, false);
                    }
                });
            } else if (urls.contains("freeregister") && urls.contains("code")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 分享图片设置方法
                        String userName = PreferencesUtil.getInstance().getString(WebActivity.this, "userName", "我");
                        String shareUrl = "https://h5.example" + urls;
                        String shareTitle = userName + "送了你10BGT，请立即领取。";
                        String shareConent = "在布谷每天都可以免费领取BGT，BGT还能够抢海量礼品。";
                        ShareDialogUtils.getInstance().shareUrl(WebActivity.this, shareUrl, shareTitle, shareConent, R.mipmap.icon_share_invite, false);
                    }
                });
            }
        } else {
            // An empty link only shows a retry toast.
            Toast.makeText(WebActivity.this, "网络有点慢,请再试一下...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 中奖分享接口
     *
     * @param urls  分享的连接
     * @param periodId
     */
    @Override
    public void shareUrl(final String urls, String periodId) {

        try {
            // If parsing fails, for example on null or "abc", the error is logged and periodId
            // keeps its earlier value.
            this.periodId = Integer.parseInt(periodId);
        } catch (Exception e) {
            Log.e("中奖分享", "H5传入参数periodId为空");
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(urls)) {
            // Only links containing both "freeregister" and "code" start the prize share; any
            // other non-empty link does nothing.
            if (urls.contains("freeregister") && urls.contains("code")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    // The flag is set before the share screen opens, so the next onResume calls
                    // changeShateStatus.
                    goToRequestShare = true;
                        ShareImageUtils.getInstance().compShareWebImage(WebActivity.this, webView, baseTopBarView, false);
                    }
                });
            }
        } else {
            Toast.makeText(WebActivity.this, "网络有点慢,请再试一下...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void redPacketShare(final String url, final String content) {
        // An empty URL gives the retry toast instead of a share.
        if (!TextUtils.isEmpty(url)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String userName = PreferencesUtil.getInstance().getString(WebActivity.this, "userName");
                    // Falls back to "您的好友" when no user name is stored; the name is quoted inside
                    // the title format.
                    if (TextUtils.isEmpty(userName)) {
                        userName = "您的好友";
                    }
                    String shareTitle = String.format("来自 “%s”的红包", userName);
                    String shareConent = content;
                    ShareDialogUtils.getInstance().shareUrl(WebActivity.this, url, shareTitle, shareConent, R.mipmap.icon_red_packet_share, false);
                }
            });
        } else {
            Toast.makeText(WebActivity.this, "网络有点慢,请再试一下...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void addressbook() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Page requests to open screens are run on the UI thread before the activity is
                // started.
                IntentUtils.startAty(WebActivity.this, ContactsListActivity.class);
            }
        });
    }

    @Override
    public void goDuihuan() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IntentUtils.startAty(WebActivity.this, ExchangeActivity.class);
            }
        });
    }

    @Override
    public void shareposter(String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Composes the poster card bitmap. If that fails and returns null, only a failure
                // toast is shown.
                Bitmap bitmap = ShareImageUtils.getInstance().compKTCard(WebActivity.this);
                if (null != bitmap) {
                    ShareDialogUtils.getInstance().shareBmpImage(WebActivity.this, bitmap, -1);
                } else {
                    ToastUtils.custom("海报生成失败");
                }
            }
        });
    }



    /**
     * 设置当前的进度值
     *
     * @param newProgress 进度值
     */
    private void setNewProgress(int newProgress) {
        // Reaching 100 hides the bar. Any lower value shows it, and on the GONE-to-VISIBLE switch
        // the right button is also hidden until onPageFinished restores it.
        if (newProgress == MAX_PROGESS) {
            hideProgressBar();
        } else {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
                // 加载的时候隐藏topBar的右边的按钮
                baseTopBarView.getRl_ljtb_right_layout().setVisibility(View.GONE);
            }
            progressBar.setMax(100);
            // On API 24 and later the progress change is animated.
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
        progressBar.setVisibility(View.GONE);

    }

    /**
     * 设置标题的颜色
     *
     * @param title
     */
    private void setTopBarStatus(String title) {
        // Two specific titles get a purple bar with a white title and back icon; every other
        // title, including "", gets a white bar.
        switch (title) {
            case "添加客服微信":
            case "关注公众号":
                // The status bar is tinted against the top bar when it is visible, and against the
                // progress layout when the top bar is hidden.
                if (baseTopBarView.getVisibility() == View.VISIBLE) {
                    StatusBarUtils.getInstance().setStatusBar("#5856D0", this, baseTopBarView, false);
                } else {
                    StatusBarUtils.getInstance().setStatusBar("#5856D0", this, ll_pb_layout, false);
                }
                baseTopBarView.setLayoutBGColor(Color.parseColor("#5856D0"));
                baseTopBarView.setLeftBtnImage(R.mipmap.fanhui_wd);
                baseTopBarView.setTitleColor(Color.parseColor("#FFFFFF"));
                break;
            default:
                if (baseTopBarView.getVisibility() == View.VISIBLE) {
                    StatusBarUtils.getInstance().setStatusBar("#FFFFFF", this, baseTopBarView, false);
                } else {
                    StatusBarUtils.getInstance().setStatusBar("#FFFFFF", this, ll_pb_layout, false);
                }
                baseTopBarView.setLayoutBGColor(Color.parseColor("#FFFFFF"));
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String str = (String) msg.obj;
                    // Images are written as "<share dir>/<current millis>.jpeg", so each save gets
                    // a new name.
                    imageFilePath = ShareDialogUtils.getInstance().getImageFile(WebActivity.this);
                    fileName = imageFilePath + "/" + System.currentTimeMillis() + ".jpeg";
                    // The decoded file path is passed straight to image sharing once generateImage
                    // returns.
                    ImgHelper.generateImage(str, fileName);
                    ShareDialogUtils.getInstance().shareImage(WebActivity.this, fileName);
                    break;
            }
        }
    };

    private void showPriedMenu(View view, List<InviteGameBean.DataBean> proidsData) {
        // A new popup is built for each tap, listing the fetched periods.
        InviteGameSelectMenu selectMenu = new InviteGameSelectMenu(this);
        selectMenu.setMenuData(proidsData);
        selectMenu.setOnSelectPeriedNo(new InviteGameSelectMenu.OnSelectPeriedNo() {
            @Override
            public void onSelect(final InviteGameBean.DataBean peried) {
                // Posting to the web view puts the title change and JavaScript call on the UI
                // thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        baseTopBarView.setTitle("第" + peried.getLabel() + "期");
                        // Calls the page's getPeriodNo with the period value quoted, for example
                        // value 12 gives javascript:getPeriodNo('12').
                        webView.loadUrl("javascript:getPeriodNo('" + peried.getValue() + "')");
                    }
                });
            }
        });
        selectMenu.showPopupWindow(view);
    }

    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler mHandler = new BaseHttpAsycResponceHandler<Object>() {

        @Override
        public void onSuccess(Object bean) {
            super.onSuccess(bean);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // The page's sharereturun function gets the result as a string argument.
                    webView.loadUrl("javascript:sharereturun('true')");
                }
            });
        }

        @Override
        public void onFailed(int status, String msg) {
            super.onFailed(status, msg);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:sharereturun('false')");
                }
            });
        }

        @Override
        public void onError() {
            // Beyond the base handling, an error does not call the page, so it gets neither 'true'
            // nor 'false'.
            super.onError();
        }
    };

}
