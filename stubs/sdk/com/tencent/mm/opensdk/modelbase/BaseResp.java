// Stand-in for the WeChat OpenSDK (the WeChat app and its sign-in can't be had here).
package com.tencent.mm.opensdk.modelbase;

/**
 * WeChat's answer to a request.
 */
public abstract class BaseResp {

    public int errCode;

    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
