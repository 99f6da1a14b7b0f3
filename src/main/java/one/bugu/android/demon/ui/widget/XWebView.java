/*
 * A WebView that is configured once at construction and exposes a JavaScript bridge to its page.
 * Each constructor stores the context and calls initWebView. That method sets script, storage,
 * cache and file-access options, registers a WebOperation object under the name "android", and
 * installs a client that cancels loads on certificate errors. Page calls into the bridge are
 * forwarded to the OnWebListener set by setOnWebListener, and uploadImgSuccess sends results back
 * to the page through a javascript: URL.
 */
package one.bugu.android.demon.ui.widget;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import one.bugu.android.demon.BuildConfig;

@SuppressLint("JavascriptInterface")
public class XWebView extends WebView {
    private static final int LOADING_FINISH = 100;
    /**
     * Kept for the bridge's copy method, which needs the clipboard system service.
     */
    private Context mContext;

    public XWebView(Context context) {
        super(context);
        mContext = context;
        initWebView();
    }

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initWebView();
    }

    public XWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initWebView();
    }

    private void initWebView() {
        // WebView remote debugging is turned on for debug builds only, from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        }
        WebSettings webSetting = getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(-1);
        }
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setNeedInitialFocus(false);
        // Content-provider access is turned off, and so is file-URL cross-access from Jelly Bean
        // on.
        webSetting.setAllowContentAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSetting.setAllowFileAccessFromFileURLs(false);
            webSetting.setAllowUniversalAccessFromFileURLs(false);
        }
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        // 不使用缓存
        webSetting.setCacheMode(2);
        webSetting.setSupportZoom(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        setDrawingCacheEnabled(true);
        webSetting.setLoadsImagesAutomatically(true);
        // add js interface
        addJavascriptInterface(new WebOperation(), "android");
        setWebViewClient(new WebViewClient());
        // This client replaces the plain one set just above. It runs the default handling and then
        // cancels, so a certificate error stops the load.
        this.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // 证书有误时不继续加载
                sslErrorHandler.cancel();
            }
        });
    }

    /**
     * Bridge methods called from page script. Each forwards its arguments to onWebListener and
     * does nothing while no listener is set. The exception is copy, which writes to the clipboard
     * itself. GoBack and closeBySelf ignore their string argument.
     */
    private class WebOperation {
        @JavascriptInterface
        public void GoBack(String data) {
            if (null != onWebListener) {
                onWebListener.goBack();
            }
        }

        @JavascriptInterface
        public void closeBySelf(String data) {
            if (null != onWebListener) {
                onWebListener.closeBySelf();
            }
        }

        @JavascriptInterface
        public void savaPic(String picUrl) {
            if (null != onWebListener) {
                onWebListener.savePic(picUrl);
            }
        }

        @JavascriptInterface
        public void shareUrl(String url) {
            if (null != onWebListener) {
                onWebListener.shareUrl(url);
            }
        }

        @JavascriptInterface
        public void shareUrl(String url, String perioId) {
            if (null != onWebListener) {
                onWebListener.shareUrl(url, perioId);
            }
        }

        @JavascriptInterface
        public void copy(String info) {
            // Puts the text on the clipboard under the label "order". Unlike the other bridge
            // methods, it needs no listener.
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = ClipData.newPlainText("order", info);
            cm.setPrimaryClip(data);
        }

        @JavascriptInterface
        public void addressbook() {
            if (null != onWebListener) {
                onWebListener.addressbook();
            }
        }

        @JavascriptInterface
        public void redPacketShare(String url, String content) {
            if (null != onWebListener) {
                onWebListener.redPacketShare(url, content);
            }
        }

        @JavascriptInterface
        public void closePage() {
            if (null != onWebListener) {
                onWebListener.closePage();
            }
        }

        @JavascriptInterface
        public void goDuihuan() {
            if (null != onWebListener) {
                onWebListener.goDuihuan();
            }
        }

        @JavascriptInterface
        public void goFarm() {
            if (null != onWebListener) {
                onWebListener.goFarm();
            }
        }

        @JavascriptInterface
        public void shareposter(String data) {
            if (null != onWebListener) {
                onWebListener.shareposter(data);
            }
        }
    }

    /**
     * Receives every forwarded bridge call. While it is null, those calls are dropped.
     */
    private OnWebListener onWebListener;

    /**
     * 通知H5图片上传成功
     */
    public void uploadImgSuccess(String imageId, String imageCount, String imageUrl) {
        // Calls the page function uploadImgSuccess with the three values as single-quoted
        // literals. Each value goes through escapeJs, so a quote or backslash in the data cannot
        // end a literal early.
        this.loadUrl("javascript:uploadImgSuccess('" + escapeJs(imageId) + "','" + escapeJs(imageCount) + "','" + escapeJs(imageUrl) + "')");
    }

    // 转义后放入单引号字符串中
    private static String escapeJs(String value) {
        // Backslashes are doubled first and quotes escaped second, because the other order would
        // double the backslash just added before each quote. For it's the result is it\'s, and for
        // a\b it is a\\b. A null value becomes the text null through String.valueOf.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Replaces any earlier listener. Passing null makes bridge calls do nothing.
     */
    public void setOnWebListener(OnWebListener onWebListener) {
        this.onWebListener = onWebListener;
    }

    /**
     * Actions the page can trigger through the bridge, implemented by the host screen.
     */
    public interface OnWebListener {
        /**
         * 和H5约定客户端返回到上一页
         */
        void goBack();

        /**
         * 和H5约定关闭webview页面
         */
        void closeBySelf();

        /**
         * 和H5约定保存图片
         *
         * @param picUrl 图片地址
         */
        void savePic(String picUrl);

        /**
         * 和H5约定分享事件
         */
        void shareUrl(String shareUrl);

        void shareUrl(String shareUrl, String periodId);

        void addressbook();

        void redPacketShare(String url, String content);

        void closePage();

        void goDuihuan();

        void goFarm();

        void shareposter(String data);
    }
}
