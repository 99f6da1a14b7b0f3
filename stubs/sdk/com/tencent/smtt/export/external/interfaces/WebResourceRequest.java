// Stand-in for the Tencent X5 web view (a renderer that can't be had here): a thin layer on android.webkit.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
}
