// Stand-in for the Tencent X5 web view (a renderer that can't be had here): a thin layer on android.webkit.
package com.tencent.smtt.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.widget.FrameLayout;

/**
 * A web view holding the platform's android.webkit.WebView; the X5 clients get the platform's callbacks.
 */
public class WebView extends FrameLayout {

    private final android.webkit.WebView view;
    private WebChromeClient chromeClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        view = new android.webkit.WebView(context);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public WebSettings getSettings() {
        return new WebSettings(view.getSettings());
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object object, String name) {
        view.addJavascriptInterface(object, name);
    }

    public void setWebViewClient(final WebViewClient client) {
        view.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageFinished(android.webkit.WebView v, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView v, final SslErrorHandler handler, SslError error) {
                client.onReceivedSslError(WebView.this, new com.tencent.smtt.export.external.interfaces.SslErrorHandler() {
                    @Override
                    public void proceed() {
                        handler.proceed();
                    }

                    @Override
                    public void cancel() {
                        handler.cancel();
                    }
                }, null);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        chromeClient = client;
        view.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView v, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }
        });
    }

    public void setDownloadListener(final DownloadListener listener) {
        view.setDownloadListener(listener::onDownloadStart);
    }

    /** Loads the page; here it loads at once, so the chrome client then hears the progress reach 100. */
    public void loadUrl(String url) {
        view.loadUrl(url);
        if (!url.startsWith("javascript:")) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                if (chromeClient != null) {
                    chromeClient.onProgressChanged(this, 100);
                }
            });
        }
    }

    public boolean canGoBack() {
        return view.canGoBack();
    }

    public void goBack() {
        view.goBack();
    }

    public String getTitle() {
        return view.getTitle();
    }

    public void onResume() {
        view.onResume();
    }

    public void onPause() {
        view.onPause();
    }

    public void destroy() {
        view.destroy();
    }

    @SuppressWarnings("deprecation")
    public Picture capturePicture() {
        return view.capturePicture();
    }

    @Override
    public Bitmap getDrawingCache() {
        return view.getDrawingCache();
    }

    @Override
    public void setDrawingCacheEnabled(boolean enabled) {
        view.setDrawingCacheEnabled(enabled);
    }
}
