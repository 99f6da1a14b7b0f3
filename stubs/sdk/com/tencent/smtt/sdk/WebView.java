// Stand-in for the Tencent X5 web view (a renderer that can't be had here): a thin layer on android.webkit.
package com.tencent.smtt.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A web view holding the platform's android.webkit.WebView; the X5 clients get the platform's callbacks.
 */
public class WebView extends FrameLayout {

    private final android.webkit.WebView view;
    private String title;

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

    /**
     * A "javascript:" URL runs its script in the page shown; any other URL loads that page: the
     * document is read, its title kept, and once the main thread is free the clients hear that it
     * finished (progress 100, then onPageFinished), as from a renderer.
     */
    public void loadUrl(final String url) {
        if (url.startsWith("javascript:")) {
            view.evaluateJavascript(url.substring("javascript:".length()), null);
            return;
        }
        view.loadUrl(url);
        title = readTitle(url);
        post(new Runnable() {
            @Override
            public void run() {
                if (view.getWebChromeClient() != null) {
                    view.getWebChromeClient().onProgressChanged(view, 100);
                }
                if (view.getWebViewClient() != null) {
                    view.getWebViewClient().onPageFinished(view, url);
                }
            }
        });
    }

    /** The text of the document's title element; null when it can't be read. */
    private static String readTitle(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return null;
        }
        try {
            // A browser sends a space in the address as %20.
            URLConnection connection = new URL(url.replace(" ", "%20")).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            try (InputStream in = connection.getInputStream()) {
                String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL).matcher(page);
                return m.find() ? m.group(1).trim() : null;
            }
        } catch (IOException e) {
            return null;
        }
    }

    public boolean canGoBack() {
        return view.canGoBack();
    }

    public void goBack() {
        view.goBack();
    }

    public String getTitle() {
        return title != null ? title : view.getTitle();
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

    /**
     * The page as shown, as a renderer would give it: a bitmap of the view's size, the blank page
     * with the children drawn (no script runs here). A view that the host's layout left with no
     * size has the window's, as a phone gives a page.
     */
    @Override
    public Bitmap getDrawingCache() {
        View window = getRootView();
        Bitmap page = Bitmap.createBitmap(getWidth() > 0 ? getWidth() : window.getWidth(),
                getHeight() > 0 ? getHeight() : window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return page;
    }
}
