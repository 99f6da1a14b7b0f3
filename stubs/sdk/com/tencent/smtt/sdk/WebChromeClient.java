// Stand-in for the Tencent X5 web view (a renderer that can't be had here): a thin layer on android.webkit.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
