package com.zalbetro.android.framework.http.responce;

/**
 * Receives the outcome of a file upload (HttpManager.updateFile), by the same rules as any request.
 */
public class HttpUploadResponceHandler<T> extends HttpAsycResponceHandler<T> {

    public HttpUploadResponceHandler(boolean isShowProgress) {
        super(isShowProgress);
    }
}
